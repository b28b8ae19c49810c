package com.dordenor.scrm.activity.personal.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.personal.entity.SelectCompany;

import java.util.List;

/**
 * 选择公司列表: one name per row; shows the caller's list as it grows
 */
public class CompanySelectAdapter extends ArrayAdapter<SelectCompany> {

	public CompanySelectAdapter(Context context, List<SelectCompany> list) {
		super(context, R.layout.city_select_item, R.id.tv_cityname, list);
	}
}
