/*
 * Lists the buildings of the company given in the "companyid" extra, page by page, and returns the
 * tapped one as result 201 with "buildingid" and "buildingname" extras. processLogic requests the
 * first page; the scroll listener requests later ones when the last row comes into view.
 * isLoadingData blocks overlapping requests while the footer shows, isHaveMore stops after a short
 * or empty page, and isLoadFailed halts automatic loading after an unsuccessful request until the
 * user drags the list.
 */
package com.dordenor.scrm.activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity2;
import com.dordenor.scrm.activity.personal.adapter.BuildingSelectAdapter;
import com.dordenor.scrm.activity.personal.entity.SelectBuilding;
import com.dordenor.scrm.utils.StringUtil;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;
import com.dordenor.scrm.view.CustomEditText;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 选择楼盘
 */
public class BuildingSelectActivity extends BaseActivity2 {

	private static final int PAGE_SIZE = 10;// 每页10条数据

	private String companyid;

	private View footerView;
	private ListView buildingLv;
	private CustomEditText autoCompleteTextView1;

	private List<SelectBuilding> buildings;
	private BuildingSelectAdapter adapter;

	/**
	 * Starts true so that scroll events fired during the first load cannot start a second request.
	 */
	private boolean isLoadingData = true;// 是否正在加载
	private int pageIndex = 1;// 页数
	private boolean isHaveMore = true;// 是否有更多
	private boolean isLoadFailed = false;// 上次加载是否失败

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_list_select);
		isShowNextBtn = false;
	}

	@Override
	protected void findAllViewById() {
		buildingLv = (ListView) findViewById(R.id.lv_list);
		footerView = getLayoutInflater().inflate(R.layout.list_floor_loading, null);
		autoCompleteTextView1 = (CustomEditText) findViewById(R.id.autoCompleteTextView1);
		autoCompleteTextView1.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		titleTv.setText("选择楼盘");

		companyid = getIntent().getStringExtra("companyid");
		buildings = new ArrayList<>();
		adapter = new BuildingSelectAdapter(context, buildings);
	}

	@Override
	protected void setListener() {
		buildingLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// Positions at or past the data size belong to the loading footer, so taps on it
				// are ignored.
				if (pos >= buildings.size()) {
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("buildingid", buildings.get(pos).getHid());
				intent.putExtra("buildingname", buildings.get(pos).getHname());
				setResult(201, intent);
				finish();
			}
		});
		buildingLv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only a finger drag clears the failure flag, letting the next scroll to the
				// bottom retry the failed page.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					isLoadFailed = false;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Requests a page only when idle, not failed, with more pages left, and with the
				// last row visible; for example first 3 + visible 8 = 11 ≥ total 11 triggers a
				// load.
				if (!isLoadingData && !isLoadFailed && ((firstVisibleItem + visibleItemCount) >= totalItemCount) && isHaveMore) {
					addFooter();
					getBuildings();
				}
			}
		});
	}

	@Override
	protected void processLogic() {
		// The footer is added before setAdapter, the order older ListView versions need for a
		// footer to show.
		addFooter();
		buildingLv.setAdapter(adapter);
		getBuildings();
	}

	@Override
	protected void onClick(int id) {
	}

	private void addFooter() {
		isLoadingData = true;
		buildingLv.addFooterView(footerView);
	}

	private void removeFooter() {
		isLoadingData = false;
		buildingLv.removeFooterView(footerView);
	}

	private void getBuildings() {
		// Set before the request and cleared only in onSuccess, so a request that ends without
		// success leaves it set and pauses loading.
		isLoadFailed = true;
		List<NameValuePair> nameValuePairs = new ArrayList<>();
		nameValuePairs.add(new BasicNameValuePair("companyid", companyid));
		nameValuePairs.add(new BasicNameValuePair("pageindex", pageIndex + ""));
		nameValuePairs.add(new BasicNameValuePair("pagesize", PAGE_SIZE + ""));
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("http://api.scrm-service.example/app/v1/user/house/list", nameValuePairs,
				new HttpCallBack() {
			@Override
			public void onSuccess(String data) {
				isLoadFailed = false;
				Type buildingListType = new TypeToken<List<SelectBuilding>>() {
				}.getType();
				List<SelectBuilding> buildingList = new Gson().fromJson(data, buildingListType);
				if (!StringUtil.isEmptyList(buildingList)) {
					buildings.addAll(buildingList);
					adapter.notifyDataSetChanged();
					// The page index moves on only after a non-empty page. With PAGE_SIZE 10, a
					// first page of 10 rows moves to page 2; a second page of 4 rows is appended
					// and sets isHaveMore false.
					pageIndex++;
					if (buildingList.size() < PAGE_SIZE) {
						isHaveMore = false;
					}
				} else {
					isHaveMore = false;
				}
			}

			@Override
			public void onFinish() {
				// Hides the footer and clears isLoadingData once the request ends, so scrolling
				// can request again.
				removeFooter();
				super.onFinish();
			}
		});
	}

}
