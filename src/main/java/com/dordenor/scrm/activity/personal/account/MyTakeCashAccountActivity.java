/*
 * Shows the user's bound withdrawal pay account and guards changes to it. Tapping the account row
 * first requires a bound secure email, otherwise it offers BindEmailActivity. With an email bound,
 * it asks for the safe password and validates its hash on the server. After validation it opens
 * the set or update account screen. When either of those returns, the displayed account is
 * refreshed and result 202 is passed to this activity's caller.
 */
package com.dordenor.scrm.activity.personal.account;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity2;
import com.dordenor.scrm.application.DordenorApplication;
import com.dordenor.scrm.entity.User;
import com.dordenor.scrm.utils.MD5;
import com.dordenor.scrm.utils.dialog.DialogHelper;
import com.dordenor.scrm.utils.dialog.DialogInPutListener;
import com.dordenor.scrm.utils.dialog.DialogSelectedListener;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyTakeCashAccountActivity extends BaseActivity2 {

	private TextView alipayTv;
	private TextView alipaystateTv;
	
	private User user;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_my_takecashaccount);
		isShowNextBtn = false;
	}
	
	@Override
	protected void findAllViewById() {
		alipayTv = (TextView) findViewById(R.id.tv_alipay);
		alipaystateTv = (TextView) findViewById(R.id.tv_alipay_state);
	}
	
	@Override
	protected void initData() {
		titleTv.setText("我的账户");
		
		user = DordenorApplication.getInstance().getUser_2();
	}
	
	@Override
	protected void setListener() {
		alipayTv.setOnClickListener(this);
	}
	
	@Override
	protected void processLogic() {
		// Shows the pay account only when one is set; otherwise the layout's own text stays.
		if (!TextUtils.isEmpty(user.getPayaccount())) {
			alipaystateTv.setText(user.getPayaccount());
		}
	}
	
	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.tv_alipay:
			// Without a secure email the user is asked to bind one first, and BindEmailActivity is
			// started with request code 222.
			if (TextUtils.isEmpty(user.getSecureemail())) {
				DialogHelper.showVerifyDialog(context, "为了您的账户安全，请先绑定邮箱", "取消", "确认", new DialogSelectedListener() {
					@Override
					public void onConfirm() {
						startActivityForResult(new Intent(context, BindEmailActivity.class), 222);
						super.onConfirm();
					}
				});
			} else {
				// The safe password is typed into a masked text field and hashed with
				// MD5.threeTimesMD5, and only the hash is posted for validation.
				DialogHelper.showInputDialog(context, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, "请输入安全密码", true, new DialogInPutListener() {
					@Override
					public void onConfirm(String input) {
						loadingDialog.show();
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
						nameValuePairs.add(new BasicNameValuePair("safepassword", MD5.threeTimesMD5(input)));
						HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
						httpApi.sendHttpRequest("https://api.shop.example/app/v1/user/takecash/validate", nameValuePairs, new HttpCallBack() {
							@Override
							public void onSuccess(String data) {
								// After validation, an empty pay account leads to
								// SetAlipayAccountActivity with request 200, and an existing one
								// leads to UpdateAlipayAccountActivity with request 201.
								if (TextUtils.isEmpty(user.getPayaccount())) {//绑定支付宝
									startActivityForResult(new Intent(context, SetAlipayAccountActivity.class), 200);
								} else {//修改支付宝
									startActivityForResult(new Intent(context, UpdateAlipayAccountActivity.class), 201);
								}
							}
							@Override
							public void onFalse() {
								Toast.makeText(context, "信息错误", Toast.LENGTH_SHORT).show();
								super.onFinish();
							}
							@Override
							public void onFinish() {
								loadingDialog.dismiss();
								super.onFinish();
							}
						});
						super.onConfirm(input);
					}
					@Override
					public void onClick() {
						super.onClick();
						if (TextUtils.isEmpty(user.getSecureemail())) {
							DialogHelper.showVerifyDialog(context, "为了您的账户安全，请先绑定邮箱", "取消", "确认", new DialogSelectedListener() {
								@Override
								public void onConfirm() {
									super.onConfirm();
									startActivityForResult(new Intent(context, BindEmailActivity.class), 222);
									finish();
								}
							});
						} else {
							startActivity(new Intent(context, ResetSafePasswordActivity.class));
							finish();
						}
					}
				});
			}
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode. Codes 200 and 201 re-run processLogic on the
		// held User object and set result 202. Any other code, such as 222 from BindEmailActivity,
		// only reaches super.
		switch (resultCode) {
		case 200:
		case 201:
			processLogic();
			setResult(202);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
