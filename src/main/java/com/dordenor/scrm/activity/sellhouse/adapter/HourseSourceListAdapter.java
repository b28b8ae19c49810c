/*
 * Shows one row per BuildHouseVo with its hname, its salenum count and an image loaded through
 * ImageHelper. The data list is replaced with setListData, and rows reuse a ViewHolder kept in the
 * view tag.
 */
package com.dordenor.scrm.activity.sellhouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.entity.BuildHouseVo;
import com.dordenor.scrm.utils.ImageHelper;
import com.dordenor.stlib.serverinterfaces.StImgUrl;

import java.util.List;

public class HourseSourceListAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	private List<BuildHouseVo> dataList;
	private Context context;
	private ImageHelper imgHelper;
	
	public HourseSourceListAdapter(Context context,List<BuildHouseVo> mdataList){
		 this.inflater = LayoutInflater.from(context);
		 this.dataList = mdataList;
		 this.context = context;
		 // One ImageHelper is created per adapter and shared by every row's image load.
		 this.imgHelper = new ImageHelper(context);
	}
	
	public void setListData(List<BuildHouseVo> mdataList){
		// Only the reference changes; the caller must call notifyDataSetChanged for the list view
		// to redraw.
		this.dataList = mdataList;
	}
	
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BuildHouseVo bd = dataList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.other_source_item, null);
			holder.tv = (TextView) convertView.findViewById(R.id.oth_sour_2);
			holder.tv2 = (TextView) convertView.findViewById(R.id.oth_sour_3);
			holder.imgs = (ImageView) convertView.findViewById(R.id.oth_sour_1);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv.setText(bd.getHname());
		// getSalenum is joined in front of the label text, so a count of 5 shows as 5 followed by
		// the label.
		holder.tv2.setText(bd.getSalenum()+"个可售房源");
		// The image URL comes from StImgUrl.getActImgUrl with the item's imgurl. The
		// default_image1 drawable is fetched on each bind and passed to loadImg along with it.
		imgHelper.loadImg(holder.imgs, StImgUrl.getActImgUrl(bd.getImgurl(), 4), context.getResources().getDrawable(R.drawable.default_image1));
		return convertView;
	}

	class ViewHolder{
		TextView tv,tv2;
		ImageView imgs;
	}

}
