/*
 * Shows a rules or notice page in a WebView, choosing the title from the int extra "code" (1 when
 * absent) across cases 1 to 10. Every case loads the same page address. Only code 2 appends the
 * "id" extra, URL-encoded, and only when that extra is non-empty. A code outside 1 to 10 leaves
 * the title as laid out and loads nothing.
 */
package com.dordenor.scrm.activity.marketing.myshare;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;

/**
 * 规则说明页面
 * 
 * */
public class ShareRuleActivity extends BaseActivity {
	private ImageButton backIb;
	private TextView pagetitleTv;
	private TextView ruleTv;
	private WebView ruleWv;
	/**
	 * Optional page id from the "id" extra; only code 2 reads it.
	 */
	private String id;
	/**
	 * Page selector from the "code" extra; defaults to 1.
	 */
	int dail;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_share_rule);
	}

	@Override
	protected void findAllViewById() {
		backIb = (ImageButton) findViewById(R.id.ib_back);
		pagetitleTv = (TextView) findViewById(R.id.tv_pagetitle);
		ruleTv = (TextView) findViewById(R.id.tv_my_pitch);
		ruleWv = (WebView) findViewById(R.id.wv_share_rule);
	}

	@Override
	protected void initData() {
		// INVISIBLE, not GONE, hides the unused top-right text while keeping its layout space.
		ruleTv.setVisibility(View.INVISIBLE);

		WebSettings webSettings = ruleWv.getSettings();
		// JavaScript is enabled for the page. Wide viewport with overview mode scales the page to
		// the screen width, and LOAD_NO_CACHE fetches it fresh on every open.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		dail = intent.getIntExtra("code",1);
		switch (dail) {
		//秒杀规则
		case 1:
			pagetitleTv.setText("秒杀规则");
			ruleWv.loadUrl("http://api.backend.example/scrm/html/share-rule.html?id=");
			break;
		//分享规则
		case 2:
			pagetitleTv.setText("分享规则");
			// A null or empty id loads the address with an empty id value, the same as the other
			// codes.
			if (TextUtils.isEmpty(id)) {
				ruleWv.loadUrl("http://api.backend.example/scrm/html/share-rule.html?id=");
			} else {
				// Uri.encode escapes characters such as spaces and ampersands. An id of "a&b" goes
				// out as "a%26b" and cannot add a second query parameter.
				ruleWv.loadUrl("http://api.backend.example/scrm/html/share-rule.html?id="+Uri.encode(id));
			}
				break;
        //优惠券购买须知
		case 3:
			pagetitleTv.setText("优惠券购买须知");
			ruleWv.loadUrl("http://api.backend.example/scrm/html/share-rule.html?id=");
			break;
		//注册须知
		case 4:
			pagetitleTv.setText("注册须知");
			ruleWv.loadUrl("http://api.backend.example/scrm/html/share-rule.html?id=");
			break;
		//排号规则
		case 5:
			pagetitleTv.setText("排号规则");
			ruleWv.loadUrl("http://api.backend.example/scrm/html/share-rule.html?id=");
			break;
		//认购协议
		case 6:
			pagetitleTv.setText("认购协议");
			ruleWv.loadUrl("http://api.backend.example/scrm/html/share-rule.html?id=");
			break;
		//活动规则
		case 7:
			pagetitleTv.setText("活动规则");
			ruleWv.loadUrl("http://api.backend.example/scrm/html/share-rule.html?id=");
			break;
		//关于页面
		case 8:
			pagetitleTv.setText("关于易房");
			ruleWv.loadUrl("http://api.backend.example/scrm/html/share-rule.html?id=");
			break;
		//秒杀活动详情规则
		case 9:
			pagetitleTv.setText("秒杀活动详情规则");
			ruleWv.loadUrl("http://api.backend.example/scrm/html/share-rule.html?id=");
			break;
		case 10:
			pagetitleTv.setText("优惠劵活动详情规则");
			ruleWv.loadUrl("http://api.backend.example/scrm/html/share-rule.html?id=");
			break;
		default:
			break;
		}
	}

	@Override
	protected void setListener() {
		backIb.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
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
}
