/*
 * Fills mypitch_list rows with one MyRecommend entry each: name, state name, phone, commission and
 * property name. Rows handed back by the ListView are reused through the ViewHolder in their tag,
 * so the lookups happen once per inflated row. getCount reads the size of the list given to the
 * constructor, which the adapter keeps by reference.
 */
package com.dordenor.scrm.activity.marketing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.marketing.entity.MyRecommend;

import java.util.List;

/**
 * 我的推荐
 */

public class MyRecommendAdapter extends BaseAdapter {
	private List<MyRecommend> myRecommends;
	private Context context;
	private LayoutInflater inflater;
	public MyRecommendAdapter(Context context,
			List<MyRecommend> myRecommends) {
		super();
		this.context = context;
		this.myRecommends = myRecommends;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return myRecommends.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	/**
	 * Keeps the row's five text views so rebinding needs no findViewById calls.
	 */
	class ViewHolder
	{
		TextView nameTv;
		TextView userstateTv;
		TextView telTv;
		TextView commissionTv;
		TextView buildingTv;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.mypitch_list, null);
			holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
			holder.userstateTv = (TextView) convertView
					.findViewById(R.id.tv_userstate);
			holder.telTv = (TextView) convertView.findViewById(R.id.tv_tel);
			holder.commissionTv = (TextView) convertView
					.findViewById(R.id.tv_commission);
			holder.buildingTv = (TextView) convertView
					.findViewById(R.id.tv_building);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All five texts are set again on every call, so nothing carries over from the row's
		// earlier item.
		MyRecommend recommend = myRecommends.get(position);
		holder.nameTv.setText(recommend.getCname());
		holder.userstateTv.setText(recommend.getStatename());
		holder.telTv.setText(recommend.getCtel());
		holder.commissionTv.setText(recommend.getCommission());
		holder.buildingTv.setText(recommend.getHousename());
		return convertView;
	}
}
