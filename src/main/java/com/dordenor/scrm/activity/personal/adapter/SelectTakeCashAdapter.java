/*
 * Adds a check box to each bill row and keeps the ids of the checked bills in ids, so a selection
 * survives row recycling. Reading ids gives the bills chosen for withdrawal, in the order they
 * were checked.
 */
package com.dordenor.scrm.activity.personal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.personal.entity.Revenue;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择提现内容: a bill row with a check box; ids holds the ids of the checked bills
 */
public class SelectTakeCashAdapter extends RevenueAdapter {

	/**
	 * LinkedHashSet keeps the order in which bills were first checked, and a repeated add of the
	 * same bid is ignored.
	 */
	public Set<String> ids = new LinkedHashSet<String>();

	public SelectTakeCashAdapter(Context context, List<Revenue> revenues) {
		super(context, revenues);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated here before calling super, so the base class receives a non-null view and
			// fills this layout's text views instead of inflating its own row.
			convertView = inflater.inflate(R.layout.takecash_item, null);
		}
		super.getView(position, convertView, parent);
		final String bid = revenues.get(position).getBid();
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_checkbox);
		// Detach the old listener first; otherwise setChecked on a recycled row would fire it and
		// add or remove the previous row's bid.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(ids.contains(bid));
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					ids.add(bid);
				} else {
					ids.remove(bid);
				}
			}
		});
		return convertView;
	}
}
