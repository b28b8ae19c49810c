/*
 * Shows rule text passed in through the Intent extra rule, under a fixed title, with the header's
 * right-hand text hidden. Only the back button is wired, and it closes the screen; processLogic
 * does nothing.
 */
package com.dordenor.scrm.activity.marketing.myshare;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RecommendRuleActivity extends BaseActivity {

	private ImageButton ib_back;
	private TextView content, tv_my_pitch, tv_pagetitle;

	private String rule = "";

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_recommend_rule);
	}

	@Override
	protected void findAllViewById() {
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		tv_my_pitch = (TextView) findViewById(R.id.tv_my_pitch);
		tv_my_pitch.setVisibility(View.GONE);
		content = (TextView) findViewById(R.id.content);
		tv_pagetitle = (TextView) findViewById(R.id.tv_pagetitle);
		tv_pagetitle.setText("推荐规则");
	}

	@Override
	protected void initData() {
		// Replaces the empty-string default with the extra; getStringExtra returns null when the
		// extra is absent.
		rule = getIntent().getStringExtra("rule");
		content.setText(rule);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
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
	
	/**
	 * 获取规则
	 */
	private void askForRule(){
		// Shows loadingDialog and posts the current rule text as hid. Only the failure and cancel
		// callbacks dismiss the dialog.
		loadingDialog.show();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("hid", rule));
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("http://api.crm.example/app/v1/house/detail", nameValuePairs, new HttpCallBack() {
			@Override
			public void onSuccess(String data) {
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
		});
	}

}
