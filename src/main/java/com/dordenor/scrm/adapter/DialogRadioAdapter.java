/*
 * Feeds a dialog list with one text row per string in radioList and marks the row at curitem as
 * selected, so the row layout can show that state. getItem and getItemId return null and 0, so
 * callers can only identify a row by its position.
 */
package com.dordenor.scrm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordenor.scrm.R;

public class DialogRadioAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private String[] radioList;
	/**
	 * Position to show as selected; a value outside 0..length-1 leaves no row selected.
	 */
	private int curitem;

	public DialogRadioAdapter(Context context, String[] radioList, int curitem) {
		super();
		this.context = context;
		this.radioList = radioList;
		this.curitem = curitem;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return radioList.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows are inflated once and keep their TextView in a ViewHolder tag, so recycled rows
		// skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.dialog_radio_item, null);
			holder.radioTv = (TextView) convertView
					.findViewById(R.id.tv_radioitem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the state because a recycled row may still carry the selection from
		// another position.
		if (curitem == position) {
			holder.radioTv.setSelected(true);
		} else {
			holder.radioTv.setSelected(false);
		}
		holder.radioTv.setText(radioList[position]);
		return convertView;
	}

	class ViewHolder {
		TextView radioTv;
	}
}
