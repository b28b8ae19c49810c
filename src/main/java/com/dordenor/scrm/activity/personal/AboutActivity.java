/*
 * Shows a bundled HTML about page in a WebView and lets that page close the screen by calling back
 * into the activity through a JavaScript bridge.
 */
package com.dordenor.scrm.activity.personal;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;

/**
 * 关于页
 * 
 */
public class AboutActivity extends BaseActivity {

	private Handler mHandler = new Handler();
	private WebView bodyWv;
		
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_webview);
	}

	@Override
	protected void findAllViewById() {
		bodyWv = (WebView) findViewById(R.id.wv_body);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void initData() {
		WebSettings webSettings =bodyWv.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		// Skips the cache so edits to the asset page show on each load.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Registers this activity as window.android, so page script can call fnishactivity; on API
		// 17 and above only @JavascriptInterface methods are reachable from script.
		bodyWv.addJavascriptInterface(this, "android");
		bodyWv.loadUrl("file:///android_asset/aboutus.html");
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected void onClick(int id) {
	}
	
	@JavascriptInterface
	public void fnishactivity(){
		finish();
	}
	
}
