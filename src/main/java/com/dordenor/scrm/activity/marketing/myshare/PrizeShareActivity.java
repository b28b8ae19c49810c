/*
 * Lists marketing activities that can be shared, fetched ten per page, and opens a detail screen
 * for a tapped one. isLoadingData blocks requests while one is in flight. A full page advances
 * pageIndex and unlocks, a short or empty page stops paging, and after a failure a touch scroll
 * re-enables loading. The loading footer is a layout view toggled by visibility, not a ListView
 * footer. A tapped row's object is passed to ActNowShareActivity as a Serializable extra under the
 * key PrizeSharevO.
 */
package com.dordenor.scrm.activity.marketing.myshare;

import android.annotation.SuppressLint;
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
import com.dordenor.scrm.activity.marketing.adapter.PrizeShareAdapter;
import com.dordenor.scrm.activity.marketing.entity.PrizeShareDVo;
import com.dordenor.scrm.activity.marketing.entity.PrizeSharevO;
import com.dordenor.scrm.utils.MyShare;
import com.dordenor.scrm.utils.StringUtil;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PrizeShareActivity extends BaseActivity {
	
	private static final int PAGE_SIZE = 10;
	private TextView titleTv,tv_my_pitch;
	private ImageView backIv;
	private ListView lv_prize_share;
	private PrizeShareAdapter adapter;
	private List<PrizeSharevO> listData;
	/**
	 * Found in the layout rather than inflated into the list, so it is never one of the ListView's
	 * rows or part of totalItemCount.
	 */
	private LinearLayout footerView;
	private int pageIndex = 1;
	private boolean isLoadingData = true;
	private boolean loadFailed = false;
	
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_prize_share);
	}

	@SuppressLint("InflateParams")
	@Override
	protected void findAllViewById() {
		backIv = (ImageView) findViewById(R.id.ib_back);
		titleTv = (TextView) findViewById(R.id.tv_pagetitle);
		tv_my_pitch=(TextView)findViewById(R.id.tv_my_pitch);
		// The header's right-hand text becomes visible and clickable; its click opens
		// MyShareActivity.
		tv_my_pitch.setText("我的分享");
		tv_my_pitch.setVisibility(View.VISIBLE);
		tv_my_pitch.setClickable(true);
		
		lv_prize_share = (ListView) findViewById(R.id.lv_prize_share);
		footerView=(LinearLayout) findViewById(R.id.loading);
	}

	@Override
	protected void initData() {
		titleTv.setText(R.string.prize_title);
	}

	@Override
	protected void setListener() {
		backIv.setOnClickListener(this);
		tv_my_pitch.setOnClickListener(this);
		
		lv_prize_share.setOnScrollListener(new AbsListView.OnScrollListener() {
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
                	// Here totalItemCount counts only data rows: with 10 rows, firstVisibleItem 3
                	// plus visibleItemCount 7 reaches 10 and requests the next page.
                	getPrizeShareList();
                }
			}
		});

		lv_prize_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {

				// pos indexes listData directly because no header or footer rows offset it.
				PrizeSharevO vo=(PrizeSharevO) listData.get(pos);
				Intent intent=new Intent(context, ActNowShareActivity.class);
				Bundle bd = new Bundle();
				bd.putSerializable("PrizeSharevO", vo);
				intent.putExtras(bd);
				startActivity(intent);
			}
		});
	}

	
	@Override
	protected void processLogic() {
		// One MyShare instance is made here and handed to the adapter with the list it renders.
		MyShare shareApi = new MyShare(PrizeShareActivity.this);
		listData=new ArrayList<PrizeSharevO>();

		adapter=new PrizeShareAdapter(context, listData, shareApi);
		lv_prize_share.setAdapter(adapter);
		
		getPrizeShareList();
		
	}
	
	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.ib_back://退出页面
			finish();
			break;
		case R.id.tv_my_pitch://我的分享
			startActivity(new Intent(context, MyShareActivity.class));
			
			break;
		default:
			break;
		}
	}
	
	private void addFooter(){
		footerView.setVisibility(View.VISIBLE);
	}
	
	private void removeFooter(){
		footerView.setVisibility(View.GONE);
	}
	
	/**
	 * 获取抽奖中的活动列表数据
	 */
	private void getPrizeShareList(){
		addFooter();
		isLoadingData=true;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("pagesize",PAGE_SIZE+""));
		nameValuePairs.add(new BasicNameValuePair("pageindex",pageIndex+""));
		HttpApi httpApi=new HttpApi(context,HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("http://api.crm.example/app/v1/activity/list", nameValuePairs, new HttpCallBack() {
			@Override
			public void onSuccess(String data) {
				Type type=new TypeToken<List<PrizeSharevO>>() {}.getType();
				List<PrizeSharevO> infoList=new Gson().fromJson(data, type);
				
				if(!StringUtil.isEmptyList(infoList)){
					listData.addAll(infoList);
					adapter.setList(listData);
					adapter.notifyDataSetChanged();
					// Page 1 returning 10 entries sets pageIndex to 2 and unlocks; a later page of
					// 3 keeps isLoadingData true, so scrolling stops requesting.
					if(infoList.size()==PAGE_SIZE){
						isLoadingData=false;
						pageIndex++;
					}
				}
				
				removeFooter();
			}
			
			@Override
			public void onFailure() {
				// isLoadingData stays true; only a later touch scroll, which clears loadFailed,
				// allows retrying the same page.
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
	
	/**
	 * 获取活动详情
	 * @param aid
	 */
	private void getPrizeShareDatail(String aid){
		// Posts aid and parses the reply as one PrizeShareDVo. When it is not null, it opens
		// ActNowShareActivity with it under the same PrizeSharevO key the row click uses.
		loadingDialog.show();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("aid",aid));
		HttpApi httpApi=new HttpApi(context,HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("http://api.crm.example/app/v1/activity/detail", nameValuePairs, new HttpCallBack() {
			@Override
			public void onSuccess(String data) {
				Type type=new TypeToken<PrizeShareDVo>() {}.getType();
				PrizeShareDVo detail=new Gson().fromJson(data, type);
				if(detail!=null){
					Intent intent=new Intent(context, ActNowShareActivity.class);
					Bundle bd = new Bundle();
					bd.putSerializable("PrizeSharevO", detail);
					intent.putExtras(bd);
					startActivity(intent);
				}
			}
			
			@Override
			public void onFailure() {
				loadingDialog.dismiss();
				super.onFailure();
			}
			@Override
			public void onCancelled() {
				loadingDialog.dismiss();
				super.onCancelled();
			}
			// The loading dialog is dismissed here as well as in the failure and cancel callbacks.
			@Override
			public void onFinish() {
				loadingDialog.dismiss();
				super.onFinish();
			}
		});
	}

}
