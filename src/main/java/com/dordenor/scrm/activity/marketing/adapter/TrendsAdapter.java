/*
 * Lists TrendVo entries as rows with an image, title, publish time and content. setList swaps the
 * backing list, and getItem returns the entry at a position. getView binds the entry into a new or
 * recycled row whose views are cached in a TrendsHodler tag.
 */
package com.dordenor.scrm.activity.marketing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.entity.TrendVo;
import com.dordenor.scrm.utils.ImageHelper;
import com.dordenor.scrm.utils.StringUtil;

import java.util.List;

public class TrendsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<TrendVo> dataList;
	ImageHelper imghelper;
	Context cxt;

	public TrendsAdapter(Context context, List<TrendVo> mdataList) {
		this.inflater = LayoutInflater.from(context);
		this.dataList = mdataList;
		imghelper = new ImageHelper(context);
		cxt = context;
	}

	/**
	 * Only the reference changes; a call to notifyDataSetChanged is needed afterwards for the list
	 * to show the new data.
	 */
	public void setList(List<TrendVo> mdataList) {
		dataList = mdataList;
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
		TrendVo tvo = dataList.get(position);

		TrendsHodler hodler = null;
		if (convertView == null) {
			hodler = new TrendsHodler();
			convertView = inflater.inflate(R.layout.trends_item, null);
			hodler.im_t1 = (ImageView) convertView.findViewById(R.id.im_t1);
			hodler.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			hodler.tv_aver_price = (TextView) convertView
					.findViewById(R.id.tv_aver_price);
			hodler.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(hodler);
		} else {
			hodler = (TrendsHodler) convertView.getTag();
		}
		imghelper.loadImg(hodler.im_t1, tvo.getImg(), cxt.getResources()
				.getDrawable(R.drawable.default_image1));

		hodler.tv_title.setText(tvo.getTitle());
		// The tv_aver_price view holds the publish time, formatted by StringUtil.getTimeDay behind
		// the label "发布时间:".
		hodler.tv_aver_price.setText("发布时间:"+StringUtil.getTimeDay(tvo
				.getPublishtime()));
		// The content is run through StringUtil.changeHtml before it is shown, rather than being
		// set as stored.
		hodler.tv_content.setText(StringUtil.changeHtml(tvo.getContent()));

		return convertView;
	}

	class TrendsHodler {
		ImageView im_t1;
		TextView tv_title;
		TextView tv_aver_price;
		TextView tv_content;
	}

}
