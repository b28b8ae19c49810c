/*
 * Adapts a list of SelectHouseSCRM entries for the house selection ListView, filling each row's
 * name and number text views from the entry at that position. The list is the one
 * SelectHouseActivity appends to, so new pages appear after that activity calls
 * notifyDataSetChanged. Rows are recycled, with the looked-up views cached in a holder stored as
 * the view's tag.
 */
package com.dordenor.scrm.activity.myapply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.myapply.enbity.SelectHouseSCRM;
import com.dordenor.scrm.view.RoundImageView;

import java.util.List;

public class SelectHouseAdaper extends BaseAdapter {
	/**
	 * Shared with SelectHouseActivity; row positions map one to one onto this list, which that
	 * activity relies on when handling clicks.
	 */
	private List<SelectHouseSCRM> scrms;
	private Context context;
	private LayoutInflater inflater;

	public SelectHouseAdaper(Context context, List<SelectHouseSCRM> scrms) {
		this.context = context;
		this.scrms = scrms;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return scrms.size();
	}

	public Object getItem(int position) {
		return scrms.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		SelectHouseHolder contactHodler = null;
		// The holder captures all four child views once per inflated row, and recycled rows reuse
		// them from the tag.
		if (convertView == null) {
			contactHodler = new SelectHouseHolder();
			convertView = inflater.inflate(R.layout.select_house_item,	null);
			contactHodler.imgRi = (RoundImageView) convertView.findViewById(R.id.ri_house_image);
			contactHodler.houseNameTv = (TextView) convertView.findViewById(R.id.tv_house_name);
			contactHodler.haveHouseTv = (TextView) convertView.findViewById(R.id.tv_house_have_num);
			contactHodler.goIv = (ImageView) convertView.findViewById(R.id.iv_go);
			convertView.setTag(contactHodler);
		} else {
			contactHodler = (SelectHouseHolder) convertView.getTag();
		}
		// Both text views are overwritten here on every call, so a recycled row never shows the
		// previous entry's name or number.
		SelectHouseSCRM scrm = scrms.get(position);
		contactHodler.houseNameTv.setText(scrm.getName());
		contactHodler.haveHouseTv.setText(scrm.getNumber());
		return convertView;
	}

	/**
	 * Caches the row's child views; imgRi and goIv are looked up alongside the text views.
	 */
	class SelectHouseHolder {
		private RoundImageView imgRi;
		private TextView houseNameTv;
		private TextView haveHouseTv;
		private ImageView goIv;

	}
}
