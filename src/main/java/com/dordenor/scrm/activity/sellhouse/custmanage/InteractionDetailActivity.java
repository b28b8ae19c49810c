/*
 * Shows one follow-up record. Setup reads the record id from the intent and hides the title bar's
 * right-hand action. processLogic then POSTs the id, parses the response into a HuiFangItem, and
 * fills in the time, type and content, showing a loading dialog while the request runs. Only the
 * back button has a listener.
 */
package com.dordenor.scrm.activity.sellhouse.custmanage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.entity.HuiFangItem;
import com.dordenor.scrm.utils.StringUtil;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 一条跟进交互（extra "mid"）的详情：时间、类型和内容。
 */
public class InteractionDetailActivity extends BaseActivity {
	private TextView tv_pagetitle;
	private TextView tv_my_pitch;
	private ImageView backIv;
	private TextView huifang_time;
	private TextView huifang_type;
	private TextView huifang_content;
	private String mid;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activit_interaction_detail);
	}

	@Override
	protected void findAllViewById() {
		tv_pagetitle = (TextView) findViewById(R.id.tv_pagetitle);
		tv_my_pitch = (TextView) findViewById(R.id.tv_my_pitch);
		backIv = (ImageView) findViewById(R.id.ib_back);
		huifang_time = (TextView) findViewById(R.id.huifang_time);
		huifang_type = (TextView) findViewById(R.id.huifang_type);
		huifang_content = (TextView) findViewById(R.id.huifang_content);
	}

	@Override
	protected void initData() {
		tv_pagetitle.setText("交互详情");
		tv_my_pitch.setVisibility(View.GONE);
		mid = getIntent().getStringExtra("mid");
	}

	@Override
	protected void setListener() {
		backIv.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		loadingDialog.show();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("mid", mid));
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("https://api.crm.example/app/v1/clientele/mutual/detail",
				nameValuePairs, new HttpCallBack() {
					@Override
					public void onSuccess(String data) {
						Type type = new TypeToken<HuiFangItem>() {
						}.getType();
						HuiFangItem item = new Gson().fromJson(data, type);
						// Gson returns null for an empty body, and in that case the three fields
						// stay blank.
						if (item != null) {
							// mtime is parsed as a long, so a missing or non-numeric value throws
							// here, before the type and content are set.
							huifang_time.setText(StringUtil.getDays(Long.parseLong(item.getMtime())));
							// 与交互列表相同：只有 mtype 为 "2" 是回访，其他为接待
							huifang_type.setText("2".equals(item.getMtype()) ? "回访" : "接待");
							huifang_content.setText(item.getContent());
						}
					}

					@Override
					public void onFinish() {
						loadingDialog.dismiss();
					}

					@Override
					public void onFailure() {
						loadingDialog.dismiss();
						Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	protected void onClick(int id) {
		// Back is the only view with a listener, so no other id reaches this method.
		if (id == R.id.ib_back) {
			finish();
		}
	}
}
