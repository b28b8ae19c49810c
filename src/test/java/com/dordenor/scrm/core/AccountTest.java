/*
 * Covers the account screens: logging in and switching users, the login screen's input checks and
 * back key, registration in two steps with a code the server sends, a refused code, and password
 * recovery through the same screens. askCodeThenNext and setPassword run the shared steps and
 * return the intent each screen starts, so a test can check it before opening the next screen.
 */
package com.dordenor.scrm.core;

import static com.dordenor.scrm.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.dordenor.imclient.service.IMChatService;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.main.MainActivity;
import com.dordenor.scrm.activity.user.LoginActivity;
import com.dordenor.scrm.activity.user.RegistActivity;
import com.dordenor.scrm.activity.user.RegistActivity2;
import com.dordenor.scrm.activity.user.RetrievePasswordActivity;
import com.dordenor.scrm.application.DordenorApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private ApiServer server;

	@Before
	public void setUp() {
		server = startServer();
		reset();
	}

	@Test
	public void loginStoresTheNewUserAndOpensMain() {
		login("13800000001", "123456");
		assertEquals("小王", DordenorApplication.getInstance().getUser_2().getNickname());
		// A second login replaces the stored user, and the intent it returns opens MainActivity.
		Intent main = login("13800000003", "123456");
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("LoginActivity", main.getStringExtra("fromactivity"));
		assertTrue(DordenorApplication.isbLogin());
		toasted("登录成功");
		assertEquals("小李", DordenorApplication.getInstance().getUser_2().getNickname());
	}

	@Test
	public void loginChecksItsInputAndBackLeavesTheApp() {
		LoginActivity login = open(LoginActivity.class, null);
		// With no user logged in, the header shows the default image.
		assertEquals(R.drawable.default_header, shadowOf(((ImageView) login.findViewById(R.id.riv_header)).getDrawable()).getCreatedFromResId());
		login.findViewById(R.id.btn_login).performClick();
		toasted("用户名密码不能为空");
		type(login, R.id.edtv_user, "13800000001");
		type(login, R.id.edtv_password, "wrong");
		login.findViewById(R.id.btn_login).performClick();
		toasted("用户名或者密码错误");
		assertFalse(DordenorApplication.isbLogin());
		// Back on the login screen finishes it and stops the IM chat service.
		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(login.isFinishing());
		assertEquals(IMChatService.class.getName(), shadowOf(login.getApplication()).getNextStoppedService().getComponent().getClassName());
	}

	/** Step 1 of register or recovery: ask for a code for the phone, then press next. */
	private Intent askCodeThenNext(Activity screen, String tel) {
		// The register screen names its phone field edtv_user; recovery names it edtv_account.
		type(screen, screen instanceof RegistActivity ? R.id.edtv_user : R.id.edtv_account, tel);
		screen.findViewById(R.id.tv_getcode).performClick();
		// The code is read from the server's record for that phone once it has been requested.
		waitFor(() -> server.lastCode(tel) != null);
		type(screen, R.id.edtv_code, server.lastCode(tel));
		screen.findViewById(R.id.tv_next).performClick();
		return nextStarted(screen);
	}

	/** Step 2: the password screen; returns the LoginActivity intent it opens. */
	private Intent setPassword(Intent step2, String pwd) {
		RegistActivity2 regist2 = open(RegistActivity2.class, step2);
		type(regist2, R.id.edtv_password, pwd);
		type(regist2, R.id.edtv_repassword, pwd);
		regist2.findViewById(R.id.btn_regist).performClick();
		return nextStarted(regist2);
	}

	@Test
	public void registerThenLogin() {
		RegistActivity regist = open(RegistActivity.class, null);
		// Seven digits are refused because the phone needs 11.
		type(regist, R.id.edtv_user, "1390000");
		regist.findViewById(R.id.tv_getcode).performClick();
		toasted("请输入11位手机号");
		Intent toLogin = setPassword(askCodeThenNext(regist, "13900000009"), "pass99");
		toasted("注册成功，请登录");
		// The code typed was the one sent, so no wrong-code toast appears.
		assertFalse(ShadowToast.showedToast("验证码错误"));
		assertEquals("13900000009", toLogin.getStringExtra("username"));
		assertEquals(MainActivity.class.getName(), login("13900000009", "pass99").getComponent().getClassName());
	}

	@Test
	public void wrongCodeIsRefused() {
		// Built by hand, skipping step 1, so no code was requested for this phone.
		Intent step2 = new Intent().putExtra("tel", "13900000008").putExtra("code", "000000");
		RegistActivity2 regist2 = open(RegistActivity2.class, step2);
		type(regist2, R.id.edtv_password, "pass");
		type(regist2, R.id.edtv_repassword, "pass");
		regist2.findViewById(R.id.btn_regist).performClick();
		toasted("验证码错误");
	}

	@Test
	public void recoverPasswordThenLogin() {
		// Recreated before use, so the steps run on the rebuilt instance.
		RetrievePasswordActivity retrieve = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().recreate().get();
		Intent step2 = askCodeThenNext(retrieve, "13800000004");
		// actiontype 2 marks recovery for the shared password screen.
		assertEquals(2, step2.getIntExtra("actiontype", 0));
		setPassword(step2, "newpass");
		toasted("密码已找回，请登录");
		login("13800000004", "newpass");
		assertTrue(DordenorApplication.isbLogin());
	}
}
