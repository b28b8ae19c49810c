/*
 * Shows the user's shared activities as an endlessly scrolling list fetched ten at a time.
 * processLogic binds an empty list and requests page 1; later pages are requested from the scroll
 * listener when the last row comes into view. The scroll listener and the HTTP callbacks share
 * isLoadingData, loadFailed and pageIndex. A request locks loading, a full page unlocks it and
 * advances the page, and a short or empty page leaves it locked, so no further requests go out.
 */
package com.dordenor.scrm.activity.marketing.myshare;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.marketing.adapter.MyShareAdapter;
import com.dordenor.scrm.activity.marketing.entity.MyShareVo;
import com.dordenor.scrm.utils.StringUtil;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyShareActivity extends BaseActivity {
	private static final int PAGE_SIZE = 10;
	private TextView titleTv,topTv;
	private ImageView backIv;
	private ListView lv_my_share;
	private MyShareAdapter adapter;
	private List<MyShareVo> listData;
	private View footerView;
	private int pageIndex = 1;
	/**
	 * Starts true so scroll events before the first reply cannot start a second request.
	 */
	private boolean isLoadingData = true;
	/**
	 * Set on failure; the next touch scroll clears it and re-enables loading, so reaching the
	 * bottom retries the same pageIndex.
	 */
	private boolean loadFailed = false;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_my_share);
	}

	@Override
	protected void findAllViewById() {
		backIv = (ImageView) findViewById(R.id.ib_back);
		titleTv = (TextView) findViewById(R.id.tv_pagetitle);
		topTv = (TextView) findViewById(R.id.tv_my_pitch);
		lv_my_share = (ListView) findViewById(R.id.lv_my_share);
		footerView=getLayoutInflater().inflate(R.layout.list_floor_loading, null);
	}

	@Override
	protected void initData() {
		titleTv.setText(R.string.my_share_title);
		topTv.setText(R.string.my_share_top);
	}

	@Override
	protected void setListener() {
		backIv.setOnClickListener(this);
		topTv.setOnClickListener(this);
		
		lv_my_share.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(loadFailed&& scrollState==AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
					loadFailed=false;
					isLoadingData=false;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				//判断滚动到底部  
                if(!isLoadingData&& firstVisibleItem+visibleItemCount>=totalItemCount){
                	// Row counts include the loading footer: 10 items plus footer,
                	// firstVisibleItem 5 and visibleItemCount 6 give 11 >= 11, so a load starts.
                	getMyShareList();
                }
			}
		});

	}

	@Override
	protected void processLogic() {
		listData=new ArrayList<MyShareVo>();
		adapter=new MyShareAdapter(context, listData);
		lv_my_share.setAdapter(adapter);
		
		getMyShareList();
	}
	
	/**
	 * The count check keeps repeated calls from adding the footer twice.
	 */
	private void addFooter(){
		if(lv_my_share.getFooterViewsCount()==0){
			lv_my_share.addFooterView(footerView);
		}
	}
	
	private void removeFooter(){
		if(lv_my_share.getFooterViewsCount()>0){
			lv_my_share.removeFooterView(footerView);
		}
	}
	
	/**
	 * 获取我的分享的活动列表数据
	 */
	private void getMyShareList(){
		addFooter();
		isLoadingData=true;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("pagesize",PAGE_SIZE+""));
		nameValuePairs.add(new BasicNameValuePair("pageindex",pageIndex+""));
		HttpApi httpApi=new HttpApi(context,HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("http://api.crm.example/app/v1/user/activity/list", nameValuePairs, new HttpCallBack() {
			@Override
			public void onSuccess(String data) {
				Type type=new TypeToken<List<MyShareVo>>() {}.getType();
				List<MyShareVo> infoList=new Gson().fromJson(data, type);
				
				if(!StringUtil.isEmptyList(infoList)){
					listData.addAll(infoList);
					adapter.setList(listData);
					adapter.notifyDataSetChanged();
					// Page 1 with 10 items moves pageIndex to 2 and unlocks; a page of 4 leaves
					// isLoadingData true and ends paging.
					if(infoList.size()==PAGE_SIZE){
						isLoadingData=false;
						pageIndex++;
					}
				}
				
				removeFooter();
			}
			@Override
			public void onFailure() {
				// isLoadingData stays true, so no retry happens until a touch scroll.
				loadFailed=true;
				removeFooter();
				super.onFailure();
			}
			@Override
			public void onCancelled() {
				// Unlocks at once, so the next scroll to the bottom re-requests the same page.
				isLoadingData=false;
				removeFooter();
				super.onCancelled();
			}
		});
	}
	
	
	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.ib_back://退出页面
			finish();
			break;
		case R.id.tv_my_pitch://我要抽奖
			Intent intent = new Intent(context, SharePrizeActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
