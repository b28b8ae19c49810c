/*
 * Final step shared by registration and password reset. actiontype, read from the intent with a
 * default of 1, sets the title and picks the request that the submit button sends. Value 1
 * registers with the code, 2 resets by phone and 3 resets by email; each sends a triple-MD5 hash
 * of the password. On success each request opens LoginActivity with the phone number or email as
 * "username" and closes this screen, so login starts prefilled. loadingDialog is shown when a
 * request starts and dismissed in onFinish, and also in onFalse where that is overridden.
 */
package com.dordenor.scrm.activity.user;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity2;
import com.dordenor.scrm.application.DordenorApplication;
import com.dordenor.scrm.utils.MD5;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegistActivity2 extends BaseActivity2{

	private String tel;
	private String code;
	private String email;
	/**
	 * initData overwrites this with the "actiontype" extra, also defaulting to 1. RegistActivity
	 * sends no such extra, so its flow always registers.
	 */
	private int actiontype = 1;
	
	/**密码*/
	private EditText passwordEdtv;
	/**重复密码*/
	private EditText repasswordEdtv;
	
	/**注册*/
	private Button registBtn;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_regist2);
		toastStr = "提交中…";
		isShowNextBtn = false;
	}

	@Override
	protected void findAllViewById() {
		passwordEdtv = (EditText) findViewById(R.id.edtv_password);
		repasswordEdtv = (EditText) findViewById(R.id.edtv_repassword);
		registBtn = (Button) findViewById(R.id.btn_regist);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		tel = intent.getStringExtra("tel");
		code = intent.getStringExtra("code");
		email = intent.getStringExtra("email");
		actiontype = intent.getIntExtra("actiontype", 1);
		
		
	}

	@Override
	protected void setListener() {
		registBtn.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		
		// A value other than 1, 2 or 3 leaves the title unchanged.
		switch (actiontype) {
		case 1:
			titleTv.setText("设置密码");
			break;
		case 2:
		case 3:
			titleTv.setText("重置密码");
			break;
		}
	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.btn_regist:
			
			String password = passwordEdtv.getText().toString().trim();
			String repassword = repasswordEdtv.getText().toString().trim();
			
			// Both fields are trimmed, so " abc" and "abc" match. A filled password with an empty
			// repeat fails the equality check and gets the mismatch toast.
			if(TextUtils.isEmpty(password)){
				Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
			}else if(!password.equals(repassword)){
				Toast.makeText(context, "两次密码不一致", Toast.LENGTH_SHORT).show();
			}else{
				// Any actiontype outside 1 to 3 passes validation but sends no request.
				switch (actiontype) {
				case 1:
					toRegist(tel,MD5.threeTimesMD5(password),code);
					break;
				case 2:
					toPhoneRetrieve(tel,MD5.threeTimesMD5(password),code);
					break;
				case 3:
					toEmailRetrieve(email, MD5.threeTimesMD5(password), code);
					break;
				}
			}
			
			break;

		default:
			break;
		}
	}

	/**
	 * 手机注册
	 * 
	 * @param username
	 * @param password
	 */
	private void toRegist(final String username, String password,String verification) {
		loadingDialog.show();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// The name and hash are stored on the application singleton before sending. The form
		// itself carries only verification and actiontype.
		DordenorApplication.getInstance().setUsername(username);
		DordenorApplication.getInstance().setPassword(password);

		nameValuePairs.add(new BasicNameValuePair("verification", verification));
		nameValuePairs.add(new BasicNameValuePair("actiontype", actiontype+""));

		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("https://api.app.example/app/v1/user/register", nameValuePairs,
				new HttpCallBack() {
					@Override
					public void onSuccess(String data) {
						// The toast text depends on actiontype. Either way the user is sent back
						// to log in.
						if (actiontype == 1) {
							Toast.makeText(context, "注册成功，请登录", Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(context, "密码已找回，请登录", Toast.LENGTH_LONG).show();
						}

						// username is final so this callback can read it. LoginActivity puts the
						// "username" extra into its name field, and that change also clears its
						// password field.
						Intent intent = new Intent(context, LoginActivity.class);
						intent.putExtra("username", username);
						startActivity(intent);

						finish();
					}

					@Override
					public void onFalse() {
						// A rejection is reported as a wrong code, whatever the server's actual
						// reason.
						loadingDialog.dismiss();
						Toast.makeText(context, "验证码错误", Toast.LENGTH_SHORT).show();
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
	 * 手机找回密码
	 * 
	 * @param tel
	 * @param password
	 */
	private void toPhoneRetrieve(final String tel, String password,String verification) {
		loadingDialog.show();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// The phone reset form sends tel, newpwd (the hash) and verification. Unlike toRegist, it
		// stores nothing on the application singleton.
		nameValuePairs.add(new BasicNameValuePair("tel", tel));
		nameValuePairs.add(new BasicNameValuePair("newpwd", password));
		nameValuePairs.add(new BasicNameValuePair("verification", verification));

		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("https://api.app.example/app/v1/phone/loginpwd/getback", nameValuePairs,
				new HttpCallBack() {
					@Override
					public void onSuccess(String data) {
						Toast.makeText(context, "密码已找回，请登录", Toast.LENGTH_LONG).show();

						Intent intent = new Intent(context, LoginActivity.class);
						intent.putExtra("username", tel);
						startActivity(intent);

						finish();
					}

					@Override
					public void onFalse() {
						loadingDialog.dismiss();
						Toast.makeText(context, "验证码错误", Toast.LENGTH_SHORT).show();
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
	 * 邮箱找回密码
	 * 
	 * @param email
	 * @param password
	 * @param verification
	 */
	private void toEmailRetrieve(final String email, String password,String verification) {
		loadingDialog.show();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("email", email));
		nameValuePairs.add(new BasicNameValuePair("newpwd", password));
		nameValuePairs.add(new BasicNameValuePair("verification", verification));

		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		// Only onSuccess and onFinish are overridden here. Other outcomes get HttpCallBack's own
		// behaviour, with no toast from this class.
		httpApi.sendHttpRequest("https://api.app.example/app/v1/email/loginpwd/getback", nameValuePairs,
				new HttpCallBack() {
					@Override
					public void onSuccess(String data) {
						Toast.makeText(context, "密码已找回，请登录", Toast.LENGTH_LONG).show();

						Intent intent = new Intent(context, LoginActivity.class);
						intent.putExtra("username", email);
						startActivity(intent);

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
