/*
 * Shows a paged list of linked customers in two tabs: those the user linked (utype 1) and those
 * linked to the user (utype 2). processLogic loads page one. Scrolling to the end fetches the next
 * page of 10 while isLoadingData is false. Switching tabs, or a 1220 result from
 * ConsultantInfoActivity, starts again from a fresh list at page one. Each response is checked
 * against the list it was requested for and dropped if dataList has since been replaced.
 */
package com.dordenor.scrm.activity.sellhouse.custmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.sellhouse.adapter.AssociatedCustAdapter;
import com.dordenor.scrm.entity.AssociatVo;
import com.dordenor.scrm.entity.CustomerD;
import com.dordenor.scrm.utils.StringUtil;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;
import com.dordenor.scrm.view.indicator.UnderlineIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 关联客户页面
 * 
 */
public class AssociatedCustActivity extends BaseActivity {

	private ListView associated_list;
	private TextView my_associated, associated_me;
	private UnderlineIndicator filterUi;

	private List<AssociatVo> dataList;

	/**
	 * Starts true so scrolling cannot fetch before the first page arrives; getAssociatInfo sets it
	 * true for each request, and only a full page, a failure or a cancellation sets it false
	 * again.
	 */
	private boolean isLoadingData = true; // 默认不允许加载
	/**
	 * Next page to request, counted from 1; it advances only after a full page is received.
	 */
	private int pageIndex = 1;
	private static final int PAGE_SIZE = 10;
	private TextView tv_pagetitle, tv_my_pitch; // 标题，完成
	private ImageView backIv;// 返回按钮

	/**
	 * Request code for ConsultantInfoActivity; onActivityResult reloads the list when that screen
	 * returns result 1220 for it.
	 */
	private int associatedCustRequestCode = 1210;// 关联客户请求码

	private LinearLayout parentlayout;
	private View footerView; // 加载更多layout

	private AssociatedCustAdapter adapter;
	private Context context;

	/**
	 * Selected tab, 1 or 2, as set by setSeletor; it starts at 0, so the first click on either tab
	 * reloads even when it matches the current utype.
	 */
	private int current;
	
	/**
	 * Sent as the utype request parameter and also decides what a row tap opens.
	 */
	private String utype="1";// 1为我关联的人 2为关联我的人

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_cust_associated);
		context=this;
	}

	@Override
	protected void findAllViewById() {
		tv_my_pitch = (TextView) findViewById(R.id.tv_my_pitch);
		tv_pagetitle = (TextView) findViewById(R.id.tv_pagetitle);
		my_associated = (TextView) findViewById(R.id.my_associated);
		associated_me = (TextView) findViewById(R.id.associated_me);
		associated_list = (ListView) findViewById(R.id.associated_list);
		filterUi = (UnderlineIndicator) findViewById(R.id.ui_filtertype);
		backIv = (ImageView) findViewById(R.id.ib_back);
		footerView = getLayoutInflater().inflate(R.layout.list_floor_loading,
				null);
	}

	@Override
	protected void initData() {
		tv_pagetitle.setText("关联客户");
		tv_my_pitch.setVisibility(View.GONE);
		filterUi.setPageCount(2);
		filterUi.setCurrentItem(0);
	}

	@Override
	protected void setListener() {
		my_associated.setOnClickListener(this);
		associated_me.setOnClickListener(this);
		backIv.setOnClickListener(this);
		associated_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// True once the last visible row reaches the end, e.g. rows 5 to 9 visible of 10
				// gives 5 + 5 >= 10; isLoadingData blocks repeats while a request is pending and
				// after a short page.
				if (!isLoadingData
						&& (firstVisibleItem + visibleItemCount) >= totalItemCount) {
					getAssociatInfo();
				}
			}
		});

		associated_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				String uid = dataList.get(pos).getOtheruid();
				String cid = dataList.get(pos).getCid();
				// Tab 1 opens the consultant settings for the tapped link and waits for its
				// result; tab 2 first fetches the customer record, then opens its detail screen.
				if ("1".equals(utype)) {
					Intent intent = new Intent(context, ConsultantInfoActivity.class);
					intent.putExtra("otheruid", uid);
					intent.putExtra("cid", cid);
					startActivityForResult(intent, associatedCustRequestCode);
				} else {
					getCustDetail(cid);
				}
			}

		});
	}

	@Override
	protected void processLogic() {
		// The adapter is given this same list, and later pages are appended to it in place.
		dataList = new ArrayList<AssociatVo>();
		adapter = new AssociatedCustAdapter(context, dataList);
		associated_list.setAdapter(adapter);
		getAssociatInfo();
	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.my_associated:
			// Replacing dataList both empties the view and marks any request still in flight as
			// stale, so its reply is ignored.
			if (current != 1) {
				setSeletor(1);
				utype="1";
				pageIndex=1;
				dataList = new ArrayList<AssociatVo>();
				adapter.setList(dataList);
				adapter.notifyDataSetChanged();
				getAssociatInfo();
			}
			break;
		case R.id.associated_me:
			if (current != 2) {
				setSeletor(2);
				utype="2";
				pageIndex=1;
				dataList = new ArrayList<AssociatVo>();
				adapter.setList(dataList);
				adapter.notifyDataSetChanged();
				getAssociatInfo();
			}
			break;
		case R.id.ib_back:
			AssociatedCustActivity.this.finish();
			break;
		default:
			break;
		}
	}

	// 获取客户详情
	private void getCustDetail(String cid) {
		loadingDialog.show();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("cid", cid));
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("http://api.backend.example/app/v1/clientele/show", nameValuePairs,
				new HttpCallBack() {
					@Override
					public void onSuccess(String data) {
						loadingDialog.dismiss();
						// The body is parsed as one CustomerD and passed to the detail screen as a
						// Serializable extra; nothing opens if it parses to null.
						Type type = new TypeToken<CustomerD>() {
						}.getType();
						CustomerD custInfo = new Gson().fromJson(data,
								type);
						if (custInfo != null) {
							Intent intent = new Intent(context,
									CustomerDetaiActivity.class);
							Bundle bd = new Bundle();
							bd.putSerializable("cust", custInfo);
							intent.putExtras(bd);
							startActivity(intent);
						}
					}
					@Override
					public void onFailure() {
						loadingDialog.dismiss();
						super.onFailure();
					}
				});
	}

	// 获取关联数据
	private void getAssociatInfo() {
		// Set before sending so further scroll events wait for this reply.
		isLoadingData = true;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("utype", utype));
		nameValuePairs.add(new BasicNameValuePair("searchkey", ""));
		nameValuePairs.add(new BasicNameValuePair("pagesize", PAGE_SIZE + ""));
		nameValuePairs.add(new BasicNameValuePair("pageindex", pageIndex + ""));
		// Remembers which list this request belongs to; a tab switch or reload replaces dataList,
		// and each callback compares identity to drop stale replies.
		final List<AssociatVo> requestList = dataList;
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("http://api.backend.example/app/v1/user/relevance/list", nameValuePairs,
				new HttpCallBack() {
					@Override
					public void onSuccess(String data) {
						if (requestList != dataList) {
							return;
						}
						Type type = new TypeToken<List<AssociatVo>>() {
						}.getType();
						List<AssociatVo> infoList = new Gson().fromJson(data,
								type);
						// Appends when rows came back, or on page one so even an empty first page
						// refreshes the view; an empty later page changes nothing and leaves
						// isLoadingData true, which ends paging.
						if (!StringUtil.isEmptyList(infoList)
								|| pageIndex == 1) {
							dataList.addAll(infoList);
							adapter.setList(dataList);
							adapter.notifyDataSetChanged();
							// Only a full page suggests more data: 10 rows move pageIndex from 1
							// to 2 and re-enable scrolling, while 7 rows leave loading blocked.
							if (infoList.size() == PAGE_SIZE) {
								isLoadingData = false; // 允许加载下一页
								pageIndex += 1;
							}
						}
					}
					@Override
					public void onFailure() {
						// Re-enables loading so a later scroll retries the same pageIndex.
						if (requestList == dataList) {
							isLoadingData = false; // 表示加载数据完毕
						}
						super.onFailure();
					}
					@Override
					public void onCancelled() {
						if (requestList == dataList) {
							isLoadingData = false; // 表示加载数据完毕
						}
						super.onCancelled();
					}
				});
	}

	// 设置选择器状态
	private void setSeletor(int pos) {
		// Both tabs are cleared first so exactly one shows as selected; the indicator counts from
		// 0, hence pos - 1.
		my_associated.setSelected(false);
		associated_me.setSelected(false);
		switch (pos) {
		case 1:
			my_associated.setSelected(true);
			break;
		case 2:
			associated_me.setSelected(true);
			break;
		default:
			break;
		}

		filterUi.setCurrentItem(pos - 1);
		current = pos;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (associatedCustRequestCode == requestCode) {
			switch (resultCode) {
			// Rebuilds the list from page one with a new adapter and keeps the current utype.
			case 1220: // 关联顾问设置成功
				pageIndex = 1;
				dataList = new ArrayList<AssociatVo>();
				adapter = new AssociatedCustAdapter(context, dataList);
				associated_list.setAdapter(adapter);
				getAssociatInfo();
				break;

			default:
				break;
			}
		}
	}
}
