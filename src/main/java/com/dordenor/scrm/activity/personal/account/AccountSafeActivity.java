/*
 * Account-and-security menu that sends each row either to another screen or to a dialog. It reads
 * the cached user once in initData, and every email check, including the bind-email label, uses
 * that object. Binding an email requires a safe-password check on the server first if an email is
 * already bound. Resetting the safe password requires an email to be bound. Logging out clears
 * stored user data, stops the messaging services and kills the app process.
 */
package com.dordenor.scrm.activity.personal.account;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.imclient.service.IMChatService;
import com.dordenor.imclient.service.IMSystemMsgService;
import com.dordenor.imclient.service.ReConnectService;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity2;
import com.dordenor.scrm.activity.user.LoginActivity;
import com.dordenor.scrm.activity.user.RetrievePasswordActivity;
import com.dordenor.scrm.application.DordenorApplication;
import com.dordenor.scrm.entity.User;
import com.dordenor.scrm.utils.MD5;
import com.dordenor.scrm.utils.dialog.DialogHelper;
import com.dordenor.scrm.utils.dialog.DialogInPutListener;
import com.dordenor.scrm.utils.dialog.DialogSelectedListener;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @ClassName: AccountSafeActivity
 * @Description: 账号与安全
 */
public class AccountSafeActivity extends BaseActivity2 {

	private User user;

	private TextView bindemailTv;
	private TextView updatepasswordTv;
	private TextView updatesafepasswordTv;
	private TextView resetpasswordTv;
	private TextView resetsafepasswrodTv;
	private TextView bindemailstateTv;
	private TextView logoutTv;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_account_safe);
		isShowNextBtn = false;
	}

	@Override
	protected void findAllViewById() {
		bindemailTv = (TextView) findViewById(R.id.tv_bind_email);
		updatepasswordTv = (TextView) findViewById(R.id.tv_update_password);
		updatesafepasswordTv = (TextView) findViewById(R.id.tv_update_safepassword);
		resetpasswordTv = (TextView) findViewById(R.id.tv_reset_password);
		resetsafepasswrodTv = (TextView) findViewById(R.id.tv_reset_safepassword);
		bindemailstateTv = (TextView) findViewById(R.id.tv_bind_email_state);
		logoutTv = (TextView) findViewById(R.id.tv_logout);
	}

	@Override
	protected void initData() {
		titleTv.setText("账号与安全");
		user = DordenorApplication.getInstance().getUser_2();
	}

	@Override
	protected void setListener() {
		bindemailTv.setOnClickListener(this);
		updatepasswordTv.setOnClickListener(this);
		updatesafepasswordTv.setOnClickListener(this);
		resetpasswordTv.setOnClickListener(this);
		resetsafepasswrodTv.setOnClickListener(this);
		bindemailstateTv.setOnClickListener(this);
		logoutTv.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// The label keeps its layout text unless the cached user has a secure email.
		if (!TextUtils.isEmpty(user.getSecureemail())) {
			bindemailstateTv.setText(user.getSecureemail());
		}
	}

	@Override
	protected void onClick(int id) {
		Intent intent;
		switch (id) {
		case R.id.tv_bind_email:
			// With no email bound, the bind screen opens directly. With an email bound, the user
			// must first pass the safe-password check below.
			if (TextUtils.isEmpty(user.getSecureemail())) {
				intent = new Intent(context, BindEmailActivity.class);
				startActivityForResult(intent, 222);
			} else {
				DialogHelper.showInputDialog(context,
						InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, "请输入安全密码",
						true, new DialogInPutListener() {
							@Override
							public void onConfirm(final String input) {
								loadingDialog.show();
								List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
								// The safe password is never sent as typed; MD5.threeTimesMD5
								// transforms it before posting.
								nameValuePairs
										.add(new BasicNameValuePair(
												"safepassword", MD5
														.threeTimesMD5(input)));

								HttpApi httpApi = new HttpApi(context,
										HttpRequest.HttpMethod.POST);
								httpApi.sendHttpRequest(
										"https://api.scrm.example/app/v1/user/takecash/validate",
										nameValuePairs, new HttpCallBack() {
											@Override
											public void onSuccess(String data) {
												Intent intent = new Intent(
														context,
														BindEmailActivity.class);
												// Request code 222 matches the result code that
												// onActivityResult checks, so the bind screen is
												// expected to return 222 on success.
												startActivityForResult(intent,
														222);
											}

											@Override
											public void onFalse() {
												// onFalse covers a server rejection of the password.
												// The bind screen opens only from onSuccess.
												Toast.makeText(context, "信息错误",
														Toast.LENGTH_SHORT)
														.show();
												super.onFalse();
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
								// Rechecks the cached email. With none bound, the user is sent to
								// bind one; otherwise the reset-safe-password screen opens, and
								// this menu closes in both cases.
								if (TextUtils.isEmpty(user.getSecureemail())) {
									DialogHelper
											.showVerifyDialog(
													context,
													"为了您的账户安全，请先绑定邮箱",
													"取消",
													"确认",
													new DialogSelectedListener() {

														@Override
														public void onConfirm() {
															super.onConfirm();
															Intent intent = new Intent(
																	context,
																	BindEmailActivity.class);
															startActivityForResult(
																	intent, 222);
															finish();
														}

													});
								} else {
									startActivity(new Intent(context,
											ResetSafePasswordActivity.class));
									finish();
								}
							}
						});
			}
			break;
		case R.id.tv_update_password:
			// The password rows share UpdatePasswordActivity and differ only in the "type" extra:
			// 1 here, 2 for the safe-password row.
			intent = new Intent(context, UpdatePasswordActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		case R.id.tv_update_safepassword:
			intent = new Intent(context, UpdatePasswordActivity.class);
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		case R.id.tv_reset_password:
			intent = new Intent(context, RetrievePasswordActivity.class);
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		case R.id.tv_reset_safepassword:

			// Resetting the safe password requires a bound email. Without one, the user is offered
			// the bind screen instead.
			if (TextUtils.isEmpty(user.getSecureemail())) {
				DialogHelper.showVerifyDialog(context, "为了您的账户安全，请先绑定邮箱",
						"取消", "确认", new DialogSelectedListener() {

							@Override
							public void onConfirm() {
								Intent intent = new Intent(context,
										BindEmailActivity.class);
								startActivityForResult(intent, 222);
								super.onConfirm();
							}

						});
			} else {
				startActivity(new Intent(context, ResetSafePasswordActivity.class));
			}

			break;
		case R.id.tv_logout:
			DialogHelper.showVerifyDialog(context, "是否退出登录？", "取消", "确认",
					new DialogSelectedListener() {
						@Override
						public void onQuit() {
							super.onQuit();
						}

						@SuppressWarnings("static-access")
						@Override
						public void onConfirm() {
							super.onConfirm();
							// A DbException is only printed, and logout goes on even if the stored
							// user rows were not deleted.
							try {
								DordenorApplication.getInstance().getDbUtils()
										.deleteAll(User.class);
								DordenorApplication.getInstance()
										.cleanUserInfo();
							} catch (DbException e1) {
								e1.printStackTrace();
							}
							Intent intent = null;
							// The one intent variable is reused to stop each of the three
							// background services before the login screen opens.
							intent = new Intent(context, IMChatService.class);
							context.stopService(intent);

							intent = new Intent(context,
									ReConnectService.class);
							context.stopService(intent);

							intent = new Intent(context,
									IMSystemMsgService.class);
							context.stopService(intent);

							intent = new Intent(AccountSafeActivity.this,
									LoginActivity.class);
							startActivity(intent);
							// The analytics agent is told about the shutdown before the process is
							// killed. The LoginActivity started just above is expected to come up
							// in a fresh process.
							MobclickAgent.onKillProcess(AccountSafeActivity.this);
							android.os.Process.killProcess(android.os.Process
									.myPid());
							finish();
						}
					});
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch uses the result code, not the request code. A result of 222 shows the email
		// from the user object cached in initData.
		switch (resultCode) {
		case 222:
			bindemailstateTv.setText(user.getSecureemail());
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
