/*
 * Shows one news item in a WebView. initData reads the "id" extra, and processLogic appends it to
 * the news page URL and loads it with JavaScript enabled and the cache bypassed. processLogic
 * relies on initData having set both url and newsId.
 */
package com.dordenor.scrm.activity.marketing;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;

/**
 * 动态详情
 * 
 */
public class TrendsDetailsActivity extends BaseActivity {

	private ImageView backIv;
	private TextView titleTv, topTv;
	private WebView wetailsWv;// 详情
	private String url;
	private String newsId;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_trends_details);
	}

	@Override
	protected void findAllViewById() {
		backIv = (ImageView) findViewById(R.id.ib_back);
		titleTv = (TextView) findViewById(R.id.tv_pagetitle);
		topTv = (TextView) findViewById(R.id.tv_my_pitch);
		wetailsWv = (WebView) findViewById(R.id.wv_house_details);
	}

	@Override
	protected void initData() {
		titleTv.setText(R.string.trends_details_title);
		topTv.setVisibility(View.INVISIBLE);
		// The id is appended as given; for example, id "42" gives a URL ending in news.html?id=42.
		// A missing extra is null, which string concatenation turns into "null".
		url = "http://api.mobile.example/app/html/news.html?id=";
		newsId = getIntent().getStringExtra("id");
	}

	@Override
	protected void setListener() {
		backIv.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		WebSettings webSet = wetailsWv.getSettings();
		webSet.setJavaScriptEnabled(true);
		// A wide viewport with overview mode makes the page lay out at its own width and then zoom
		// out to fit the screen.
		webSet.setUseWideViewPort(true);
		webSet.setLoadWithOverviewMode(true);
		// Each load fetches the page from the network instead of the cache.
		webSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
		wetailsWv.loadUrl(url + newsId);
	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.ib_back:
			finish();
			break;
		}

	}

}
