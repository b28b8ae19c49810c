package com.dordenor.scrm.activity.personal.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.personal.entity.SelectBuilding;

import java.util.List;

/**
 * 选择楼盘列表: one name per row; shows the caller's list as it grows
 */
public class BuildingSelectAdapter extends ArrayAdapter<SelectBuilding> {

	public BuildingSelectAdapter(Context context, List<SelectBuilding> list) {
		super(context, R.layout.city_select_item, R.id.tv_cityname, list);
	}
}
