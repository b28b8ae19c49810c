/*
 * Second step of resetting the safe password. It takes the email code passed in the intent and
 * checks that the new password is non-empty and typed the same twice. It posts the
 * MD5.threeTimesMD5 hash together with the code to the reset endpoint. On success it stores the
 * hash on the application's user and in the local database, then opens AccountSafeActivity and
 * closes itself.
 */
package com.dordenor.scrm.activity.personal.account;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity2;
import com.dordenor.scrm.application.DordenorApplication;
import com.dordenor.scrm.entity.User;
import com.dordenor.scrm.utils.MD5;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ResetSafePasswordActivity2 extends BaseActivity2{

	/**
	 * Read from the "code" intent extra in initData and sent as emailvalicode; it is null if the
	 * extra is absent.
	 */
	private String code;//验证码
	
	private EditText newsafepasswordEdtv;
	private EditText renewsafepasswordEdtv;
	private TextView completeTv;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_safepassword_reset2);
		toastStr = "提交中…";
		isShowNextBtn = false;
	}
	
	@Override
	protected void findAllViewById() {
		newsafepasswordEdtv = (EditText) findViewById(R.id.edtv_newsafepassword);
		renewsafepasswordEdtv = (EditText) findViewById(R.id.edtv_renewsafepassword);
		completeTv = (TextView) findViewById(R.id.tv_complete);
	}
	
	@Override
	protected void initData() {
		code = getIntent().getStringExtra("code");
	}
	
	@Override
	protected void setListener() {
		completeTv.setOnClickListener(this);
	}
	
	@Override
	protected void processLogic() {
		titleTv.setText("重置安全密码");
	}
	
	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.tv_complete:
			String newsafepassword = newsafepasswordEdtv.getText().toString().trim();
			String renewsafepassword = renewsafepasswordEdtv.getText().toString().trim();
			// Both inputs are trimmed. An empty new password is rejected first. Any difference
			// from the confirmation, including an empty confirmation, is rejected next. Only then
			// is the password hashed and sent.
			if (TextUtils.isEmpty(newsafepassword)) {
				Toast.makeText(context, "请输入新密码", Toast.LENGTH_SHORT).show();
			} else {
				if (!newsafepassword.equals(renewsafepassword)) {
					Toast.makeText(context, "两次密码不一致", Toast.LENGTH_SHORT).show();
				} else {
					toResetSafePassword(MD5.threeTimesMD5(newsafepassword));
				}
			}
			break;
		}
	}

	private void toResetSafePassword(final String newsafepassword) {
		loadingDialog.show();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Only the hash is posted, and the same hash is what gets stored locally on success.
		nameValuePairs.add(new BasicNameValuePair("safepassword", newsafepassword));
		nameValuePairs.add(new BasicNameValuePair("emailvalicode", code));
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("https://api.shop.example/app/v1/user/payaccount/password/getback", nameValuePairs, new HttpCallBack() {
			@Override
			public void onSuccess(String data) {
				Toast.makeText(context, "安全密码重置成功", Toast.LENGTH_SHORT).show();
				// Updates only the safepassword column of the application's user. A DbException is
				// only printed, and navigation continues.
				User user = DordenorApplication.getInstance().getUser_2();
				user.setSafepassword(newsafepassword);
				try {
					DordenorApplication.getInstance().getDbUtils().update(user, "safepassword");
				} catch (DbException e) {
					e.printStackTrace();
				}
				startActivity(new Intent(context, AccountSafeActivity.class));
				finish();
			}
			@Override
			public void onFalse() {
				// A rejected request is reported as a wrong code, and the screen stays open for
				// another attempt.
				loadingDialog.dismiss();
				Toast.makeText(context, "验证码错误", Toast.LENGTH_SHORT).show();
				super.onFalse();
			}
			@Override
			public void onFinish() {
				// Dismisses the loading dialog, which onSuccess does not do before finishing.
				loadingDialog.dismiss();
				super.onFinish();
			}
		});
	}
	
	
}
