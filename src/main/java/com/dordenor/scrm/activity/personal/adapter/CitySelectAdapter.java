package com.dordenor.scrm.activity.personal.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.personal.entity.SelectCity;

import java.util.List;

/**
 * 选择城市列表: one name per row; shows the caller's list as it grows
 */
public class CitySelectAdapter extends ArrayAdapter<SelectCity> {

	public CitySelectAdapter(Context context, List<SelectCity> list) {
		super(context, R.layout.city_select_item, R.id.tv_cityname, list);
	}
}
