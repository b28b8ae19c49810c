/*
 * Shows a paged list of buildings fetched from the server and opens a detail screen for the tapped
 * one. processLogic creates the shared dataList and adapter and requests page 1. getHpusesList
 * posts pagesize and pageindex, appends each returned page to dataList and advances pageIndex only
 * after a full page. The scroll listener requests the next page when the bottom is visible and
 * isLoadingData is false, so isLoadingData and loadFailed together decide when another request may
 * start. A loading view is shown in a separate frame while a request is in flight.
 */
package com.dordenor.scrm.activity.sellhouse.building;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.sellhouse.adapter.HourseSourceListAdapter;
import com.dordenor.scrm.entity.BuildHouseVo;
import com.dordenor.scrm.utils.StringUtil;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 楼盘列表页面activity
 * 
 * 
 */
public class HouseSourceActivity extends BaseActivity {
	private TextView tv_pagetitle;
	private TextView tv_my_pitch;
	private ImageView backIv;
	private ListView select_list;// 楼盘列表
	private HourseSourceListAdapter adapter;
	private List<BuildHouseVo> dataList;// 数据源
	/**
	 * Starts true so scrolling cannot start a fetch before the first page arrives. It is cleared
	 * only when a full page came back or a request was cancelled, and after a failed request on
	 * the next touch scroll.
	 */
	private boolean isLoadingData = true;// 滑动到底部异步加载楼盘数据时用
	/**
	 * Set by a failed request; the next touch scroll turns it back off and clears isLoadingData so
	 * a retry can start.
	 */
	private boolean loadFailed = false;
	/**
	 * 1-based number sent as pageindex, naming the next page to request; it moves up by one only
	 * after a full page, e.g. after a first page of 10 items it becomes 2.
	 */
	private int pageIndex = 1;// 楼盘列表加载的页数
	private static final int PAGE_SIZE = 10;// 楼盘列表加载时，一页的数量
	private Context context;
	private FrameLayout listviewLoging;
	/**
	 * Loading indicator inflated once and added to or removed from listviewLoging, not attached to
	 * the ListView itself.
	 */
	private View footerView;
	/**
	 * True while footerView is attached; addFooter and removeFooter check it so the view is never
	 * added twice, since adding a view that already has a parent throws.
	 */
	private boolean isLoding = false;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_additem_list);
	}

	@Override
	protected void findAllViewById() {
		tv_pagetitle = (TextView) findViewById(R.id.tv_pagetitle);
		tv_my_pitch = (TextView) findViewById(R.id.tv_my_pitch);
		backIv = (ImageView) findViewById(R.id.ib_back);
		select_list = (ListView) findViewById(R.id.select_list);
		context = this;
		listviewLoging = (FrameLayout) findViewById(R.id.listviewLoging);
		footerView = getLayoutInflater().inflate(
				R.layout.list_floor_loading, null);
	}

	@Override
	protected void initData() {
		tv_pagetitle.setText("公司楼盘");
		tv_my_pitch.setVisibility(View.GONE);
		

	}

	@Override
	protected void setListener() {
		backIv.setOnClickListener(this);
		tv_my_pitch.setOnClickListener(this);
		select_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// position is used directly as an index into dataList.
				String hid=dataList.get(position).getHid();
				String ptype=dataList.get(position).getPtype();
				// The building id and its type must both be non-empty before the detail screen can
				// open; otherwise only a toast is shown.
				if(hid==null||"".equals(hid)||ptype==null||"".equals(ptype)){
					Toast.makeText(context, "获取楼盘信息失败", Toast.LENGTH_LONG).show();			
				}else{
					// Only the first character of ptype is passed on to the detail screen.
					ptype=ptype.substring(0,1);
					Intent intents = new Intent(context,BuildingDetailActivity.class);
					intents.putExtra("hid",hid);
					intents.putExtra("ptype",ptype);
					startActivity(intents);
				}			

			}
		});
		select_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (loadFailed
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					loadFailed = false;
					isLoadingData = false;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// True when the last item is on screen: with first 5, visible 5 and total 10,
				// 5+5>=10 triggers. An empty list (0+0>=0) also matches, so isLoadingData alone
				// keeps this from firing on every scroll callback.
				if (!isLoadingData && firstVisibleItem + visibleItemCount >= totalItemCount) {
					getHpusesList();
				}

			}
		});
	}

	@Override
	protected void processLogic() {
		// A new list and page 1, so the adapter starts empty; the click listener and the response
		// handler both read this same list.
		dataList = new ArrayList<BuildHouseVo>();
		pageIndex = 1;
		adapter = new HourseSourceListAdapter(context,dataList);
		select_list.setAdapter(adapter);
		getHpusesList();
	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.ib_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Called at the start of every request to show the loading view.
	 */
	private void addFooter() {
		if (!isLoding) {
			listviewLoging.addView(footerView);
			isLoding = true;
		}
	}

	private void removeFooter() {
		if (isLoding) {
			listviewLoging.removeView(footerView);
			isLoding = false;
		}
	}
	
	private void getHpusesList(){
		addFooter();
		// Set before sending so further onScroll calls during this request do not start a
		// duplicate.
		isLoadingData=true;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("pagesize",
				String.valueOf(PAGE_SIZE)));
		nameValuePairs.add(new BasicNameValuePair("pageindex", String
				.valueOf(pageIndex)));
		HttpApi httpApi = new HttpApi(context,
				HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("http://api.scrm.example/app/v1/house/list",
				nameValuePairs, new HttpCallBack() {
					@Override
					public void onSuccess(String data) {
						Type houseDetailsType = new TypeToken<List<BuildHouseVo>>() {}.getType();
						final List<BuildHouseVo> da = new Gson().fromJson(data,
								houseDetailsType);
						// Non-empty results are appended; an empty or null result on page 1 still
						// refreshes the adapter so the empty list is shown, while an empty later
						// page changes nothing.
						if (!StringUtil.isEmptyList(da) || pageIndex == 1) {
							if (da != null) {
								dataList.addAll(da);
							}
							adapter.setListData(dataList);
							adapter.notifyDataSetChanged();
							// Only a full page of PAGE_SIZE items re-enables scroll fetching: 10
							// items moves page 1 to 2, while 7 items leaves isLoadingData true and
							// no further page is requested.
							if (da != null && da.size() == PAGE_SIZE) {
								isLoadingData = false;
								pageIndex++;
							}
						}
						// Hidden after every successful response, whether or not data was added.
						removeFooter();

					}

					@Override
					public void onFailure() {
						// Setting loadFailed lets the next touch scroll to the bottom retry the
						// same pageIndex, which was not advanced.
						loadFailed = true;
						removeFooter();
						super.onFailure();
					}

					@Override
					public void onCancelled() {
						// A cancelled request unlocks loading without advancing pageIndex, so the
						// next bottom scroll asks for the same page again.
						isLoadingData = false;
						removeFooter();
						super.onCancelled();
					}

				});
	}

}
