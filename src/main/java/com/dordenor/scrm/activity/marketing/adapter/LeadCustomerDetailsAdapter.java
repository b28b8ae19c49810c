/*
 * Binds MyRecommend entries to rows of the mypitch_list layout, showing customer name, state name,
 * phone, commission and property name. getView inflates a row only when no recycled view is
 * offered and otherwise reuses the ViewHolder stored in the row's tag. Either way the row goes
 * through the same five setText calls. The adapter reads the list it was given directly, so
 * changes to that list appear after the caller calls notifyDataSetChanged.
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

public class LeadCustomerDetailsAdapter extends BaseAdapter {
	private List<MyRecommend> myRecommends;
	private Context context;
	private LayoutInflater inflater;
	public LeadCustomerDetailsAdapter(Context context,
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
	 * Holds the five text views, which are looked up once when the row is inflated.
	 */
	class ViewHolder {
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
			holder.userstateTv = (TextView) convertView.findViewById(R.id.tv_userstate);
			holder.telTv = (TextView) convertView.findViewById(R.id.tv_tel);
			holder.commissionTv = (TextView) convertView.findViewById(R.id.tv_commission);
			holder.buildingTv = (TextView) convertView.findViewById(R.id.tv_building);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is overwritten on each bind, so a recycled row never keeps text from the
		// item it showed before.
		MyRecommend recommend = (MyRecommend) myRecommends.get(position);
		holder.nameTv.setText(recommend.getCname());
		holder.userstateTv.setText(recommend.getStatename());
		holder.telTv.setText(recommend.getCtel());
		holder.commissionTv.setText(recommend.getCommission());
		holder.buildingTv.setText(recommend.getHousename());
		return convertView;
	}
}
