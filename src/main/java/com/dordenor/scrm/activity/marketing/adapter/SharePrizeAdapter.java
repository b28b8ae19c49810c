/*
 * Lists share rewards, one SharePireVo per row, with an image, name, a reward line and a count
 * shown with the suffix "次". The list can be swapped through setList. getView reads the item at
 * the position before binding it into a recycled or newly inflated row whose views are cached in a
 * shareHolder.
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
import com.dordenor.scrm.activity.marketing.entity.SharePireVo;
import com.dordenor.scrm.utils.ImageHelper;

import java.util.List;

/**
 * 分享奖励Adapter
 */
public class SharePrizeAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<SharePireVo> listData;
	private ImageHelper imgHelper;

	public SharePrizeAdapter(Context context, List<SharePireVo> mlistData) {
		this.context = context;
		this.listData = mlistData;
		this.inflater = LayoutInflater.from(context);
		imgHelper = new ImageHelper(context);
	}

	/**
	 * Only the reference is replaced; the caller must call notifyDataSetChanged for the ListView
	 * to redraw with the new list.
	 */
	public void setList(List<SharePireVo> mlistData) {
		listData = mlistData;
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
		SharePireVo svo=listData.get(position);
		shareHolder holder = null;
		if (convertView == null) {
			holder = new shareHolder();
			convertView = inflater.inflate(R.layout.my_share_item, null);
			holder.nameTv = (TextView) convertView.findViewById(R.id.tv_house_name);
			holder.privzeTv = (TextView) convertView.findViewById(R.id.tv_prize);
			holder.lookTv = (TextView) convertView.findViewById(R.id.tv_look);
			holder.imageIv = (ImageView) convertView.findViewById(R.id.im_house_pic);
			convertView.setTag(holder);
		} else {
			holder = (shareHolder) convertView.getTag();
		}
		// A null or empty award falls back to the placeholder text, so the reward line always has
		// something after the label.
		String award="奖励待定";
		if (svo.getAward()!=null&&!svo.getAward().equals("")) {
			award=svo.getAward();
		}
		int gray = context.getResources().getColor(R.color.COLOR_TEXT_GRAY2);
		SpannableString ss = new SpannableString("活动奖励:"+award);
		// The label "活动奖励:" is five characters: the first span colors indices 0 to 3, and the
		// second colors from index 5 to the end, leaving the colon at index 4 in the default text
		// color. With award "100元" the text has length 9 and the spans cover [0,4) and [5,9).
		ss.setSpan(new ForegroundColorSpan(gray), 0, 4,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(gray), 5,
				ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		imgHelper.loadImg(holder.imageIv, svo.getImg(), context.getResources().getDrawable(R.drawable.default_image1));
		holder.nameTv.setText(svo.getAname());

		holder.privzeTv.setText(ss);
		holder.lookTv.setText(svo.getBacknum()+"次");

		return convertView;
	}

	class shareHolder {
		private ImageView imageIv;
		private TextView nameTv;
		private TextView privzeTv;
		private TextView lookTv;
		private TextView retransmissionTv;

	}
}
