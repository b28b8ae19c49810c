/*
 * Changes either the login password or the safe password, chosen by the int extra type (1 or 2,
 * default 1). Submit checks that the old and new passwords are non-empty and that the new one was
 * typed the same twice. It then passes both through MD5.threeTimesMD5 and posts them to the
 * endpoint for that type. A login-password change opens LoginActivity; a safe-password change
 * stores the new hashed value in the shared User and its database row.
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
import com.dordenor.scrm.activity.user.LoginActivity;
import com.dordenor.scrm.application.DordenorApplication;
import com.dordenor.scrm.entity.User;
import com.dordenor.scrm.utils.MD5;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 修改密码
 */
public class UpdatePasswordActivity extends BaseActivity2 {
	private EditText oldpasswordEdtv;
	private EditText newpasswordEdtv;
	private EditText renewpasswordEdtv;
	private TextView updatecommitTv;

	/**
	 * Read once in initData, then used by processLogic to pick the title and by onClick to pick
	 * the request. Any value other than 1 or 2 leaves the title unset and makes submit do nothing
	 * after validation.
	 */
	private int type;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_password_update);
		isShowNextBtn = false;
	}

	@Override
	protected void findAllViewById() {
		oldpasswordEdtv = (EditText) findViewById(R.id.edtv_oldpassword);
		newpasswordEdtv = (EditText) findViewById(R.id.edtv_newpassword);
		renewpasswordEdtv = (EditText) findViewById(R.id.edtv_renewpassword);
		updatecommitTv = (TextView) findViewById(R.id.tv_update_commit);
	}

	@Override
	protected void initData() {
		// A missing extra falls back to 1, the login password.
		type = getIntent().getIntExtra("type", 1);
	}

	@Override
	protected void setListener() {
		updatecommitTv.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		switch (type) {
		case 1:
			titleTv.setText("修改登录密码");
			break;
		case 2:
			titleTv.setText("修改安全密码");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.tv_update_commit:
			String oldpassword = oldpasswordEdtv.getText().toString().trim();
			String newpassword = newpasswordEdtv.getText().toString().trim();
			String renewpassword = renewpasswordEdtv.getText().toString()
					.trim();
			// Checks run in order and stop at the first failure. The repeat field is only compared
			// with the new password, so a filled new password with an empty repeat fails as a
			// mismatch.
			if (TextUtils.isEmpty(oldpassword)) {
				Toast.makeText(context, "请输入旧密码", Toast.LENGTH_SHORT).show();
				break;
			} else if (TextUtils.isEmpty(newpassword)) {
				Toast.makeText(context, "请输入新密码", Toast.LENGTH_SHORT).show();
				break;
			} else if (!newpassword.equals(renewpassword)) {
				Toast.makeText(context, "两次新密码不一致", Toast.LENGTH_SHORT).show();
				break;
			} else {
				switch (type) {
				case 1:
					// Both passwords are hashed here, so the request methods only ever receive
					// hashed strings.
					updateLoginPassword(MD5.threeTimesMD5(oldpassword),
							MD5.threeTimesMD5(newpassword));
					break;
				case 2:
					updateSafePassword(MD5.threeTimesMD5(oldpassword),
							MD5.threeTimesMD5(newpassword));
					break;
				default:
					break;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 修改登录密码
	 */
	private void updateLoginPassword(String oldpassword, String newpassword) {
		loadingDialog.show();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("oldpassword", oldpassword));
		nameValuePairs.add(new BasicNameValuePair("newpassword", newpassword));
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest(
				"https://api.service.example/app/v1/user/loginpassword/update",
				nameValuePairs, new HttpCallBack() {
					@Override
					public void onSuccess(String data) {
						// This screen opens LoginActivity and finishes without changing the stored
						// user.
						Toast.makeText(context, "请重新登录", Toast.LENGTH_SHORT).show();
						startActivity(new Intent(context, LoginActivity.class));

						finish();
					}

					@Override
					public void onFalse() {
						// This toast is shown in addition to whatever the base callback does when
						// the request is rejected.
						Toast.makeText(context, "信息错误", Toast.LENGTH_SHORT).show();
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
	 * 修改安全密码
	 */
	private void updateSafePassword(String oldpassword, final String newpassword) {
		// Unlike the login variant, this one has no onFalse override, so a rejection gets only the
		// base callback's handling.
		loadingDialog.show();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("oldsafepsd", oldpassword));
		nameValuePairs.add(new BasicNameValuePair("newsafepsd", newpassword));
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest(
				"https://api.service.example/app/v1/user/payaccount/password/update",
				nameValuePairs, new HttpCallBack() {

					@Override
					public void onSuccess(String data) {
						Toast.makeText(context, "安全密码修改成功", Toast.LENGTH_SHORT)
								.show();

						// newpassword is already the hashed value, so the stored safepassword
						// matches what the server received; only that column is written.
						User user = DordenorApplication.getInstance().getUser_2();
						user.setSafepassword(newpassword);
						try {
							DordenorApplication.getInstance().getDbUtils()
									.update(user, "safepassword");
						} catch (DbException e) {
							e.printStackTrace();
						}
						finish();
					}

					@Override
					public void onFinish() {
						loadingDialog.dismiss();
						super.onFinish();
					}

				});
	}
}
