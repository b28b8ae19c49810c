/*
 * Runs the login screen: inherited setup hooks build the views, prefill the username and avatar
 * from the "username" and "headimg" extras, and route clicks through onClick(int). A login tap
 * checks both fields, shows loadingDialog and hands the name plus a triple-MD5 password hash to
 * toLogin. toLogin stores both on the application singleton and posts to the login endpoint. A
 * parsed User replaces every stored User row, marks the app logged in, opens MainActivity and
 * closes this screen. The back key instead stops the three IM services and ends the whole process.
 */
package com.dordenor.scrm.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.dordenor.imclient.service.IMChatService;
import com.dordenor.imclient.service.IMSystemMsgService;
import com.dordenor.imclient.service.ReConnectService;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.main.MainActivity;
import com.dordenor.scrm.application.DordenorApplication;
import com.dordenor.scrm.entity.User;
import com.dordenor.scrm.utils.ImageDownloadUtil;
import com.dordenor.scrm.utils.MD5;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;
import com.dordenor.scrm.view.RoundImageView;

import java.lang.reflect.Type;

/**
 * @desc 登录页面 
 */
public class LoginActivity extends BaseActivity {
	
	/** 用户名输入框 */
	private EditText userEdtv;
	/** 密码输入框 */
	private EditText passwordEdtv;
	/** 登录按钮 */
	private Button loginBtn;
	
	/** 跳转注册页面 */
	private TextView toregistTv;
	/** 忘记密码按钮 */
	private TextView forgetpsdTv;
	
	/** 个人头像视图 */
	private RoundImageView riv_header;
	
	

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_login);
		toastStr = "正在登录…";
	}

	@Override
	protected void findAllViewById() {
		userEdtv = (EditText) findViewById(R.id.edtv_user);
		passwordEdtv = (EditText) findViewById(R.id.edtv_password);
		loginBtn = (Button) findViewById(R.id.btn_login);
		toregistTv = (TextView) findViewById(R.id.tv_toregist);
		forgetpsdTv = (TextView) findViewById(R.id.tv_forgetpsd);
		
		riv_header = (RoundImageView) findViewById(R.id.riv_header);
		
		// Any change to the username clears the password, so a password never stays paired with a
		// different name. Programmatic setText calls trigger this as well as typing.
		userEdtv.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				passwordEdtv.setText("");
			}
		});
		
	}

	@Override
	protected void initData() {
		// RegistActivity2 passes "username" here after a successful registration or reset.
		// "headimg" is treated as an image URL. Missing or empty extras leave the views as the
		// layout defines them.
		String username = getIntent().getStringExtra("username");
		String headimg = getIntent().getStringExtra("headimg");
		
		if(!TextUtils.isEmpty(username)){
			userEdtv.setText(username);
		}
		if(!TextUtils.isEmpty(headimg)){
			/** 异步加载图片*/
			new AsyncTask<String, Integer, Bitmap>(){
				@Override
				protected Bitmap doInBackground(String... params) {
					
					return ImageDownloadUtil.getImgByUrl(params[0]);
				}
				
				@Override
				protected void onPostExecute(Bitmap result) {
					if(result!=null){
						riv_header.setImageBitmap(result);
						riv_header.invalidate();
					}
					
					super.onPostExecute(result);
				}
				
			}.execute(headimg);
			
			
		}
		
	}

	@Override
	protected void setListener() {
		loginBtn.setOnClickListener(this);
		toregistTv.setOnClickListener(this);
		forgetpsdTv.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.btn_login:
			String username = userEdtv.getText().toString().trim();
			String password = passwordEdtv.getText().toString().trim();
			
			// Both values are trimmed first, so input made only of spaces counts as empty and no
			// request is sent.
			if(TextUtils.isEmpty(username) || TextUtils.isEmpty(password)){
				Toast.makeText(context, "用户名密码不能为空", Toast.LENGTH_SHORT).show();
				
			}else{
				loadingDialog.show();
				// The password is hashed with MD5.threeTimesMD5 before it leaves this method, so
				// toLogin and the application singleton receive only the hash.
				toLogin(username, MD5.threeTimesMD5(password));
			}
			break;
		case R.id.tv_toregist:
			startActivity(new Intent(LoginActivity.this, RegistActivity.class));
			break;
		case R.id.tv_forgetpsd:
			startActivity(new Intent(LoginActivity.this, RetrievePasswordActivity.class));
			break;
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean rslt;
		// Both the down and the up event carry KEYCODE_BACK. The first one, the down event,
		// already finishes the screen, stops the services and kills the process, so returning
		// false is reached only if killProcess returns.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			
			finish();
			stopService();
			// 退出应用
			((DordenorApplication) getApplication()).exit();
			android.os.Process.killProcess(android.os.Process.myPid()); // 结束进程

			rslt = false;
		} else {
			rslt = super.dispatchKeyEvent(event);
		}
		return rslt;
	}
	
	/**
	 * 停止所有服务
	 * 
	 */
	public void stopService(){
		// Each service is stopped with its own explicit Intent. stopService on a service that is
		// not running just returns false, so this can be called whether or not the services were
		// started.
		Intent mIntent = null;
		
		mIntent = new Intent(context,IMChatService.class);
		context.stopService(mIntent);
		
		mIntent = new Intent(context,ReConnectService.class);
		context.stopService(mIntent);
		
		mIntent = new Intent(context,IMSystemMsgService.class);
		context.stopService(mIntent);
		
	}
	
	/**
	 * 登录操作
	 * 
	 */
	private void toLogin(String username, String password) {

		// onClick already rejects an empty name; this check covers any other caller.
		if(username == null || username.length()==0){
			LogUtils.d("Username is empty! Do not login!");
			return;
		}
		
		// The name and hash are stored before the request is sent, so they stay set on the
		// application even when the login fails.
		DordenorApplication.getInstance().setUsername(username);
		DordenorApplication.getInstance().setPassword(password);
		
		
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("https://api.app.example/app/v1/user/login", null,
				new HttpCallBack() {
					@Override
					public void onSuccess(String data) {
						
						Type type = new TypeToken<User>() {
						}.getType();
						// Gson maps the response body onto User. An empty body yields null, which
						// leads to the "no such user" toast below.
						User user = new Gson().fromJson(data,type);
						//更新数据库
						if(user != null){
							
							try {
								// deleteAll before save keeps at most one User row locally. A
								// DbException is only printed, and the login still goes on to
								// MainActivity.
								DordenorApplication.getInstance().getDbUtils().deleteAll(User.class);
								DordenorApplication.getInstance().getDbUtils().save(user);
								DordenorApplication.getInstance().cleanUserInfo();
							} catch (DbException e) {
								e.printStackTrace();
							}
							
							///登录操作
							setResult(100);
							// The global logged-in flag is set only after a non-null User.
							// setResult(100) just above only reaches a caller that started this
							// screen for a result.
							DordenorApplication.setbLogin(true);

							Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(context,MainActivity.class);
							intent.putExtra("fromactivity", "LoginActivity");
							startActivity(intent);
							finish();
						}else{
							Toast.makeText(context, "无此用户", Toast.LENGTH_LONG).show();
						}
					}
					
					@Override
					public void onFalse() {
						// A rejected login dismisses the dialog here. onFinish below dismisses it
						// again, which has no effect once it is already hidden.
						loadingDialog.dismiss();
						Toast.makeText(context, "用户名或者密码错误", Toast.LENGTH_SHORT).show();
						
						super.onFalse();
					}

					@Override
					public void onFailure() {
						Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
						super.onFailure();
					}

					@Override
					public void onFinish() {
						loadingDialog.dismiss();
						super.onFinish();
					}
				});
	}
	
	
}
