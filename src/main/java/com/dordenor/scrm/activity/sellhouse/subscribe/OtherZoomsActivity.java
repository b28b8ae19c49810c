/*
 * Lists houses for the industry passed in the intent, one page at a time, and opens
 * ZoomSourceActivity for the tapped house. When that screen returns result 1060 with a non-empty
 * rid, this screen passes the room's name, rid, hid and amounts back to its caller under 1060 and
 * closes. gjjhHttp posts industry, pagesize and pageindex and appends each reply to dataList. A
 * full page advances pageindex and sets isScroll again, and onScroll then loads the next page when
 * the list reaches its end. The first successful load creates the adapter; later loads only notify
 * it.
 */
package com.dordenor.scrm.activity.sellhouse.subscribe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.sellhouse.adapter.SelectListAdapter;
import com.dordenor.scrm.entity.HouseVo;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 选择房源
 * 
 *
 */
public class OtherZoomsActivity extends BaseActivity {
	private TextView tv_pagetitle, tv_my_pitch;// tv_pagetitle --标题
	private ImageView backIv;// 返回键
	/**
	 * Set in findAllViewById and used for intents, toasts and the adapter, so it must be set
	 * before the first load.
	 */
	private Context context;
	private ListView select_list;
	private SelectListAdapter adapter;
	private View footerView;// 底脚图标,在上拉加载时候显示
	/**
	 * Handed to SelectListAdapter as its page number; this screen never changes it.
	 */
	private int curPage = 14;
	private String industry;
	private int pageSize = 10;
	private int pageindex = 1;
	/**
	 * Allows the next page load. gjjhHttp clears it before sending, so repeated onScroll calls at
	 * the bottom start no second request. It is set again after a full page, after a cancel, or by
	 * a touch scroll after a failure.
	 */
	private Boolean isScroll = false;
	private Boolean firstInit = false;
	private boolean loadFailed = false;
	private List<Map<String, Object>> dataList;
	/**
	 * Used both as the request code for ZoomSourceActivity and as the result code this screen
	 * returns.
	 */
	private int OtherZoomsCode = 1060;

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
		footerView = getLayoutInflater().inflate(R.layout.list_floor_loading, null);
		context = this;
	}

	@Override
	protected void initData() {
		glgw();
		industry = getIntent().getStringExtra("industry");
		dataList = new ArrayList<Map<String, Object>>();
	}

	@Override
	protected void setListener() {
		backIv.setOnClickListener(this);
		tv_my_pitch.setOnClickListener(this);
		// 选择房源
		select_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Positions at or past dataList's size belong to the loading footer, which has no
				// house behind it.
				if (position >= dataList.size()) {
					return;
				}
				Intent intents = new Intent(context, ZoomSourceActivity.class);
				// name4 holds the house id stored in onSuccess.
				String hid = dataList.get(position).get("name4").toString();
				intents.putExtra("hid", hid);
				intents.putExtra("industry", industry);
				startActivityForResult(intents, OtherZoomsCode);
			}
		});
		select_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// After a failure, touching to scroll allows a retry, and onScroll then asks again
				// for the same pageindex, which the failure did not advance.
				if (loadFailed && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					loadFailed = false;
					isScroll = true;
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) { 
				// With firstVisibleItem 6 and 4 visible rows of 10, 6 + 4 >= 10, so the next page
				// loads.
				if (isScroll && (firstVisibleItem + visibleItemCount >= totalItemCount)){
					gjjhHttp();
				}
			}
		});
	}

	@Override
	protected void processLogic() {
		// Set before the first load so that its success creates and attaches the adapter.
		firstInit = true;
		gjjhHttp();
	}

	@Override
	protected void onClick(int id) {

		switch (id) {
		case R.id.ib_back:// 返回
			finish();
			break;
		default:
			break;
		}
	}

	protected void glgw() {
		tv_pagetitle.setText("选择房源");
		tv_my_pitch.setVisibility(View.GONE);
	}

	/**
	 * 加载列表
	 */
	public void gjjhHttp() {
		// 先添加底脚,加载时显示
		addFooter();
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("industry", industry));
		nameValuePairs.add(new BasicNameValuePair("pagesize", pageSize + ""));
		nameValuePairs.add(new BasicNameValuePair("pageindex", pageindex + ""));
		// Cleared before sending, not in the callbacks, so scroll events during the request cannot
		// start another.
		isScroll = false;
		httpApi.sendHttpRequest("http://api.backend.example/app/v1/subscription/house/list",
				nameValuePairs, new HttpCallBack() {
					@Override
					public void onSuccess(String data) {
						removeFooter();
						java.lang.reflect.Type type = new TypeToken<List<HouseVo>>() {
						}.getType();
						List<HouseVo> da = new Gson().fromJson(
								data, type);
						// An empty page shows 暂无数据 and leaves isScroll false, so scrolling loads
						// nothing more.
						if (!da.isEmpty()) {
							for (int i = 0; i < da.size(); i++) {
								Map<String, Object> datamap = new HashMap<String, Object>();
								datamap.put("name", da.get(i).getName());
								// A house with number 12 is shown as 12套可售出房源.
								datamap.put("name2", da.get(i).getNumber() + "套可售出房源");
								datamap.put("name3", da.get(i).getImgurl());
								datamap.put("name4", da.get(i).getHid());
								dataList.add(datamap);
							}
							if (firstInit) {
								adapter = new SelectListAdapter(context,dataList, curPage);
								select_list.setAdapter(adapter);
								firstInit = false;
							} else {
								// The adapter gets the same dataList, which holds every page
								// loaded so far.
								adapter.setListData(dataList);
								adapter.notifyDataSetChanged();
							}
							// With pageSize 10, a reply of 10 houses moves to page 2 and allows
							// loading; a reply of 7 ends paging.
							if (pageSize == da.size()) {
								isScroll = true;
								pageindex += 1;
							}
						} else {
							Toast.makeText(context, "暂无数据", Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onFailure() {
						Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
						removeFooter();
						// isScroll stays false here, so only a touch scroll, through loadFailed,
						// allows a retry.
						loadFailed = true;
						super.onFailure();
					}
					@Override
					public void onCancelled() {
						removeFooter();
						// A cancelled request allows a retry on the next scroll to the bottom,
						// with the same pageindex.
						isScroll = true;
						super.onCancelled();
					}
				});
	}

	private void addFooter() {
		// Called at the start of every request; each callback path removes the footer again.
		select_list.addFooterView(footerView);
	}

	private void removeFooter() {
		select_list.removeFooterView(footerView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (OtherZoomsCode == requestCode) {
			switch (resultCode) {
			case 1060: {
				Bundle bundle = data.getExtras();
				String name = bundle.getString("name");
				String smoney = bundle.getString("smoney");
				String littlemoney = bundle.getString("littlemoney");
				String rid = bundle.getString("rid");
				String hid = bundle.getString("hid");
				// With an empty or missing rid, nothing is returned and this list stays open.
				if (rid != null && !"".equals(rid)) {
					Intent intent = new Intent();
					intent.putExtra("name", name);
					intent.putExtra("rid", rid);
					intent.putExtra("hid", hid);
					intent.putExtra("smoney", smoney);
					intent.putExtra("littlemoney", littlemoney);
					setResult(OtherZoomsCode, intent);
					finish();
				}
			}
				break;
			default:
				break;
			}
		}
	}

}
