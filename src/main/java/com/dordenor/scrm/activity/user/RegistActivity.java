/*
 * First registration step: the user types an 11-character phone number, requests a code, then
 * moves on to RegistActivity2 with the number and code. Requesting a code starts a countdown:
 * runnable posts message 0 to handler once a second, and handler decrements time and relabels the
 * button. When time drops below zero, handler cancels runnable and re-enables the button. A failed
 * code request sets time to -1, so the next tick ends the countdown early. onDestroy removes
 * pending ticks, so no tick touches the views after the screen is gone.
 */
package com.dordenor.scrm.activity.user;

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
import com.dordenor.scrm.utils.StringUtil;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @desc 注册第一步
 */
public class RegistActivity extends BaseActivity2 {
	
	/** 用户名输入框 */
	private EditText userEdtv;
	/** 验证码输入框 */
	private EditText codeEdtv;
	
	/** 获取验证码按钮 */
	private TextView getCodeBtn;
	/** 消息提示框 */
	private TextView toastTv;

	/** 60倒计时 */
	private int time = 60;

	/**
	 * Worked example: time starts at 60, so the first tick shows 59 and the sixtieth shows 0. The
	 * sixty-first tick makes time -1 and ends the countdown, about 60 seconds after the tap. The
	 * button text is built by StringUtil.toTwoNum.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				getCodeBtn.setEnabled(false);
				time--;
				if (time >= 0) {
					getCodeBtn.setText("重新获取"+StringUtil.toTwoNum(time));
				} else {
					handler.removeCallbacks(runnable);
					getCodeBtn.setEnabled(true);
					getCodeBtn.setText("获取验证码");
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// The message is queued before the next run is scheduled. The handler processes it
			// only after run returns, so removeCallbacks in the handler still cancels that next
			// run.
			handler.sendEmptyMessage(0);
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_regist);
		toastStr = "注册中…";
	}

	@Override
	protected void findAllViewById() {
		userEdtv = (EditText) findViewById(R.id.edtv_user);
		codeEdtv = (EditText) findViewById(R.id.edtv_code);
		getCodeBtn = (TextView) findViewById(R.id.tv_getcode);
		toastTv = (TextView) findViewById(R.id.tv_toast);
	}

	@Override
	protected void initData() {
		titleTv.setText("账号注册");
		
	}

	@Override
	protected void setListener() {
		getCodeBtn.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.tv_getcode:
			String mobileNo = userEdtv.getText().toString().trim();
			// Only the length is checked, not whether the characters are digits. Setting time back
			// to 60 restarts the count. The first tick disables the button, so further taps cannot
			// stack more runnables.
			if (mobileNo.length() == 11) {
				time = 60;
				handler.postDelayed(runnable, 0);
				getVerification(mobileNo);
			} else {
				Toast.makeText(context, "请输入11位手机号", Toast.LENGTH_SHORT).show();
			}
			break;
		// The code is only checked to be non-empty here; it is passed on unverified as the "code"
		// extra. RegistActivity2 falls back to actiontype 1 because none is sent.
		case R.id.tv_next:
			String username = userEdtv.getText().toString().trim();
			String code = codeEdtv.getText().toString().trim();

			if (username.length() != 11) {
				Toast.makeText(context, "请输入11位手机号", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(code)) {
				Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(context, RegistActivity2.class);
				intent.putExtra("tel", username);
				intent.putExtra("code", code);
				startActivity(intent);
			}
			break;
		}

	}

	/**
	 * 发送验证码
	 * 
	 * @param mobileNo 手机号
	 */
	private void getVerification(String mobileNo) {
		// The hint is hidden before each request and shown again only when the request succeeds.
		toastTv.setVisibility(View.GONE);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("tel", mobileNo));
		nameValuePairs.add(new BasicNameValuePair("actiontype", "1"));

		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("http://api.app.example/app/v1/user/verification", nameValuePairs,
				new HttpCallBack() {
					@Override
					public void onSuccess(String data) {
						
						toastTv.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFalse() {
						// Setting time to -1 makes the next tick take the else branch, so the
						// button is usable again within about a second.
						time = -1;
						Toast.makeText(context, "信息错误", Toast.LENGTH_SHORT).show();
						super.onFalse();
					}

					@Override
					public void onFailure() {
						time = -1;
						super.onFailure();
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Both the repeating runnable and any queued message 0 are removed, so handleMessage never
		// runs against a destroyed screen.
		handler.removeCallbacks(runnable);
		handler.removeMessages(0);
		super.onDestroy();
	}

}
