/*
 * Changes the user's withdrawal account after an e-mail code check. The screen opens showing the
 * stored account and secure e-mail; tapping the update view unlocks the account field and reveals
 * the code row and the next button. Requesting a code sends it to the secure e-mail and starts a
 * countdown driven by handler and runnable, which share the time field. Submitting checks account
 * and code, posts both, and on success stores the new account in the shared User and its database
 * row, then closes with result code 201.
 */
package com.dordenor.scrm.activity.personal.account;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.DbException;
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

/**
 * 修改支付宝账户
 */
public class UpdateAlipayAccountActivity extends BaseActivity2 {
	private EditText alipayEdtv;
	private TextView emailTv;
	private EditText codeEdtv;
	private TextView toupdateTv;
	private TextView getcodeTv;
	private TextView toastTv;
	private LinearLayout verifyLlyt;
	private TextView tv_next;

	/**
	 * Set in initData and read by processLogic and getVerification, so initData must run before
	 * either of them.
	 */
	private User user;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_my_takecashaccount_update);
		isShowNextBtn = false;
		toastStr = "提交中…";
	}

	@Override
	protected void findAllViewById() {
		alipayEdtv = (EditText) findViewById(R.id.edtv_takecashaccount);
		emailTv = (TextView) findViewById(R.id.tv_email);
		codeEdtv = (EditText) findViewById(R.id.edtv_code);
		toupdateTv = (TextView) findViewById(R.id.tv_toupdate);
		getcodeTv = (TextView) findViewById(R.id.tv_getcode);
		toastTv = (TextView) findViewById(R.id.tv_toast);
		verifyLlyt = (LinearLayout) findViewById(R.id.llyt_verify);

		tv_next = (TextView) findViewById(R.id.tv_next);
	}

	@Override
	protected void initData() {
		titleTv.setText("我的账户");
		nextTv.setText("下一步");
		user = DordenorApplication.getInstance().getUser_2();
	}

	@Override
	protected void setListener() {
		toupdateTv.setOnClickListener(this);
		getcodeTv.setOnClickListener(this);
		tv_next.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		alipayEdtv.setText(user.getPayaccount());
		emailTv.setText(user.getSecureemail());
	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.tv_getcode:
			getVerification();
			break;
		case R.id.tv_toupdate:
			// Removing its own listener makes this unlock step run at most once per screen, and
			// the gray background shows it has been used.
			toupdateTv.setOnClickListener(null);
			toupdateTv.setBackgroundResource(R.drawable.btn_gray_shape1);
			toastTv.setVisibility(View.GONE);
			verifyLlyt.setVisibility(View.VISIBLE);
			nextTv.setVisibility(View.VISIBLE);

			// Enabling alone does not give focus; both focusable flags are set so that
			// requestFocus can put the cursor in the field.
			alipayEdtv.setEnabled(true);
			alipayEdtv.setFocusable(true);
			alipayEdtv.setFocusableInTouchMode(true);
			alipayEdtv.requestFocus();
			break;
		case R.id.tv_next:
			// Same account checks as binding, plus a non-empty code; only the code's presence is
			// checked here, and its value is left to the server.
			String payaccount = alipayEdtv.getText().toString().trim();
			String code = codeEdtv.getText().toString().trim();
			if (TextUtils.isEmpty(payaccount)) {
				Toast.makeText(context, "请输入支付宝账户", Toast.LENGTH_SHORT).show();
				break;
			} else if (!(StringUtil.isMobileNO(payaccount) || StringUtil
					.isEmail(payaccount))) {
				Toast.makeText(context, "必须为手机号或邮箱", Toast.LENGTH_SHORT)
						.show();
				break;
			} else if (TextUtils.isEmpty(code)) {
				Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
				break;
			} else {
				updateTakeCashAccount(payaccount, code);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The code goes out as emailvalicode next to the new account; the loading dialog is dismissed
	 * in both onFalse and onFinish.
	 */
	private void updateTakeCashAccount(final String payaccount, String code) {
		loadingDialog.show();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("payaccount", payaccount));
		nameValuePairs.add(new BasicNameValuePair("emailvalicode", code));
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest(
				"https://api.service.example/app/v1/user/payaccount/update",
				nameValuePairs, new HttpCallBack() {

					@Override
					public void onSuccess(String data) {
						Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT)
								.show();

						User user = DordenorApplication.getInstance().getUser_2();
						user.setPayaccount(payaccount);
						try {
							DordenorApplication.getInstance().getDbUtils()
									.update(user, "payaccount");
						} catch (DbException e) {
							e.printStackTrace();
						}
						setResult(201);
						finish();
					}

					@Override
					public void onFalse() {
						loadingDialog.dismiss();
						super.onFalse();
					}

					@Override
					public void onFinish() {
						loadingDialog.dismiss();
						super.onFinish();
					}
				});
	}

	/**
	 * Seconds left in the code countdown; getVerification resets it to 60, and a failed code
	 * request sets it to -1 so the next tick ends the countdown.
	 */
	private int time = 60;
	// 验证码按钮倒计时
	private Handler handler = new Handler() {
		@Override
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
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};
	/**
	 * Sends one tick straight away, then reposts itself every 1000 ms until handleMessage removes
	 * it.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			handler.sendEmptyMessage(0);
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onDestroy() {
		// Stops further ticks and drops any queued one, so no tick touches getcodeTv after the
		// activity is destroyed.
		handler.removeCallbacks(runnable);
		handler.removeMessages(0);
		super.onDestroy();
	}

	private void getVerification() {
		toastTv.setVisibility(View.GONE);
		time = 60;
		// The countdown starts before the request returns, so the button stays disabled while the
		// request is in flight.
		handler.post(runnable);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// The code goes to the stored secure e-mail, not to anything typed on this screen.
		nameValuePairs.add(new BasicNameValuePair("email", user
				.getSecureemail()));
		nameValuePairs.add(new BasicNameValuePair("actiontype", "4"));
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest(
				"http://api.service.example/app/v1/user/email/verification",
				nameValuePairs, new HttpCallBack() {

					@Override
					public void onSuccess(String data) {
						// toastTv becomes visible only after a successful send; it was hidden when
						// this request started.
						toastTv.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFalse() {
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
