/*
 * Shows a paged list of houses fetched from the subscription house-list endpoint and opens
 * SelectRoomActivity for the tapped house. The hook methods set the layout, find the views, bind
 * the adapter and add listeners, and processLogic then requests page pageIndex. The callback
 * appends the parsed items to scrms, which is the same list the adapter holds, and refreshes the
 * view. Row positions index straight into scrms, so the list and the adapter must stay in step.
 */
package com.dordenor.scrm.activity.myapply;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.myapply.adapter.SelectHouseAdaper;
import com.dordenor.scrm.activity.myapply.enbity.SelectHouseSCRM;
import com.dordenor.scrm.utils.ImageHelper;
import com.dordenor.scrm.utils.StringUtil;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelectHouseActivity extends BaseActivity {
	private ImageView backIv;
	private TextView titleTv;
	private TextView topTv;
	private ListView selectHouseLv;
	private boolean isLoadingData = true;
	/**
	 * 1-based page number sent as pageindex. It advances only after a page parses to a non-empty
	 * list, so a failed or empty response leaves it unchanged.
	 */
	private int pageIndex = 1;
	/**
	 * Shared by reference with the adapter: items added here show up once notifyDataSetChanged is
	 * called.
	 */
	private List<SelectHouseSCRM> scrms;
	private SelectHouseAdaper adapter;
	private static final int PAGE_SIZE = 10;
	private int i = -1, count = -1;
	private ImageHelper imageHelper;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_select_house);
	}

	@Override
	protected void findAllViewById() {
		backIv = (ImageView) findViewById(R.id.ib_back);// 退出
		titleTv = (TextView) findViewById(R.id.tv_pagetitle);
		topTv = (TextView) findViewById(R.id.tv_my_pitch);
		selectHouseLv = (ListView) findViewById(R.id.lv_house_room);
	}

	/**
	 * Needs selectHouseLv, which only findAllViewById sets, so that hook must have run first. The
	 * adapter is built around the empty scrms list that later responses fill.
	 */
	@Override
	protected void initData() {
		backIv = (ImageView) findViewById(R.id.ib_back);// 退出
		titleTv = (TextView) findViewById(R.id.tv_pagetitle);
		topTv = (TextView) findViewById(R.id.tv_my_pitch);
		imageHelper = new ImageHelper(context);
		scrms = new ArrayList<SelectHouseSCRM>();
		adapter = new SelectHouseAdaper(context, scrms);
		selectHouseLv.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		titleTv.setText("选择楼盘");
		topTv.setVisibility(View.INVISIBLE);
		backIv.setOnClickListener(this);
		// The click position is used as an index into scrms, which holds the rows in the same
		// order the adapter shows them.
		selectHouseLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//第二界面 选择房间
				Intent intent = new Intent(context,SelectRoomActivity.class);
				// The "hid" key must match the string extra that SelectRoomActivity reads in its
				// initData.
				intent.putExtra("hid", scrms.get(position).getHid());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void processLogic() {
		getMyCommentsInfo();
	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.ib_back:
			finish();
			break;
		}
	}

	/**
	 * 获取网络数据
	 * 
	 */

	private void getMyCommentsInfo() {
		// Form parameters for one page: page size 10, the current pageIndex, and industry fixed to
		// "1".
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("pagesize",
				String.valueOf(PAGE_SIZE)));
		nameValuePairs.add(new BasicNameValuePair("pageindex", String
				.valueOf(pageIndex)));
		nameValuePairs.add(new BasicNameValuePair("industry", String
				.valueOf("1")));
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("http://api.example/app/v1/subscription/house/list",
				nameValuePairs, new HttpCallBack() {

					@Override
					public void onSuccess(String data) {
						// The TypeToken subclass keeps the generic List<SelectHouseSCRM> type, so
						// Gson builds typed elements instead of maps.
						Type houseDetailsType = new TypeToken<List<SelectHouseSCRM>>() {
						}.getType();
						List<SelectHouseSCRM> infoList = new Gson().fromJson(data,
								houseDetailsType);
						// Appending rather than replacing keeps earlier pages. For example, if
						// pages 1 and 2 each returned 10 rows, the list would hold 20 rows and
						// pageIndex would be 3.
						if (!StringUtil.isEmptyList(infoList)) {
							scrms.addAll(infoList);
							adapter.notifyDataSetChanged();
							pageIndex++;
						}
						isLoadingData = false;
					}
				});
	}

}
