/*
 * Shows share-prize records in a list under two tabs. Checking a tab moves the underline
 * indicator, sets gettype to 1 or 2, swaps in a fresh empty list and adapter, and calls
 * getSharePrizeList. processLogic does the same first load with gettype still 1. getSharePrizeList
 * posts gettype, parses the reply as a JSON array of SharePireVo and appends it to listData, the
 * same list the adapter holds.
 */
package com.dordenor.scrm.activity.marketing.myshare;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.marketing.adapter.SharePrizeAdapter;
import com.dordenor.scrm.activity.marketing.entity.SharePireVo;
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
 * 分享中奖
 * 
 * */
public class SharePrizeActivity extends BaseActivity {
	private ImageView backIv;
	private TextView titleTv;
	private TextView topTv;
	private ListView lv_draw;
	private UnderlineIndicator ui_comments;
	private RadioGroup rg_comments;
	private List<SharePireVo> listData;
	private View footerView;
	private SharePrizeAdapter adapter;
	/**
	 * Tab selector sent as the "gettype" form value: 1 for rb_houses, 2 for rb_home. It starts at
	 * 1 to match indicator item 0.
	 */
	private int gettype = 1;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_share_prize);
	}

	@Override
	protected void findAllViewById() {
		backIv = (ImageView) findViewById(R.id.ib_back);
		titleTv = (TextView) findViewById(R.id.tv_pagetitle);
		topTv = (TextView) findViewById(R.id.tv_my_pitch);
		lv_draw = (ListView) findViewById(R.id.lv_draw);
		ui_comments = (UnderlineIndicator) findViewById(R.id.ui_comments_favorable);
		rg_comments = (RadioGroup) findViewById(R.id.rg_comments_favorable);
		footerView = getLayoutInflater().inflate(R.layout.list_floor_loading,
				null);	
	}

	@Override
	protected void initData() {
		titleTv.setText(R.string.share_prize_title);
		topTv.setVisibility(View.GONE);
		// Two indicator pages, one for each radio button handled in setListener.
		ui_comments.setPageCount(2);
		ui_comments.setCurrentItem(0);
	}
	
	
	@Override
	protected void setListener() {
		backIv.setOnClickListener(this);
		rg_comments
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkId) {
						switch (checkId) {
							case R.id.rb_houses:
								ui_comments.setCurrentItem(0);
								gettype = 1;
								break;
							case R.id.rb_home:
								ui_comments.setCurrentItem(1);
								gettype = 2;
								break;	
						}
						// A new list object, not a cleared one, lets a reply still in flight for
						// the previous tab see that listData has changed and drop itself.
						listData = new ArrayList<SharePireVo>();
						adapter = new SharePrizeAdapter(context, listData);
						lv_draw.setAdapter(adapter);
						getSharePrizeList();
					}
				});			
	}

	@Override
	protected void processLogic() {
		listData = new ArrayList<SharePireVo>();
		adapter = new SharePrizeAdapter(context, listData);
		lv_draw.setAdapter(adapter);
		getSharePrizeList();
	}

	/**
	 * 获得中奖
	 * */
	private void getSharePrizeList() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("gettype",gettype+""));
		// Captures the list this request belongs to. Example: the screen opens on tab 1 and the
		// user switches to tab 2 before the tab-1 reply arrives. That reply finds requestList no
		// longer equal to listData and returns, so tab-1 records never land in the tab-2 list.
		final List<SharePireVo> requestList = listData;
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("http://api.backend.example/app/v1/shared/success/show",nameValuePairs, new HttpCallBack() {

			@Override
			public void onSuccess(String data) {					
					if (requestList != listData) {
						return;
					}
					Type type = new TypeToken<List<SharePireVo>>() {
					}.getType();
					List<SharePireVo> infoList = new Gson().fromJson(data,type);
					// An empty reply adds nothing and leaves the list as it was.
					if (!StringUtil.isEmptyList(infoList)) {
						listData.addAll(infoList);
						// Hands the adapter the same listData instance it was built with, then
						// redraws the rows.
						adapter.setList(listData);
						adapter.notifyDataSetChanged();
					}
			}

			
			@Override
			public void onFalse() {
				super.onFalse();
			}

			@Override
			public void onFailure() {
				super.onFailure();
			}

			@Override
			public void onCancelled() {
				super.onCancelled();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}			
		});
	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.tv_my_pitch:
			startActivity(new Intent(context, SharePrizeActivity.class));
		}
	}
}
