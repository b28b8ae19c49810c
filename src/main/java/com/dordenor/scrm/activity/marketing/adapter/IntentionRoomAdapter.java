/*
 * Adapts an array of room names to a list, one text row each. A recycled row keeps its TextView in
 * its tag, so the lookup happens only when a row is inflated. The array is kept by reference, and
 * its length fixes the row count.
 */
package com.dordenor.scrm.activity.marketing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordenor.scrm.R;

/**
 * 意向居室列表：每个居室名一行。
 */
public class IntentionRoomAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private String[] rooms;

	public IntentionRoomAdapter(Context context, String[] rooms) {
		this.rooms = rooms;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return rooms.length;
	}

	@Override
	public Object getItem(int position) {
		return rooms[position];
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView roomTv;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.intention_room_item, null);
			roomTv = (TextView) convertView.findViewById(R.id.tv_rooms);
			// The TextView itself is the tag, with no separate holder class.
			convertView.setTag(roomTv);
		} else {
			roomTv = (TextView) convertView.getTag();
		}
		roomTv.setText(rooms[position]);
		return convertView;
	}
}
