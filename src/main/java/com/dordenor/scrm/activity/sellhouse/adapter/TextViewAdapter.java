/*
 * Shows an array of strings as single-text rows and marks as selected the row whose index equals
 * pos. Callers set pos and then refresh the list to move the mark.
 */
package com.dordenor.scrm.activity.sellhouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordenor.scrm.R;

/**
 * Rows of a filter drop-down, one text each; the row at pos is shown as chosen.
 */
public class TextViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private String[] items;
	/** the chosen row, -1 for none */
	public int pos = -1;

	public TextViewAdapter(Context context, String[] items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.textview_item, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_text);
		tv.setText(items[position]);
		// setSelected lets the row's selector style the chosen text. With pos at -1 or out of
		// range, no row matches, and a recycled row that was marked before is cleared.
		tv.setSelected(position == pos);
		return convertView;
	}
}
