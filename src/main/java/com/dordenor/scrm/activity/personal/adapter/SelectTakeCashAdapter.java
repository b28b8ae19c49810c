package com.dordenor.scrm.activity.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.personal.entity.Revenue;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择提现内容: a check box per withdrawable bill; ids holds the ids of the checked bills
 */
public class SelectTakeCashAdapter extends BaseAdapter {

	public Set<String> ids = new LinkedHashSet<String>();
	private LayoutInflater inflater;
	private List<Revenue> revenues;

	public SelectTakeCashAdapter(Context context, List<Revenue> revenues) {
		this.inflater = LayoutInflater.from(context);
		this.revenues = revenues;
	}

	@Override
	public int getCount() {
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.takecash_item, null);
		}
		final Revenue revenue = revenues.get(position);
		((TextView) convertView.findViewById(R.id.tv_text)).setText(revenue.getTitle());
		((TextView) convertView.findViewById(R.id.tv_money)).setText(revenue.getMoney() + "元");
		((TextView) convertView.findViewById(R.id.time)).setText(revenue.getTime());
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_checkbox);
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(ids.contains(revenue.getBid()));
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					ids.add(revenue.getBid());
				} else {
					ids.remove(revenue.getBid());
				}
			}
		});
		return convertView;
	}
}
