/*
 * Fetches the city list from the server once when the screen starts and shows it in a list.
 * Tapping a city returns its name and code to the caller with result code 300. The list field and
 * the adapter share one ArrayList, so the network callback only has to append to it and notify the
 * adapter. The shared layout's search box is hidden here, and no filtering is done.
 */
package com.dordenor.scrm.activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity2;
import com.dordenor.scrm.activity.personal.adapter.CitySelectAdapter;
import com.dordenor.scrm.activity.personal.entity.SelectCity;
import com.dordenor.scrm.utils.StringUtil;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;
import com.dordenor.scrm.view.CustomEditText;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市
 * 
 */
public class CitySelectActivity extends BaseActivity2 {

	private ListView cityLv;
	private CitySelectAdapter adapter;
	private List<SelectCity> cities;

	private CustomEditText autoCompleteTextView1;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_list_select);
		isShowNextBtn = false;
	}

	@Override
	protected void findAllViewById() {
		cityLv = (ListView) findViewById(R.id.lv_list);
	}

	@Override
	protected void initData() {
		titleTv.setText("选择城市");
		// The adapter is built on this same list object, so later addAll calls on cities appear
		// after notifyDataSetChanged.
		cities = new ArrayList<SelectCity>();
		adapter = new CitySelectAdapter(context, cities);

		autoCompleteTextView1 = (CustomEditText) findViewById(R.id.autoCompleteTextView1);
		autoCompleteTextView1.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		cityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				Intent intent = new Intent();
				// pos indexes cities directly, because this screen adds no header or footer views
				// to the list.
				intent.putExtra("cityname", cities.get(pos).getCityname());
				intent.putExtra("citycode", cities.get(pos).getCitycode());
				setResult(300, intent);
				finish();
			}
		});
	}

	@Override
	protected void processLogic() {

		cityLv.setAdapter(adapter);

		getCities();
	}

	@Override
	protected void onClick(int id) {
	}

	private void getCities() {
		loadingDialog.show();

		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("http://api.example/app/v1/citys/list", null,
				new HttpCallBack() {
					@Override
					public void onSuccess(String data) {
						Type cityListType = new TypeToken<List<SelectCity>>() {
						}.getType();

						// The response body is parsed as a JSON array of SelectCity. When
						// isEmptyList reports the parsed list empty, nothing is appended.
						List<SelectCity> citieList = new Gson().fromJson(data,
								cityListType);

						if (!StringUtil.isEmptyList(citieList)) {
							cities.addAll(citieList);
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFinish() {
						loadingDialog.dismiss();
						super.onFinish();
					}

				});

	}

}
