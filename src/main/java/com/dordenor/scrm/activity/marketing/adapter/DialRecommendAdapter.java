/*
 * Adapts a list of customers to rows showing name and phone. Row views are recycled through a
 * holder kept in the view's tag, so findViewById runs only when a row is first inflated. The list
 * is kept by reference, so changes its owner makes appear after notifyDataSetChanged.
 */
package com.dordenor.scrm.activity.marketing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.marketing.entity.SeletCustomerSCRM;

import java.util.List;

/**
 * 拨号推荐：待拨打的客户，每行姓名和电话。
 */
public class DialRecommendAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<SeletCustomerSCRM> clients;

	public DialRecommendAdapter(Context context, List<SeletCustomerSCRM> clients) {
		this.clients = clients;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return clients.size();
	}

	@Override
	public Object getItem(int position) {
		return clients.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with items when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DialHolder holder;
		if (convertView == null) {
			holder = new DialHolder();
			// Inflated without a parent, so the root layout params from the XML are not applied.
			convertView = inflater.inflate(R.layout.dial_recommend_item, null);
			// These two ids from the row layout hold the name and the phone number.
			holder.nameTv = (TextView) convertView.findViewById(R.id.tv_house_name);
			holder.telTv = (TextView) convertView.findViewById(R.id.tv_house_name1);
			convertView.setTag(holder);
		} else {
			holder = (DialHolder) convertView.getTag();
		}
		SeletCustomerSCRM client = clients.get(position);
		holder.nameTv.setText(client.getCname());
		holder.telTv.setText(client.getTel());
		return convertView;
	}

	/**
	 * Cached row views, stored in the row's tag.
	 */
	class DialHolder {
		TextView nameTv;
		TextView telTv;
	}
}
