/*
 * Adapts a list of DongSCRM entries for a ListView, showing each entry's getDname text in a single
 * text view. It keeps the caller's list by reference, so the owner adds items and then calls
 * notifyDataSetChanged. Rows are recycled through a holder stored in the view tag.
 */
package com.dordenor.scrm.activity.myapply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.myapply.enbity.DongSCRM;

import java.util.List;

public class DongAdapter extends BaseAdapter {
	private List<DongSCRM> scrms;
	private Context context;
	private LayoutInflater inflater;

	public DongAdapter(Context context, List<DongSCRM> scrms) {
		this.context = context;
		this.scrms = scrms;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// Reads the shared list at call time, so the count follows whatever the owner has
		// appended.
		return scrms.size();
	}

	public Object getItem(int position) {
		return scrms.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		DongHolder contactHodler = null;
		// A new row is inflated only when no recycled view is offered; otherwise the holder saved
		// in the tag avoids repeated findViewById lookups.
		if (convertView == null) {
			contactHodler = new DongHolder();
			convertView = inflater.inflate(R.layout.ppp, null);
			contactHodler.dongTv = (TextView) convertView
					.findViewById(R.id.text);
			convertView.setTag(contactHodler);
		} else {
			contactHodler = (DongHolder) convertView.getTag();
		}
		
		DongSCRM scrm = scrms.get(position);
		contactHodler.dongTv.setText(scrm.getDname());
		
		return convertView;
	}

	class DongHolder {
		private TextView dongTv;
	}
}
