/*
 * Collects an account (a phone number when retrieveType is 1, an email when it is 2), requests a
 * verification code for it over HTTP, and runs a 60-second countdown on the get-code button.
 * toNext then checks the input and opens RegistActivity2 with the account, the code and an
 * actiontype. onCreateView calls findAllViewById, initData, setListener and processLogic in that
 * order, because each step uses the views found by the one before it. The countdown is shared
 * state: the runnable ticks the handler once a second, the handler counts time down, and the
 * request callbacks end it early by setting time to -1.
 */
package com.dordenor.scrm.activity.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.application.DordenorApplication;
import com.dordenor.scrm.utils.StringUtil;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("ValidFragment")
public class VerifyFragment extends Fragment implements View.OnClickListener {

	private View ContentView;
	private Context context;

	private EditText accountEdtv;
	private EditText codeEdtv;
	private TextView getCodeBtnTv;
	private TextView toastTv;
	/**
	 * Remembers whether the code-sent notice was showing, so that initData can restore it when
	 * onCreateView runs again on the same instance; the request callbacks set it.
	 */
	private boolean isShowToast;

	/**
	 * When this is 2, processLogic fills the account from the stored user and locks the field; any
	 * other value leaves the field editable.
	 */
	private int type = 1;
	/**
	 * 1 selects the phone flow and 2 the email flow; any other value keeps the layout's hints and
	 * input type, and makes onClick and toNext do nothing.
	 */
	private int retrieveType = 1;

	/**
	 * initData overwrites this with the prompt for the chosen flow; toast2 stays fixed.
	 */
	private String toast1 = "请输入11位手机号";
	private String toast2 = "请输入验证码";
	
	private int time = 60;
	/**
	 * Each message 0 is one countdown tick: it disables the button, decrements time and shows the
	 * seconds left, or re-enables the button once time drops below zero.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				getCodeBtnTv.setEnabled(false);
				time--;
				// From time = 60, the first tick shows 59, the tick about 59 seconds later shows
				// 0, and the next one takes time to -1, which stops the loop.
				if (time >= 0) {
					getCodeBtnTv.setText("重新获取" + StringUtil.toTwoNum(time));
				} else {
					handler.removeCallbacks(runnable);
					getCodeBtnTv.setEnabled(true);
					getCodeBtnTv.setText("获取验证码");
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// The tick is sent before the runnable re-posts itself, so the repost is already
			// queued when the handler reaches time < 0, and removeCallbacks cancels it.
			handler.sendEmptyMessage(0);
			handler.postDelayed(this, 1000);
		}
	};

	/** Used when the system restores the fragment; the activity then replaces it with its own. */
	public VerifyFragment() {
		super();
	}

	/**
	 * Stores both modes before onCreateView reads them; the no-argument constructor leaves both at
	 * 1 (the phone flow, editable account).
	 */
	@SuppressLint("ValidFragment")
	public VerifyFragment(int retrieveType, int type) {
		super();
		this.retrieveType = retrieveType;
		this.type = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Captured here and used by initData, the toasts and HttpApi, so none of these work before
		// the view is created.
		context = getActivity();
		ContentView = inflater.inflate(R.layout.fragment_verify, null);
		findAllViewById();
		initData();
		setListener();
		processLogic();
		return ContentView;
	}

	private void findAllViewById() {
		accountEdtv = (EditText) ContentView.findViewById(R.id.edtv_account);
		codeEdtv = (EditText) ContentView.findViewById(R.id.edtv_code);
		getCodeBtnTv = (TextView) ContentView.findViewById(R.id.tv_getcode);
		toastTv = (TextView) ContentView.findViewById(R.id.tv_toast);
	}

	private void initData() {
		if (isShowToast) {
			toastTv.setVisibility(View.VISIBLE);
		} else {
			toastTv.setVisibility(View.GONE);
		}
		switch (retrieveType) {
		case 1:
			accountEdtv.setHint("输入手机号");
			codeEdtv.setHint("输入短信验证码");
			accountEdtv.setCompoundDrawablesWithIntrinsicBounds(context
					.getResources().getDrawable(R.drawable.phone), null, null,
					null);
			// Phone keyboard for the phone flow; the email branch below switches to an email input
			// variation.
			accountEdtv.setInputType(InputType.TYPE_CLASS_PHONE);
			toastTv.setText("验证码已发送到手机，请查收！");
			toast1 = "请输入11位手机号";
			break;
		case 2:
			accountEdtv.setHint("输入绑定邮箱");
			codeEdtv.setHint("输入邮箱验证码");
			accountEdtv.setCompoundDrawablesWithIntrinsicBounds(context
					.getResources().getDrawable(R.drawable.email), null, null,
					null);
			accountEdtv.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			toastTv.setText("验证码已发送到邮箱，请查收！");
			toast1 = "请输入邮箱号";
			break;

		default:
			break;
		}
	}

	private void setListener() {
		getCodeBtnTv.setOnClickListener(this);
	}

	private void processLogic() {
		// Only the type-2 path reads the stored user; it assumes getUser_2 returns a user, because
		// getTel and getSecureemail are called on its result directly.
		if (type == 2) {
			switch (retrieveType) {
			case 1:
				accountEdtv.setText(DordenorApplication.getInstance().getUser_2()
						.getTel());
				break;
			case 2:
				accountEdtv.setText(DordenorApplication.getInstance().getUser_2()
						.getSecureemail());
				break;

			default:
				break;
			}
			accountEdtv.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_getcode:
			String account = accountEdtv.getText().toString().trim();
			switch (retrieveType) {
			case 1:
				// Only the length is checked here; the countdown starts and the request goes out
				// for any 11-character input.
				if (account.length() == 11) {
					// time is reset before the runnable is posted, so a new request always counts
					// from 60 again.
					time = 60;
					handler.postDelayed(runnable, 0);
					getVerification(account);
				} else {
					Toast.makeText(context, toast1, Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				if (StringUtil.isEmail(account)) {
					time = 60;
					handler.postDelayed(runnable, 0);
					getEmailVerification(account);
				} else {
					Toast.makeText(context, toast1, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void getVerification(String mobileNo) {
		// The notice stays hidden until onSuccess shows it, so it only appears after a request
		// succeeds.
		toastTv.setVisibility(View.GONE);
		isShowToast = false;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("tel", mobileNo));
		nameValuePairs.add(new BasicNameValuePair("actiontype", "2"));
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest(
				"https://api.crm.example/app/v1/user/verification",
				nameValuePairs, new HttpCallBack() {
					public void onSuccess(String data) {
						toastTv.setVisibility(View.VISIBLE);
						isShowToast = true;
					}

					@Override
					public void onFalse() {
						// Setting -1 makes the next tick end the countdown and re-enable the
						// button, so the user can retry at once.
						time = -1;
						Toast.makeText(context, "验证码错误", Toast.LENGTH_SHORT)
								.show();
						super.onFalse();
					}

					public void onFailure() {
						Toast.makeText(context, "验证码错误", Toast.LENGTH_SHORT)
								.show();
						time = -1;
						super.onFailure();
					};
				});
	}

	/**
	 * 获取邮箱验证码
	 */
	private void getEmailVerification(String email) {
		toastTv.setVisibility(View.GONE);
		isShowToast = false;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("email", email));
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest(
				"https://api.crm.example/app/v1/email/verification",
				nameValuePairs, new HttpCallBack() {
					public void onSuccess(String data) {
						toastTv.setVisibility(View.VISIBLE);
						isShowToast = true;
					}

					public void onFalse() {
						// Same early stop as in the phone flow, but without a toast.
						time = -1;
						super.onFalse();
					}

					public void onFailure() {
						time = -1;
						super.onFailure();
					};
				});
	}

	/**
	 * In the phone flow only a non-empty code is required; the email flow checks the address again
	 * before the code. Phone sends actiontype 2 with a "tel" extra, and email sends actiontype 3
	 * with an "email" extra.
	 */
	public void toNext() {
		String account = accountEdtv.getText().toString().trim();
		String code = codeEdtv.getText().toString().trim();
		switch (retrieveType) {
		case 1:
			if (TextUtils.isEmpty(code)) {
				Toast.makeText(context, toast2, Toast.LENGTH_SHORT).show();
			} else {
				// 跳转到注册重置页
				Intent intent = new Intent(context, RegistActivity2.class);
				intent.putExtra("tel", account);
				intent.putExtra("code", code);
				intent.putExtra("actiontype", 2);
				startActivity(intent);
			}
			break;
		case 2:
			if (!StringUtil.isEmail(account)) {
				Toast.makeText(context, toast1, Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(code)) {
				Toast.makeText(context, toast2, Toast.LENGTH_SHORT).show();
			} else {
				// 跳转到注册重置页
				Intent intent = new Intent(context, RegistActivity2.class);
				intent.putExtra("email", account);
				intent.putExtra("code", code);
				intent.putExtra("actiontype", 3);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		// Removes both the pending runnable and any queued tick, so no handleMessage touches the
		// views after the fragment is destroyed.
		handler.removeCallbacks(runnable);
		handler.removeMessages(0);
		super.onDestroy();
	}
}
