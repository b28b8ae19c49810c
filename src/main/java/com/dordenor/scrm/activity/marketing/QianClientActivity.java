/*
 * Shows a paged list of prospective customers, fetched by POST ten rows at a time and appended to
 * the list that backs the adapter. The views from findAllViewById and the list and adapter from
 * initData must exist before processLogic attaches the adapter and requests page one. After that,
 * the scroll listener asks for the next page whenever the list reaches its bottom. Four shared
 * fields control this: isLoadingData, pageIndex, isHaveMore and loadFailed. The response callbacks
 * update them and the scroll listener reads them, so at most one request runs at a time and
 * loading stops after the last page.
 */
package com.dordenor.scrm.activity.marketing;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity2;
import com.dordenor.scrm.activity.marketing.adapter.QianClientAdapter;
import com.dordenor.scrm.activity.marketing.entity.QianClient;
import com.dordenor.scrm.utils.ImageHelper;
import com.dordenor.scrm.utils.StringUtil;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;
import com.dordenor.scrm.view.CustomEditText;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class QianClientActivity extends BaseActivity2 {

	/**
	 * Rows asked for per request. A page shorter than this is treated as the last one.
	 */
	private static final int PAGE_SIZE = 10;
	private CustomEditText autoCompleteTextView1;
	private ListView qianClientLv;
	private QianClientAdapter adapter;
	private List<QianClient> clients;
	private View footerView;
	private ImageHelper imageHelper;
	private String point;
	private int localnum;

	/**
	 * Starts true so that no scroll event can start a request before the first one does. From then
	 * on, addFooter sets it and removeFooter clears it, so the visible footer and the in-flight
	 * flag always change together.
	 */
	private boolean isLoadingData = true;
	private int pageIndex = 1;
	private boolean isHaveMore = true;
	/**
	 * Set only by onFalse or onFailure. While it is true, isHaveMore stays false and the list
	 * loads nothing more on its own.
	 */
	private boolean loadFailed = false;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_list_select);
		isShowNextBtn = false;
	}

	@Override
	protected void findAllViewById() {
		qianClientLv = (ListView) findViewById(R.id.lv_list);
		footerView = getLayoutInflater().inflate(R.layout.list_floor_loading,
				null);
		autoCompleteTextView1 = (CustomEditText) findViewById(R.id.autoCompleteTextView1);
		autoCompleteTextView1.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		titleTv.setText("潜客客户"); 
		clients = new ArrayList<QianClient>();
		adapter = new QianClientAdapter(context, clients);
	}

	@Override
	protected void setListener() {
		qianClientLv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only a finger drag counts, not a fling or the list coming to rest. Dragging
				// after an error re-enables isHaveMore, so the onScroll that follows at the bottom
				// fires the retry.
				if (loadFailed
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					loadFailed = false;
					isHaveMore = true;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 列表数据不在加载中，拉到底部自动加载更多
				if (isLoadingData == false
						&& (firstVisibleItem + visibleItemCount) >= totalItemCount) {
					// The bottom is reached when the first visible index plus the visible count
					// covers the total, e.g. 4 + 6 >= 10. The total includes the footer while it
					// is attached.
					if (isHaveMore) {
						addFooter();
						// 获取更多数据
						getQianClientList();
					}
				}
			}
		});
	}

	@Override
	protected void processLogic() {
		// addFooterView is called before setAdapter, which older Android versions require for
		// footers. It also marks the first request as in flight.
		addFooter();
		qianClientLv.setAdapter(adapter);
		getQianClientList();
	}

	@Override
	protected void onClick(int id) {
	}

	/**
	 * 添加底部加载提示
	 */
	private void addFooter() {
		isLoadingData = true;
		qianClientLv.addFooterView(footerView);
	}

	/**
	 * 移除底部加载提示
	 */
	private void removeFooter() {
		isLoadingData = false;
		qianClientLv.removeFooterView(footerView);
	}

	/**
	 * 获取潜客
	 */
	private void getQianClientList() {
		// The page number is read when the request is built. Only onSuccess changes it.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("pagesize", PAGE_SIZE + ""));
		nameValuePairs.add(new BasicNameValuePair("pageindex", pageIndex + ""));
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		String url = "http://api.example/app/v1/customer/list";
		httpApi.sendHttpRequest(url, nameValuePairs, new HttpCallBack() {
			@Override
			public void onSuccess(String data) {
				Type type = new TypeToken<List<QianClient>>() {
				}.getType();
				List<QianClient> list = new Gson().fromJson(data, type);
				if (!StringUtil.isEmptyList(list)) {
					clients.addAll(list);
					adapter.notifyDataSetChanged();
					// The page advances only after a non-empty result. A failure leaves pageIndex
					// unchanged, so the next touch scroll to the bottom retries the same page.
					pageIndex++;
					// 没有更多了
					if (list.size() < PAGE_SIZE) {
						isHaveMore = false;
					}
				} else {
					isHaveMore = false;
				}
				// The flags are settled before isLoadingData is cleared, so the next onScroll sees
				// the final state.
				removeFooter();
			}

			@Override
			public void onFalse() {
				// 取消加载动画
				removeFooter();
				// Stops automatic loading until a drag clears loadFailed and restores isHaveMore.
				isHaveMore = false;
				loadFailed = true;
				super.onFalse();
			}

			@Override
			public void onFailure() {
				// 取消加载动画
				removeFooter();
				isHaveMore = false;
				loadFailed = true;
				super.onFailure();
			}

			@Override
			public void onCancelled() {
				// 取消加载动画
				removeFooter();
				// A cancelled request leaves isHaveMore and loadFailed untouched, so with more
				// pages pending, the next scroll to the bottom asks for the same page again.
				super.onCancelled();
			}
		});
	}
}
