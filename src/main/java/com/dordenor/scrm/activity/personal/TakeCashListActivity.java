/*
 * Shows the withdrawal history as an endlessly scrolling list that loads PAGE_SIZE records per
 * request. A footer row doubles as the loading indicator and as a lock: addFooter sets
 * isLoadingData before each request, and removeFooter clears it in the request's onFinish. The
 * scroll listener asks for the next page only while no request is in flight and isHaveMore is
 * still true. Each successful page is appended to the shared revenues list behind the adapter, and
 * pageIndex is advanced.
 */
package com.dordenor.scrm.activity.personal;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity2;
import com.dordenor.scrm.activity.personal.adapter.RevenueAdapter;
import com.dordenor.scrm.activity.personal.entity.Revenue;
import com.dordenor.scrm.utils.StringUtil;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;
import com.dordenor.scrm.view.CustomEditText;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: TakeCashListActivity
 * @Description: 提现记录
 */
public class TakeCashListActivity extends BaseActivity2 {

	private static final int PAGE_SIZE = 5;

	private ListView takecashLv;
	private View footerView;
	/**
	 * Starts true, so scroll events before the first page arrives never trigger a second load.
	 * processLogic's own load then keeps it true until onFinish.
	 */
	private boolean isLoadingData = true;
	/**
	 * One-based page number. It advances only after a non-empty page, so an empty or failed
	 * response never skips a page.
	 */
	private int pageIndex = 1;
	/**
	 * Once false it is never set back to true, so any empty page, short page, parse error or
	 * request failure ends paging for the life of the screen.
	 */
	private boolean isHaveMore = true;

	private CustomEditText autoCompleteTextView1;

	private List<Revenue> revenues;
	private RevenueAdapter adapter;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_list_select);
		isShowNextBtn = false;
	}

	@Override
	protected void findAllViewById() {
		takecashLv = (ListView) findViewById(R.id.lv_list);
		footerView = getLayoutInflater().inflate(R.layout.list_floor_loading,
				null);

		autoCompleteTextView1 = (CustomEditText) findViewById(R.id.autoCompleteTextView1);
		autoCompleteTextView1.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		titleTv.setText("提现记录");

		revenues = new ArrayList<Revenue>();
		adapter = new RevenueAdapter(context, revenues);
	}

	@Override
	protected void setListener() {
		takecashLv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (!isLoadingData) {
					// True when the last visible row reaches the end of the adapter's rows,
					// meaning the user has scrolled to the bottom.
					if (firstVisibleItem + visibleItemCount >= totalItemCount) {
						if (isHaveMore) {
							addFooter();
							getCompanies();
						}
					}
				}
			}
		});
	}

	@Override
	protected void processLogic() {
		// The footer is added before setAdapter so it shows during the first load.
		addFooter();
		takecashLv.setAdapter(adapter);
		getCompanies();
	}

	@Override
	protected void onClick(int id) {
	}

	/**
	 * 加入脚标
	 */
	private void addFooter() {
		isLoadingData = true;
		takecashLv.addFooterView(footerView);
	}

	/**
	 * 移除脚标
	 */
	private void removeFooter() {
		isLoadingData = false;
		takecashLv.removeFooterView(footerView);
	}

	/**
	 * 提现列表
	 */
	private void getCompanies() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// billstate is always sent as "-1"; only pageindex changes between requests.
		nameValuePairs.add(new BasicNameValuePair("billstate", "-1"));
		nameValuePairs.add(new BasicNameValuePair("pageindex", pageIndex + ""));
		nameValuePairs.add(new BasicNameValuePair("pagesize", PAGE_SIZE + ""));

		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("https://api.scrm.example/app/v1/user/takecash/list", nameValuePairs,
				new HttpCallBack() {
					@Override
					public void onSuccess(String data) {
						try {
							JSONObject jsonObject = new JSONObject(data);
							// The records come as a JSON array string under the "detial" key and
							// are decoded with Gson into Revenue objects.
							String detialList = jsonObject.getString("detial");

							Type type = new TypeToken<List<Revenue>>() {
							}.getType();
							List<Revenue> inncomedetial = new Gson().fromJson(
									detialList, type);
							if (!StringUtil.isEmptyList(inncomedetial)) {
								revenues.addAll(inncomedetial);
								adapter.notifyDataSetChanged();
								pageIndex++;
								// A short page marks the end. With PAGE_SIZE 5, a page of 3
								// records is appended and paging stops, while a full page of 5
								// leaves paging on.
								if (inncomedetial.size() < PAGE_SIZE) {
									isHaveMore = false;
								}
							} else {
								isHaveMore = false;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							isHaveMore = false;
						}
					}

					@Override
					public void onFailure() {
						isHaveMore = false;
						super.onFailure();
					}

					@Override
					public void onFalse() {
						isHaveMore = false;
						super.onFalse();
					}

					@Override
					public void onFinish() {
						// Clears isLoadingData again, whatever the outcome, so scrolling can ask
						// for the next page.
						removeFooter();
						super.onFinish();
					}
				});
	}
}
