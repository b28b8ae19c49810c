/*
 * Binds a list of wallet bills to list rows that show the title, the amount with a 元 suffix, and a
 * formatted day. SelectTakeCashAdapter reuses this binding with a different row layout.
 */
package com.dordenor.scrm.activity.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.personal.entity.Revenue;
import com.dordenor.scrm.utils.StringUtil;

import java.util.List;

/**
 * 收入明细 / 提现记录
 */
public class RevenueAdapter extends BaseAdapter {

	protected LayoutInflater inflater;
	/**
	 * Shared with subclasses. setList swaps the reference without notifying the view, so callers
	 * must call notifyDataSetChanged afterwards.
	 */
	protected List<Revenue> revenues;

	public RevenueAdapter(Context context, List<Revenue> revenues) {
		this.inflater = LayoutInflater.from(context);
		this.revenues = revenues;
	}

	public void setList(List<Revenue> revenues) {
		this.revenues = revenues;
	}

	@Override
	public int getCount() {
		// Throws if the list is null, so the constructor and setList need a non-null list.
		return revenues.size();
	}

	@Override
	public Object getItem(int position) {
		return revenues.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given. The subclass inflates its own layout before
		// calling this method, so this branch is skipped for it and its row still gets the three
		// text ids set below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.revenue_item, null);
		}
		Revenue revenue = revenues.get(position);
		((TextView) convertView.findViewById(R.id.tv_text)).setText(revenue.getTitle());
		((TextView) convertView.findViewById(R.id.tv_money)).setText(revenue.getMoney() + "元");
		((TextView) convertView.findViewById(R.id.time)).setText(StringUtil.getDay(revenue.getTime()));
		return convertView;
	}
}
