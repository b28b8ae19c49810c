/*
 * Shows each map as a zoom_item row of three texts. "name" and "name2" are shown as stored, while
 * "name3" is parsed as a number, rescaled by ten thousand, rounded to two decimals and suffixed
 * with 万元.
 */
package com.dordenor.scrm.activity.sellhouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordenor.scrm.R;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class ZoomSourceAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Map<String, Object>> dataList;
	
	public ZoomSourceAdapter(Context context, List<Map<String, Object>> list) {
		this.inflater = LayoutInflater.from(context);
		this.dataList = list;
	}

	/**
	 * Swaps the reference only; the caller must call notifyDataSetChanged for the rows to redraw.
	 */
	public void setListData(List<Map<String, Object>> mdataList) {
		this.dataList = mdataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		Map<String, Object> item = dataList.get(position);
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.zoom_item, null);
			holder.tv1 = (TextView) convertView.findViewById(R.id.zoom_budget);
			holder.tv2=(TextView)convertView.findViewById(R.id.zoom_putting_item);
			holder.tv3=(TextView)convertView.findViewById(R.id.zoom_putting_items);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv1.setText(item.get("name").toString());
		holder.tv2.setText(item.get("name2").toString());
		// amount shown in units of ten thousand, two decimals
		BigDecimal b = BigDecimal.valueOf(Double.parseDouble(item.get("name3").toString())).movePointLeft(4);
        double f1 = b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue(); 
		holder.tv3.setText(f1+ "万元");
		
		return convertView;
	}

	class ViewHolder {
		private TextView tv1;
		private TextView tv2;
		private TextView tv3;
	}
}
