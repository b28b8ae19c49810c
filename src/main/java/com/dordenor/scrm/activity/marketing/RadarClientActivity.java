/*
 * Lists customers near the device's position, in pages of 10, using the Baidu location SDK for the
 * coordinate. initData starts the location client. The first usable fix stores
 * "longitude,latitude" in point, clears the list, resets to page one, requests that page and stops
 * the client. processLogic also sends one request at startup, before any fix may have arrived.
 * Responses compare the point they were built with against the current one, so a stale reply
 * cannot add rows to the refreshed list. Paging uses the scroll listener and the isLoadingData,
 * isHaveMore and pageIndex fields.
 */
package com.dordenor.scrm.activity.marketing;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity2;
import com.dordenor.scrm.activity.marketing.adapter.RadarClientAdapter;
import com.dordenor.scrm.activity.marketing.entity.RadarClient;
import com.dordenor.scrm.utils.ImageHelper;
import com.dordenor.scrm.utils.StringUtil;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * Name：RadarClientActivity.java
 * Description：雷达客户
 *
 */
public class RadarClientActivity extends BaseActivity2 {
	
	private static final int PAGE_SIZE = 10;
	private TextView recommendnumTv;
	private ListView radarLv;
	private RadarClientAdapter adapter;
	private List<RadarClient> clients;
	private View footerView;
	private ImageHelper imageHelper;
	private LocationClient locationClient;
	private String point;
	/**
	 * Counts location callbacks that brought no location. Once it passes 10, the next callback
	 * reports failure and stops the client.
	 */
	private int localnum;
	
	/** 是否正在加载数据 */
	private boolean isLoadingData = true;
	/** 当前页码 从1开始 */
	private int pageIndex = 1;
	/** 是否有更多数据 */
	private boolean isHaveMore = false;
	
	/**
	 * 实例化定位监听器
	 */
	private BDLocationListener locationListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Tested first, so once there have been 11 empty callbacks, even a real location on
			// the 12th callback is ignored and the toast is shown.
			if(localnum > 10){
				Toast.makeText(context, "定位失败", Toast.LENGTH_SHORT).show();
				locationClient.stop();
			} else if (location != null) {
				point = location.getLongitude() + "," + location.getLatitude();
				// Rows for an earlier coordinate are dropped and paging restarts from page one for
				// the new point.
				clients.clear();
				adapter.notifyDataSetChanged();
				pageIndex = 1;
				getRadarClientList();
				// Stopping after the first usable fix ends the periodic updates set up in
				// initLocation.
				locationClient.stop();
			} else {
				localnum++;
			}
		}
	};

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_radar_custom);
		isShowNextBtn = false;
	}

	@Override
	protected void findAllViewById() {
		recommendnumTv = (TextView) findViewById(R.id.tv_recommend_times);
		radarLv = (ListView) findViewById(R.id.lv_radar_client);
		footerView = getLayoutInflater().inflate(R.layout.list_floor_loading,
				null);
	}

	@Override
	protected void initData() {
		titleTv.setText("雷达客户");
		locationClient = new LocationClient(getApplicationContext());
		initLocation();
		// Location results arrive later through locationListener. The list and the first request
		// do not wait for them.
		locationClient.start();
		clients = new ArrayList<RadarClient>();
		adapter = new RadarClientAdapter(context, clients);
	}

	@Override
	protected void setListener() {
		radarLv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 列表数据不在加载中，拉到底部自动加载更多
				if (isLoadingData == false && (firstVisibleItem + visibleItemCount) >= totalItemCount) {
					if(isHaveMore){
						addFooter();
						// 获取更多数据
						System.out.println("==============onScroll===============");
						getRadarClientList();
					}
				}
			}
		});
	}

	@Override
	protected void processLogic() {
		addFooter();
		radarLv.setAdapter(adapter);
		System.out.println("==============processLogic===============");
		// The first request goes out with whatever point holds now, which is null if no fix has
		// arrived yet.
		getRadarClientList();
	}

	@Override
	protected void onClick(int id) {
	}

	@Override
	protected void onDestroy() {
		locationClient.stop();
		super.onDestroy();
	}
	
	/**
	 * 添加底部加载提示
	 */
	private void addFooter() {
		radarLv.addFooterView(footerView);
	}
	
	/**
	 * 移除底部加载提示
	 */
	private void removeFooter() {
		radarLv.removeFooterView(footerView);
	}

	/**
	 * 获取雷达客户
	 */
	private void getRadarClientList() {
		// Both flags are changed before sending, so onScroll cannot start a second request while
		// this one runs. isHaveMore comes back only on a full page.
		isLoadingData = true;
		isHaveMore = false;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("coordinate", point));
		nameValuePairs.add(new BasicNameValuePair("pagesize", PAGE_SIZE + ""));
		nameValuePairs.add(new BasicNameValuePair("pageindex", pageIndex + ""));
		// Captures the coordinate this request was built with, for the check in onSuccess.
		final String requestPoint = point;
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		String url = "http://api.example/app/v1/radar/customer/list";
		httpApi.sendHttpRequest(url, nameValuePairs, new HttpCallBack() {
			@Override
			public void onSuccess(String data) {
				// The check compares references, so any reassignment of point since the request
				// was built drops this reply. For example, the startup request built with a null
				// point is discarded once a fix has set point.
				if (requestPoint != point) {
					return;
				}
				Type type = new TypeToken<List<RadarClient>>() {
				}.getType();
				List<RadarClient> list = new Gson().fromJson(data, type);
				if (!StringUtil.isEmptyList(list)) {
					clients.addAll(list);
					adapter.notifyDataSetChanged();
					// A full page of 10 moves to the next page and allows more. A shorter or empty
					// page leaves isHaveMore false, which ends paging.
					if (list.size() == PAGE_SIZE) {
						pageIndex += 1;
						isHaveMore = true;
					}
				}
				isLoadingData = false;
				removeFooter();
			}

			@Override
			public void onFalse() {
				// 取消加载动画
				isLoadingData = false;
				// isHaveMore stays false after an error, so scrolling requests nothing further.
				// Only a new location fix resets the list and requests again.
				removeFooter();
				super.onFalse();
			}

			@Override
			public void onFailure() {
				// 取消加载动画
				isLoadingData = false;
				removeFooter();
				super.onFailure();
			}

			@Override
			public void onCancelled() {
				// 取消加载动画
				isLoadingData = false;
				removeFooter();
				super.onCancelled();
			}
		});
	}
	
	/**
	 * 初始化LocationClientOption类
	 */
	private void initLocation(){
		 LocationClientOption option = new LocationClientOption();
		 option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//设置定位模式
		 option.setCoorType("bd09ll");//设置返回的定位结果坐标系
		 // An interval of 5000 ms asks the SDK for periodic fixes, so empty results keep arriving
		 // and adding to localnum until a fix is usable.
		 option.setScanSpan(5000);
		 option.setIsNeedAddress(true);//设置需要地址信息
		 locationClient.setLocOption(option);
		 // The listener is registered before initData calls start, so no callback is missed.
		 locationClient.registerLocationListener(locationListener);
	}
}
