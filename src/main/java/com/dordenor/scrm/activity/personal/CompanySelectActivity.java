/*
 * Shows a paged, searchable list of companies for the current user's city and returns the tapped
 * one's id and name with result code 200. getCompanies requests one page of PAGE_SIZE entries and
 * appends it. A scroll listener asks for the next page when the end of the list is visible, and
 * searching restarts from page 1 with the new keyword. Three fields coordinate this: isLoadingData
 * blocks overlapping loads, isHaveMore records whether the last page was full, and requestSeq tags
 * each request so that superseded responses are dropped. A footer view shows loading and is
 * removed when the current request fails or finishes.
 */
package com.dordenor.scrm.activity.personal;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity2;
import com.dordenor.scrm.activity.personal.adapter.CompanySelectAdapter;
import com.dordenor.scrm.activity.personal.entity.SelectCompany;
import com.dordenor.scrm.application.DordenorApplication;
import com.dordenor.scrm.utils.StringUtil;
import com.dordenor.scrm.utils.UIHelper;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;
import com.dordenor.scrm.view.CustomEditText;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 选择所属公司
 * 
 */
public class CompanySelectActivity extends BaseActivity2 {
	
	private static final int PAGE_SIZE = 5;
	private ListView companyLv;
	private CompanySelectAdapter adapter;
	private View footerView;

	private List<SelectCompany> companies;
	/**
	 * Starts true, so scroll events before the first response cannot start a second load alongside
	 * the one processLogic issues.
	 */
	private boolean isLoadingData = true;
	private boolean isHaveMore = true;
	private int pageIndex = 1;
	private String keyWords = null;
	private int requestSeq = 0;

	private CustomEditText autoCompleteTextView1;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_list_select);
		isShowNextBtn = false;
	}

	@Override
	protected void findAllViewById() {
		companyLv = (ListView) findViewById(R.id.lv_list);
		footerView = getLayoutInflater().inflate(R.layout.list_floor_loading,
				null);
		autoCompleteTextView1 = (CustomEditText) findViewById(R.id.autoCompleteTextView1);
	}

	@Override
	protected void initData() {
		titleTv.setText("选择公司");
		companies = new ArrayList<SelectCompany>();
		adapter = new CompanySelectAdapter(context, companies);
	}

	@Override
	protected void setListener() {
		companyLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// The loading footer sits after the last company. Tapping it gives pos equal to
				// companies.size(), and the tap is ignored.
				if (pos >= companies.size()) {
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("companyid", companies.get(pos).getCid());
				intent.putExtra("companyname", companies.get(pos).getCname());
				setResult(200, intent);
				finish();
			}
		});

		companyLv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				if (!isLoadingData) {
					// Fires when the last visible row reaches the adapter's item count, which
					// includes the footer if it is attached.
					if (firstVisibleItem + visibleItemCount >= totalItemCount) {
						if (isHaveMore) {
							addFooter();
							getCompanies();
						}
					}
				}

			}
		});

		autoCompleteTextView1
				.setOnDataCancelListaner(new CustomEditText.DataCancelListaner() {

					@Override
					public void dataCanceled() {
						keyWords = autoCompleteTextView1.getText().toString()
								.trim();
						// Resetting pageIndex and clearing the list before fetching makes the new
						// results replace the old ones rather than extend them.
						pageIndex = 1;
						companies.clear();
						adapter.notifyDataSetChanged();
						getCompanies();
					}
				});

		autoCompleteTextView1.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView arg0, int actionId,
					KeyEvent arg2) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					keyWords = autoCompleteTextView1.getText().toString()
							.trim();
					pageIndex = 1;
					companies.clear();
					adapter.notifyDataSetChanged();
					getCompanies();

					UIHelper.HideKeyboard(autoCompleteTextView1);
				}
				return false;
			}
		});

	}

	@Override
	protected void processLogic() {
		addFooter();
		companyLv.setAdapter(adapter);

		getCompanies();
	}

	@Override
	protected void onClick(int id) {

	}

	/**
	 * 添加底部视图
	 */
	private void addFooter() {
		companyLv.addFooterView(footerView);
	}

	/**
	 * 移除底部视图
	 */
	private void removeFooter() {
		isLoadingData = false;
		companyLv.removeFooterView(footerView);
	}

	/**
	 * 获取公司列表
	 */
	private void getCompanies() {
		// isHaveMore is cleared up front and set again only when a full page arrives, so a short
		// or failed page ends paging.
		isHaveMore = false;
		isLoadingData = true;
		// Each call bumps the sequence, and the callbacks compare their captured seq with
		// requestSeq. A response for an older keyword that arrives after a new search is therefore
		// discarded instead of appended.
		final int seq = ++requestSeq;

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("citycode", DordenorApplication
				.getInstance().getUser_2().getCitycode() + ""));
		nameValuePairs.add(new BasicNameValuePair("pageindex", pageIndex + ""));
		nameValuePairs.add(new BasicNameValuePair("pagesize", PAGE_SIZE + ""));
		nameValuePairs.add(new BasicNameValuePair("company", keyWords));

		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("http://api.example/app/v1/user/company/list", nameValuePairs,
				new HttpCallBack() {
					@Override
					public void onSuccess(String data) {
						if (seq != requestSeq) {
							return;
						}
						Type companyListType = new TypeToken<List<SelectCompany>>() {
						}.getType();

						List<SelectCompany> companyList = new Gson().fromJson(
								data, companyListType);

						if (!StringUtil.isEmptyList(companyList)) {
							companies.addAll(companyList);
							adapter.notifyDataSetChanged();

							// Example with PAGE_SIZE 5: five results move pageIndex from 1 to 2
							// and allow another load. Three results leave isHaveMore false and
							// pageIndex unchanged.
							if (companyList.size() == PAGE_SIZE) {
								pageIndex++;
								isHaveMore = true;
							}
						}

						isLoadingData = false;
					}

					@Override
					public void onFalse() {
						// Stale failures and completions skip removeFooter and the flag reset,
						// leaving that state to the newer request.
						if (seq != requestSeq) {
							super.onFalse();
							return;
						}
						removeFooter();
						isLoadingData = false;
						super.onFalse();
					}

					@Override
					public void onFinish() {
						if (seq != requestSeq) {
							super.onFinish();
							return;
						}
						removeFooter();
						isLoadingData = false;
						super.onFinish();
					}
				});

	}

}
