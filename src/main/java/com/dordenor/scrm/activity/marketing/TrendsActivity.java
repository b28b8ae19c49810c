/*
 * Shows a paged list of dynamics for one house, named by the "hid" and "ptype" extras, and loads
 * more when the user scrolls to the end. Tapping an item opens TrendsDetailsActivity with its id.
 * isLoadingData gates requests: getHttp sets it, and only a full page of PAGE_SIZE items clears it
 * and advances pageIndex, so a short or empty page stops further loading. A failure sets
 * loadFailed, and the next touch scroll clears both flags so that reaching the end retries the
 * same page. A footer view shows while a request is pending.
 */
package com.dordenor.scrm.activity.marketing;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.marketing.adapter.TrendsAdapter;
import com.dordenor.scrm.entity.TrendVo;
import com.dordenor.scrm.utils.StringUtil;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 新闻列表
 * 
 */
public class TrendsActivity extends BaseActivity {

	private ImageView backIv;
	private TextView titleTv, topTv;
	private ListView lv_listvew;
	private TrendsAdapter adapter;
	private List<TrendVo> dataList;
	/**
	 * Inflated once and added or removed around each request.
	 */
	private View footerView;// 底部加载控件
	private String hid = "";// id
	private String htype = "";
	private static final int PAGE_SIZE = 10;
	/**
	 * Starts true and is cleared only by a full page, a cancel or a touch scroll after a failure.
	 */
	private boolean isLoadingData = true;
	/**
	 * Set by a failed request so that the next touch scroll can re-enable loading.
	 */
	private boolean loadFailed = false;
	/**
	 * One-based page number sent with each request; it advances only after a full page.
	 */
	private int pageIndex = 1;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_trends);

	}

	@Override
	protected void findAllViewById() {
		backIv = (ImageView) findViewById(R.id.ib_back);
		titleTv = (TextView) findViewById(R.id.tv_pagetitle);
		topTv = (TextView) findViewById(R.id.tv_my_pitch);
		lv_listvew = (ListView) findViewById(R.id.lv_listvew);
		footerView = getLayoutInflater()
				.inflate(R.layout.list_floor_loading, null);
	}

	@Override
	protected void initData() {
		titleTv.setText(R.string.trends_title);
		topTv.setVisibility(View.GONE);

		Intent it = getIntent();
		hid = it.getStringExtra("hid");
		// The "ptype" extra is sent to the server as "htype".
		htype = it.getStringExtra("ptype");

	}

	@Override
	protected void setListener() {
		backIv.setOnClickListener(this);
		lv_listvew.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// After a failure, loading stays blocked until the user starts a touch scroll, so
				// a retry needs a user gesture.
				if (loadFailed
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					loadFailed = false;
					isLoadingData = false;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// totalItemCount includes the footer. For example, with 10 items plus the footer
				// (11 rows), a first visible row of 4 and 7 visible rows gives 11 >= 11 and
				// triggers a load.
				if (!isLoadingData
						&& (firstVisibleItem + visibleItemCount >= totalItemCount)) {
					getHttp();
				}
			}

		});
		lv_listvew.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// A tap on the footer row gives pos equal to dataList.size(), which is ignored
				// here.
				if (pos >= dataList.size())
					return;
				String nid = dataList.get(pos).getId();
				Intent it1 = new Intent(context, TrendsDetailsActivity.class);
				it1.putExtra("id", nid);
				startActivity(it1);
			}
		});

	}

	@Override
	protected void processLogic() {
		// Created here, before the first request, because the callbacks append to this list.
		dataList = new ArrayList<TrendVo>();
		adapter = new TrendsAdapter(context, dataList);
		lv_listvew.setAdapter(adapter);
		getHttp();

	}

	private void addFooter() {
		// The guard keeps the footer from being added twice.
		if (lv_listvew.getFooterViewsCount() == 0) {
			lv_listvew.addFooterView(footerView);
		}
	}

	private void removeFooter() {
		if (lv_listvew.getFooterViewsCount() > 0) {
			lv_listvew.removeFooterView(footerView);
		}
	}

	private void getHttp() {

		addFooter();
		// Set before sending so that scroll events during the request do not start a second one.
		isLoadingData = true;

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("pagesize", PAGE_SIZE + ""));
		nameValuePairs.add(new BasicNameValuePair("pageindex", pageIndex + ""));
		nameValuePairs.add(new BasicNameValuePair("hid", hid));
		nameValuePairs.add(new BasicNameValuePair("htype", htype));

		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("http://api.scrm.example/app/v1/newhouse/dynamic/list", nameValuePairs,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {

						// 根据返回数据解析
						Type type = new TypeToken<List<TrendVo>>() {
						}.getType();
						List<TrendVo> infoList = new Gson().fromJson(t,
								type);

						// An empty or null page changes nothing.
						if (!StringUtil.isEmptyList(infoList)) {
							dataList.addAll(infoList);
							// The adapter is given the same list object that was just appended to.
							adapter.setList(dataList);
							adapter.notifyDataSetChanged();
							// Only a full page allows more loading. With PAGE_SIZE 10, a page of
							// 10 moves pageIndex from 1 to 2, while a page of 7 leaves
							// isLoadingData true, so scrolling asks for nothing more.
							if (infoList.size() == PAGE_SIZE) {
								isLoadingData = false;
								pageIndex++;
							}
						}
						// The footer is removed after every successful response, whether or not it
						// held rows.
						removeFooter();
					}

					@Override
					public void onFailure() {
						// isLoadingData stays true here, so no automatic retry happens until the
						// scroll listener clears it.
						loadFailed = true;
						removeFooter();
						super.onFailure();
					}

					@Override
					public void onCancelled() {
						// After a cancel, loading is re-enabled at once, so the next scroll to the
						// end asks for the same page again.
						isLoadingData = false;
						removeFooter();
						super.onCancelled();
					}

				});
	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.ib_back:
			finish();
			break;
		}

	}

}
