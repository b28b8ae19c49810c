/*
 * First step of resetting the safe password: it emails a verification code to the user's bound
 * secure email and collects the code. It reuses the email-binding layout and the same 60-second
 * resend countdown, driven by a handler, a self-reposting runnable and the shared time field. The
 * code is only checked for presence here. It is passed to ResetSafePasswordActivity2, which
 * submits it with the new password.
 */
package com.dordenor.scrm.activity.personal.account;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity2;
import com.dordenor.scrm.application.DordenorApplication;
import com.dordenor.scrm.entity.User;
import com.dordenor.scrm.utils.StringUtil;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ResetSafePasswordActivity extends BaseActivity2 {

	private User user;
	private EditText emailEdtv;
	private EditText codeEdtv;
	private TextView getcodeTv;
	private TextView toastTv;

	/**
	 * Countdown state as in BindEmailActivity: set to 60 on each request and to -1 on failure to
	 * end the countdown at the next tick.
	 */
	private int time = 60;
	/**
	 * Each tick decrements time and relabels the disabled get-code view. Once time goes below 0,
	 * it cancels the runnable and re-enables the view.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				getcodeTv.setEnabled(false);
				time--;
				if (time >= 0) {
					getcodeTv.setText("重新获取"
							+ StringUtil.toTwoNum(time));
				} else {
					handler.removeCallbacks(runnable);
					getcodeTv.setEnabled(true);
					getcodeTv.setText("获取验证码");
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	private Runnable runnable = new Runnable() {
	    @Override
	    public void run() {
	        handler.sendEmptyMessage(0);
	        handler.postDelayed(this, 1000);
	    }
	};
	
	@Override
	protected void onDestroy() {
		// Stops the runnable and any queued tick so no tick updates views after destruction.
		handler.removeCallbacks(runnable);
		handler.removeMessages(0);
		super.onDestroy();
	}

	@Override
	protected void loadViewLayout() {
		// Reuses the email-binding layout but sets no toastStr.
		setContentView(R.layout.activity_email_bind);
		isShowNextBtn = true;
	}
	
	@Override
	protected void findAllViewById() {
		emailEdtv = (EditText) findViewById(R.id.edtv_email);
		codeEdtv = (EditText) findViewById(R.id.edtv_code);
		getcodeTv = (TextView) findViewById(R.id.tv_getcode);
		toastTv = (TextView) findViewById(R.id.tv_toast);
	}
	
	@Override
	protected void initData() {
		titleTv.setText("重置安全密码");
		user = DordenorApplication.getInstance().getUser_2();
	}
	
	@Override
	protected void setListener() {
		getcodeTv.setOnClickListener(this);
	}
	
	@Override
	protected void processLogic() {
		// A bound secure email is shown and locked, because getVerification sends
		// user.getSecureemail() rather than the field's text.
		if (!TextUtils.isEmpty(user.getSecureemail())) {
			emailEdtv.setText(user.getSecureemail());
			emailEdtv.setEnabled(false);
		}
	}
	
	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.tv_getcode:
			getVerification();
			break;
		case R.id.tv_next:
			// The code is only checked for being non-empty. It travels as the "code" extra, and
			// the server verifies it in the next step. This activity is not finished here.
			String code = codeEdtv.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(context, ResetSafePasswordActivity2.class);
				intent.putExtra("code", code);
				startActivity(intent);
			}
			break;
		}
	}

	private void getVerification() {
		toastTv.setVisibility(View.GONE);
		// Restarts the countdown and posts the first tick before the request, so the get-code view
		// is disabled at once.
		time = 60;
		handler.post(runnable);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("email", user.getSecureemail()));
		nameValuePairs.add(new BasicNameValuePair("actiontype", "4"));
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("http://api.shop.example/app/v1/user/email/verification", nameValuePairs, new HttpCallBack() {
			@Override
			public void onSuccess(String data) {
				toastTv.setVisibility(View.VISIBLE);
			}
			@Override
			public void onFalse() {
				Toast.makeText(context, "信息错误", Toast.LENGTH_SHORT).show();
				// A rejected or failed request sets time to -1, so the next tick ends the
				// countdown and allows a retry.
				time = -1;
				super.onFalse();
			}
			@Override
			public void onFailure() {
				time = -1;
				super.onFailure();
			}
		});
	}
}
