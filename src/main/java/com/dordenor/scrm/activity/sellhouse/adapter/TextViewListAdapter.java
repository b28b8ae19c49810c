package com.dordenor.scrm.activity.sellhouse.adapter;

import android.content.Context;

import com.dordenor.scrm.entity.HouseParam;

import java.util.List;

/**
 * Rows of the room filter drop-down: the names of one level of the room tree (1 building, 2 unit,
 * 3 floor, 4 room).
 */
public class TextViewListAdapter extends TextViewAdapter {

	public TextViewListAdapter(Context context, int level, List<HouseParam> list) {
		super(context, names(level, list));
	}

	private static String[] names(int level, List<HouseParam> list) {
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++) {
			HouseParam hp = list.get(i);
			switch (level) {
			case 1:
				names[i] = hp.getDname();
				break;
			case 2:
				names[i] = hp.getUname();
				break;
			case 3:
				names[i] = hp.getFname();
				break;
			default:
				names[i] = hp.getRoom() == null ? "" : hp.getRoom().get("roomnumber");
				break;
			}
		}
		return names;
	}
}
