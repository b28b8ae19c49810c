/*
 * Changes the withdrawal account for the signed-in user. Tapping tv_next reads the account field
 * and requires it to be non-empty and to pass either the mobile-number check or the e-mail check,
 * then posts it. On success the account is written to the shared User held by DordenorApplication
 * and to its local database row. The screen then closes with result code 200.
 */
package com.dordenor.scrm.activity.personal.account;

import android.text.TextUtils;
import android.widget.EditText;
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
 * 设置支付宝账户
 */
public class SetAlipayAccountActivity extends BaseActivity2 {
	private EditText alipayEdtv;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_my_takecashaccount_set);
		isShowNextBtn = true;
	}

	@Override
	protected void findAllViewById() {
		alipayEdtv = (EditText) findViewById(R.id.edtv_alipay_account);
	}

	@Override
	protected void initData() {
		titleTv.setText("我的账户");
		nextTv.setText("保存");
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.tv_next:
			// Trimmed before both checks, so input made only of spaces counts as empty and
			// surrounding spaces never reach the server.
			final String payaccount = alipayEdtv.getText().toString().trim();
			if (TextUtils.isEmpty(payaccount)) {
				Toast.makeText(context, "请输入支付宝账户", Toast.LENGTH_SHORT).show();
				break;
			} else if (!(StringUtil.isMobileNO(payaccount) || StringUtil
					.isEmail(payaccount))) {
				Toast.makeText(context, "必须为手机号或邮箱", Toast.LENGTH_SHORT)
						.show();
				break;
			} else {
				setTakeCashAccount(payaccount);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the loading dialog and sends one POST with the single field payaccount; onFinish
	 * dismisses the dialog.
	 */
	private void setTakeCashAccount(final String payaccount) {
		loadingDialog.show();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("payaccount", payaccount));
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest(
				"https://api.service.example/app/v1/user/payaccount/bind",
				nameValuePairs, new HttpCallBack() {

					@Override
					public void onSuccess(String data) {
						Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT)
								.show();

						// Updates the in-memory user first, then writes only the payaccount
						// column; a DbException is only printed, so the screen still closes.
						User user = DordenorApplication.getInstance()
								.getUser_2();
						user.setPayaccount(payaccount);
						try {
							DordenorApplication.getInstance().getDbUtils()
									.update(user, "payaccount");
						} catch (DbException e) {
							e.printStackTrace();
						}
						// Result code 200 is what a caller that started this screen for a result
						// receives after a successful bind.
						setResult(200);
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
