/*
 * Lets the user bind a secure email through an emailed verification code. Tapping the get-code
 * view validates the address, starts a 60-second countdown that keeps that view disabled, and
 * posts the address to the verification endpoint. Tapping submit sends the address and code to the
 * update endpoint. On success the new email is saved on the application's user and in the local
 * database, and the activity returns result 222. The handler and runnable share the time field,
 * and getVerification and the request callbacks reset or cut short the countdown through it.
 */
package com.dordenor.scrm.activity.personal.account;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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

public class BindEmailActivity extends BaseActivity2 {

	private User user;
	private EditText emailEdtv;
	private EditText codeEdtv;
	private TextView getcodeTv;
	private TextView toastTv;

	/**
	 * Seconds left in the resend countdown. getVerification resets it to 60, and a failed request
	 * forces it to -1 so the next tick ends the countdown.
	 */
	private int time = 60;
	/**
	 * Each what=0 message is one tick: it keeps the get-code view disabled and decrements time.
	 * Starting from 60 the first tick shows 59. The tick that takes time to -1 removes the pending
	 * runnable and restores the view's enabled state and original label.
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
	/**
	 * Sends a tick, then re-posts itself after 1000 ms. The tick is queued before the delayed
	 * repost, so the handler's removeCallbacks at time < 0 cancels that repost and stops the loop.
	 */
	private Runnable runnable = new Runnable() {
	    @Override
	    public void run() {
	        handler.sendEmptyMessage(0);
	        handler.postDelayed(this, 1000);
	    }
	};
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_email_bind);
		isShowNextBtn = true;
		toastStr = "提交中…";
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
		titleTv.setText("绑定邮箱");
		nextTv.setText("提交");
		user = DordenorApplication.getInstance().getUser_2();
	}
	
	@Override
	protected void setListener() {
		getcodeTv.setOnClickListener(this);
	}
	
	@Override
	protected void processLogic() {
		// Pre-fills the field when a secure email is already bound, and leaves it editable.
		if (!TextUtils.isEmpty(user.getSecureemail())) {
			emailEdtv.setText(user.getSecureemail());
		}
	}
	
	@Override
	protected void onClick(int id) {
		// The email is validated before the switch, so requesting a code and submitting both need
		// a non-empty, well-formed address. A click on either with a bad address only shows a
		// toast.
		String email = emailEdtv.getText().toString().trim();
		if (TextUtils.isEmpty(email)) {
			Toast.makeText(context, "请输入邮箱", Toast.LENGTH_SHORT).show();
		} else if (!StringUtil.isEmail(email)) {
			Toast.makeText(context, "请输入正确格式邮箱", Toast.LENGTH_SHORT).show();
		} else {
			switch (id) {
			case R.id.tv_getcode:
				getVerification(email);
				break;
			case R.id.tv_next:
				String code = codeEdtv.getText().toString().trim();
				if (TextUtils.isEmpty(code)) {
					Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
				} else {
					bindEmail(email, code);
				}
				break;
			}
		}
	}

	private void bindEmail(final String email, String code) {
		loadingDialog.show();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("email", email));
		nameValuePairs.add(new BasicNameValuePair("emailvalicode", code));
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		// The server checks the code against the address, and onFalse reports the code as wrong.
		httpApi.sendHttpRequest("https://api.shop.example/app/v1/user/email/update", nameValuePairs, new HttpCallBack() {
			@Override
			public void onSuccess(String data) {
				Toast.makeText(context, "绑定邮箱成功", Toast.LENGTH_SHORT).show();
				// Fetches the application's user again and sets the new email. Only the
				// secureemail column is written to the database. A DbException is only printed,
				// and the activity still sets result 222 and finishes.
				user = DordenorApplication.getInstance().getUser_2();
				user.setSecureemail(email);
				try {
					DordenorApplication.getInstance().getDbUtils().update(user, "secureemail");
				} catch (DbException e) {
					e.printStackTrace();
				}
				BindEmailActivity.this.setResult(222);
				BindEmailActivity.this.finish();
			}
			@Override
			public void onFalse() {
				loadingDialog.dismiss();
				Toast.makeText(context, "验证码错误", Toast.LENGTH_SHORT).show();
				super.onFalse();
			}
			@Override
			public void onFinish() {
				// The loading dialog is dismissed here and in onFalse but not in onSuccess, which
				// finishes the activity instead.
				loadingDialog.dismiss();
				super.onFinish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// Cancels both the pending runnable and any queued tick, so neither touches views after
		// destruction.
		handler.removeCallbacks(runnable);
		handler.removeMessages(0);
		super.onDestroy();
	}
	
	private void getVerification(String email) {
		toastTv.setVisibility(View.GONE);
		// Restarts the countdown at 60 and posts the first tick at once, before the request is
		// sent, so the get-code view is disabled immediately.
		time = 60;
		handler.post(runnable);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("email", email));
		nameValuePairs.add(new BasicNameValuePair("actiontype", "4"));
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("http://api.shop.example/app/v1/user/email/verification", nameValuePairs, new HttpCallBack() {
			@Override
			public void onSuccess(String data) {
				toastTv.setVisibility(View.VISIBLE);
			}
			@Override
			public void onFalse() {
				// With time at -1 the next tick drops it to -2, which ends the countdown and
				// re-enables the get-code view within about a second for a retry.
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
