/*
 * Shows MyShareVo shares as my_share_item rows, each with a property name, an award line, a view
 * count and a picture loaded through ImageHelper. setList swaps in a new list, and getCount,
 * getItem and getView all read whichever list is current. getItemId returns the position itself.
 */
package com.dordenor.scrm.activity.marketing.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.marketing.entity.MyShareVo;
import com.dordenor.scrm.utils.ImageHelper;

import java.util.List;

public class MyShareAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private List<MyShareVo> listData;
	private ImageHelper imgHelper;
	public MyShareAdapter(Context context, List<MyShareVo> mlistData){
		this.context = context;
		this.listData = mlistData;
		this.inflater = LayoutInflater.from(context);
		imgHelper = new ImageHelper(context);
	}
	
	/**
	 * Replaces the list reference without notifying the view; the ListView redraws from the new
	 * list once the caller calls notifyDataSetChanged.
	 */
	public void setList(List<MyShareVo> mlistData){
		this.listData = mlistData;
	}
	
	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		shareHolder holder = null;
		MyShareVo svo = listData.get(position);
		if(convertView == null){
			holder = new shareHolder();
			convertView = inflater.inflate(R.layout.my_share_item, null);
			holder.nameTv = (TextView)convertView.findViewById(R.id.tv_house_name);
			holder.privzeTv = (TextView)convertView.findViewById(R.id.tv_prize);
			holder.lookTv = (TextView)convertView.findViewById(R.id.tv_look);
			holder.im_house_pic = (ImageView)convertView.findViewById(R.id.im_house_pic);
			convertView.setTag(holder);
		}else{
			holder = (shareHolder) convertView.getTag();
		}
		// The label 活动奖励: has five characters. Indices 0 to 3 are tinted gray, the colon at index
		// 4 keeps the default colour, and the award from index 5 to the end is red. For example,
		// an award of 100 gives an 8-character string with red over 5 to 8.
		SpannableString ss = new SpannableString("活动奖励:"+svo.getAward());
		ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.COLOR_TEXT_GRAY2)), 0, 4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.COLOR_SYS_RED)), 4+1, ss.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.nameTv.setText(svo.getHname());
		holder.privzeTv.setText(ss);
		// Appends 次 to the view count, so 12 becomes 12次.
		holder.lookTv.setText(svo.getLooknum()+"次");
		// Passes the item's image value and the default_image1 drawable to the ImageHelper, which
		// the constructor creates once for the whole adapter.
		imgHelper.loadImg(holder.im_house_pic, svo.getImg(),context.getResources().getDrawable(R.drawable.default_image1));
		return convertView;
	}
	class shareHolder{
		private TextView nameTv;
		private TextView privzeTv;
		private TextView lookTv;
		private TextView retransmissionTv;
		private ImageView im_house_pic;
	}
}
