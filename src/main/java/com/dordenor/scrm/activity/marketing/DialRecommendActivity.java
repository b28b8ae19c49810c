/*
 * Shows a paged list of customers from the remote call-list endpoint, ten per page, and appends
 * each page as the user scrolls to the end. processLogic creates the shared list and adapter,
 * shows the loading footer and sends the first request, and the scroll listener sends each later
 * one. Two flags gate requests: addFooter sets isLoadingData before every request and removeFooter
 * clears it when the callback finishes. isHaveMore turns false once a page comes back short or
 * empty, or the request is rejected or fails.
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
import com.dordenor.scrm.activity.marketing.adapter.DialRecommendAdapter;
import com.dordenor.scrm.activity.marketing.entity.SeletCustomerSCRM;
import com.dordenor.scrm.utils.StringUtil;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;
import com.dordenor.scrm.view.CustomEditText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DialRecommendActivity extends BaseActivity2 {
	private static final int PAGE_SIZE = 10;
	private ListView callLv;
	/**
	 * Starts true so scrolling cannot start a request before the first one has finished and
	 * removeFooter has run.
	 */
	private boolean isLoadingData = true;
	private DialRecommendAdapter adapter;
	private View footerView;
	/**
	 * One-based number of the next page to ask for; it only advances when a non-empty page
	 * arrives.
	 */
	private int pageIndex = 1;
	private boolean isHaveMore = true;
	private CustomEditText autoCompleteTextView1;
	private List<SeletCustomerSCRM> clients;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_list_select);
		isShowNextBtn = false;
	}

	@Override
	protected void findAllViewById() {
		callLv = (ListView) findViewById(R.id.lv_list);
		footerView = getLayoutInflater().inflate(R.layout.list_floor_loading,
				null);
		autoCompleteTextView1 = (CustomEditText) findViewById(R.id.autoCompleteTextView1);
		autoCompleteTextView1.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		titleTv.setText("拨号推荐");
	}

	@Override
	protected void setListener() {
		callLv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Fires when the last visible row reaches the end, e.g. 10 rows with first visible
				// 3 and 7 visible gives 3 + 7 >= 10. The totalItemCount > 0 check keeps an empty
				// list from firing on its own.
				if (!isLoadingData && isHaveMore && totalItemCount > 0
						&& firstVisibleItem + visibleItemCount >= totalItemCount) {
					addFooter();
					getCallClientList();
				}
			}
		});
	}

	@Override
	protected void processLogic() {
		// The adapter holds this same list, so onSuccess appends to it and only needs
		// notifyDataSetChanged.
		clients = new ArrayList<SeletCustomerSCRM>();
		adapter = new DialRecommendAdapter(context, clients);
		// Adding the footer before setAdapter lets the list wrap the adapter for footers, which
		// older Android releases require.
		addFooter();
		callLv.setAdapter(adapter);
		getCallClientList();
	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		default:
			break;
		}
	}

	private void addFooter() {
		isLoadingData = true;
		callLv.addFooterView(footerView);
	}

	private void removeFooter() {
		isLoadingData = false;
		callLv.removeFooterView(footerView);
	}

	private void getCallClientList() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("pagesize", PAGE_SIZE + ""));
		nameValuePairs.add(new BasicNameValuePair("pageindex", pageIndex + ""));
		HttpApi httpApi = new HttpApi(context,
				HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest(
				"http://api.crm-service.example/app/v1/customer/call/list", nameValuePairs,
				new HttpCallBack() {
					@Override
					public void onSuccess(String data) {
						// The parsed list may be null, and both checks below handle that.
						List<SeletCustomerSCRM> list = new Gson().fromJson(data,
								new TypeToken<List<SeletCustomerSCRM>>() {
								}.getType());
						if (!StringUtil.isEmptyList(list)) {
							clients.addAll(list);
							adapter.notifyDataSetChanged();
							// Because the index only moves on data, a repeated request after an
							// empty page asks for the same page again.
							pageIndex++;
						}
						// A short page ends paging, e.g. 7 rows < 10. A full page of exactly 10
						// keeps paging on, and if the next page is then empty, this check ends it.
						if (list == null || list.size() < PAGE_SIZE) {
							isHaveMore = false;
						}
						// Clearing isLoadingData here re-enables the scroll trigger for the next
						// page.
						removeFooter();
					}

					@Override
					public void onFalse() {
						// Nothing in this class sets isHaveMore back to true, so a rejected or
						// failed request stops paging for the rest of this screen.
						isHaveMore = false;
						removeFooter();
						super.onFalse();
					}

					@Override
					public void onFailure() {
						isHaveMore = false;
						removeFooter();
						super.onFailure();
					}

					@Override
					public void onCancelled() {
						// Cancel leaves isHaveMore as it was, so scrolling to the end again
						// requests the same page.
						removeFooter();
						super.onCancelled();
					}
				});
	}

}
