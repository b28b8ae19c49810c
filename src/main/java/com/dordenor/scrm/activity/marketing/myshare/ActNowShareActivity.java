/*
 * Shows one marketing activity's detail page in a WebView and lets the user share it. The
 * PrizeSharevO from the launching Intent supplies activityId, which is appended to the page URL.
 * Share outcomes arrive in a listener and are posted to a Handler as codes 1, 2 and 3. Only code
 * 2, a completed share, goes on to report the share to the server under the same activityId.
 */
package com.dordenor.scrm.activity.marketing.myshare;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.marketing.entity.PrizeSharevO;
import com.dordenor.scrm.utils.MyShare;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ActNowShareActivity extends BaseActivity{
	private TextView pagetitleTv,nowShareRuleTv,shareTv;
	private WebView wetailsWv;
	private ImageButton backIb;
	PrizeSharevO pvo;
	private String activityId,url;
	private MyShare shareApi;
	
	
	/**
	 * Built with no Looper argument, so it is bound to the thread that creates the activity, and
	 * the Toasts and shareSuccess run there whichever thread calls the share listener. Codes must
	 * match those sent in onClick: 1 error, 2 complete, 3 cancel.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
				shareSuccess();
				break;
			case 3:
				Toast.makeText(context, "分享已取消", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	
	

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_act_now_share);
	}

	@Override
	protected void findAllViewById() {
		backIb=(ImageButton)findViewById(R.id.ib_back);
		pagetitleTv=(TextView)findViewById(R.id.tv_pagetitle);
		nowShareRuleTv=(TextView)findViewById(R.id.tv_my_pitch);
		
		shareTv=(TextView)findViewById(R.id.tv_act_now_share);
		wetailsWv=(WebView)findViewById(R.id.wv_share_details);
	}

	@Override
	protected void initData() {
		pagetitleTv.setText("活动详情");
		nowShareRuleTv.setText("规则");
		// The key must match the one PrizeShareActivity uses; without the extra, activityId stays
		// null.
		pvo=(PrizeSharevO) getIntent().getSerializableExtra("PrizeSharevO");
		if(pvo!=null){
			activityId=pvo.getAid();
		}
		
		url="http://api.crm.example/scrm/html/share-detail.html?id=";
		
		shareApi = new MyShare(ActNowShareActivity.this);
	}

	@Override
	protected void setListener() {
		shareTv.setOnClickListener(this);
		nowShareRuleTv.setOnClickListener(this);
		backIb.setOnClickListener(this);

	}

	/**
	 * Needs url and activityId from initData; a null activityId is appended as the text null.
	 */
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void processLogic() {
		WebSettings webSettings=wetailsWv.getSettings();
		webSettings.setJavaScriptEnabled(true);  //设置支持javascript
		webSettings.setUseWideViewPort(true); //将图片调整到适合webView的大小  
		webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小  
		// 2 is WebSettings.LOAD_NO_CACHE, so the page is fetched from the network, never the
		// WebView cache.
		webSettings.setCacheMode(2);
		wetailsWv.loadUrl(url+activityId);

	}
	/**
	 * 分享成功后通知后台
	 * */
	private void shareSuccess(){
		// Posts activityId as pid; only the success callback adds behaviour, a second Toast.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("pid", activityId));
		HttpApi httpApi=new HttpApi(context,HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("http://api.crm.example/app/v1/shared/success/submit", nameValuePairs, new HttpCallBack() {
			@Override
			public void onSuccess(String data) {
				Toast.makeText(ActNowShareActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onFailure() {
				super.onFailure();
			}
			@Override
			public void onFalse() {
				super.onFalse();
			}
			@Override
			public void onCancelled() {
				super.onCancelled();
			}
		});
	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.tv_act_now_share:
			// Reads pvo directly, so this path needs the PrizeSharevO extra; the share text is the
			// award behind a fixed label.
			shareApi.showShare(pvo.getHname(), pvo.getShareurl(), pvo.getImg(), "活动奖励:"+pvo.getAward(), new PlatformActionListener() {
				@Override
				public void onError(Platform arg0, int arg1, Throwable arg2) {
					handler.sendEmptyMessage(1);
				}

				@Override
				public void onComplete(Platform arg0, int arg1,
						HashMap<String, Object> arg2) {

					handler.sendEmptyMessage(2);
				}

				@Override
				public void onCancel(Platform arg0, int arg1) {
					handler.sendEmptyMessage(3);
				}
			});
			break;
		case R.id.ib_back:
			this.finish();
			break;
		case R.id.tv_my_pitch://规则
			Intent intent=new Intent(this, ShareRuleActivity.class);
			intent.putExtra("id", activityId);
			intent.putExtra("code", 2);
			startActivity(intent);;
			break;
		default:
			break;
		}
	}

}
