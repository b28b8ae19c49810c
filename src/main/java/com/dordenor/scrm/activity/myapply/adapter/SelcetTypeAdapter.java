/*
 * Shows each string of a given array as one row of a ListView, using the leava_text_view_item
 * layout and a holder kept in the view tag. The array is held by reference, so its length is the
 * row count and a row's position is its array index.
 */
package com.dordenor.scrm.activity.myapply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordenor.scrm.R;

public class SelcetTypeAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private String[] typeStr;

	public SelcetTypeAdapter(Context context, String[] mTypeStr) {
		this.context = context;
		this.typeStr = mTypeStr;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return typeStr.length;
	}

	public Object getItem(int position) {
		return typeStr[position];
	}

	public long getItemId(int position) {
		// The id is the position, which SelectTypeActivity's listener also receives and returns as
		// the chosen type.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		SelcetTypeHoldr holder;
		// Inflates only when no view is recycled; a reused view already carries its holder in the
		// tag.
		if(convertView==null){
			holder=new SelcetTypeHoldr();
			convertView=inflater.inflate(R.layout.leava_text_view_item, null);
			holder.leavaTv=(TextView) convertView.findViewById(R.id.tv_leava);
			convertView.setTag(holder);
		}else{
			holder=(SelcetTypeHoldr) convertView.getTag();
		}
		holder.leavaTv.setText(typeStr[position]);
		return convertView;
	}

	class SelcetTypeHoldr {
		private TextView leavaTv;
	}
}
