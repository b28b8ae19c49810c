/*
 * Each test logs in as its own seeded user and opens account screens either directly or from the
 * intent the previous screen started. It then types, clicks, and checks toasts and the server-side
 * records in users. users and api come from the base class Steps. In these tests user 1380000000N
 * is users.get(N-1), and e-mail codes are read back through api.lastCode. Screens that return a
 * result are finished and handed to their parent with answer before the parent's display is
 * checked.
 */
package com.dordenor.scrm.applypersonal;

import static com.dordenor.scrm.TestSupport.answer;
import static com.dordenor.scrm.TestSupport.confirm;
import static com.dordenor.scrm.TestSupport.next;
import static com.dordenor.scrm.TestSupport.open;
import static com.dordenor.scrm.TestSupport.text;
import static com.dordenor.scrm.TestSupport.toasted;
import static com.dordenor.scrm.TestSupport.type;
import static com.dordenor.scrm.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dordenor.imclient.service.IMChatService;
import com.dordenor.scrm.R;
import com.dordenor.scrm.TestSupport;
import com.dordenor.scrm.activity.personal.account.AccountSafeActivity;
import com.dordenor.scrm.activity.personal.account.BindEmailActivity;
import com.dordenor.scrm.activity.personal.account.MyTakeCashAccountActivity;
import com.dordenor.scrm.activity.personal.account.ResetSafePasswordActivity;
import com.dordenor.scrm.activity.personal.account.ResetSafePasswordActivity2;
import com.dordenor.scrm.activity.personal.account.SetAlipayAccountActivity;
import com.dordenor.scrm.activity.personal.account.UpdateAlipayAccountActivity;
import com.dordenor.scrm.activity.personal.account.UpdatePasswordActivity;
import com.dordenor.scrm.activity.user.LoginActivity;
import com.dordenor.scrm.application.DordenorApplication;
import com.dordenor.scrm.entity.User;
import com.dordenor.scrm.utils.MD5;

import android.content.Intent;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Account and security: secure e-mail, passwords, withdrawal account, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends Steps {

	@Test
	public void bindEmailWithItsCodeShowsOnTheAccountScreen() {
		TestSupport.login("13800000003", "123456");
		AccountSafeActivity a = open(AccountSafeActivity.class, null);
		a.findViewById(R.id.tv_bind_email).performClick();
		BindEmailActivity b = next(a, BindEmailActivity.class);
		// A malformed address is refused locally with a toast. A valid one sends a code and
		// disables the get-code button while tv_toast shows, and binding succeeds only with the
		// code the server recorded.
		type(b, R.id.edtv_email, "li@mail");
		b.findViewById(R.id.tv_getcode).performClick();
		toasted("请输入正确格式邮箱");
		type(b, R.id.edtv_email, "li@mail.example");
		b.findViewById(R.id.tv_getcode).performClick();
		waitFor(() -> b.findViewById(R.id.tv_toast).isShown());
		assertFalse(b.findViewById(R.id.tv_getcode).isEnabled());
		type(b, R.id.edtv_code, "000000");
		b.findViewById(R.id.tv_next).performClick();
		toasted("验证码错误");
		type(b, R.id.edtv_code, api.lastCode("li@mail.example"));
		// Toasts are cleared first, so the later check proves the right code did not also raise
		// the error toast.
		ShadowToast.reset();
		b.findViewById(R.id.tv_next).performClick();
		toasted("绑定邮箱成功");
		assertFalse(ShadowToast.showedToast("验证码错误"));
		assertEquals("li@mail.example", users.get(2).get("secureemail").getAsString());
		answer(a, b);
		assertEquals("li@mail.example", text(a, R.id.tv_bind_email_state));
	}

	@Test
	public void safeAndLoginPasswordsAreChanged() {
		TestSupport.login("13800000004", "123456");
		// Type 2 edits the safe password. The two new entries are compared before the old one goes
		// to the server, which rejects 111111 and accepts 654321 for this user.
		UpdatePasswordActivity u = open(UpdatePasswordActivity.class, new Intent().putExtra("type", 2));
		type(u, R.id.edtv_oldpassword, "111111");
		type(u, R.id.edtv_newpassword, "112233");
		type(u, R.id.edtv_renewpassword, "112234");
		u.findViewById(R.id.tv_update_commit).performClick();
		toasted("两次新密码不一致");
		type(u, R.id.edtv_renewpassword, "112233");
		u.findViewById(R.id.tv_update_commit).performClick();
		toasted("旧安全密码错误");
		type(u, R.id.edtv_oldpassword, "654321");
		u.findViewById(R.id.tv_update_commit).performClick();
		toasted("安全密码修改成功");
		assertEquals(MD5.threeTimesMD5("112233"), users.get(3).get("safepassword").getAsString());
		// Type 1 edits the login password; success opens LoginActivity and stores the triple MD5
		// of the new value.
		UpdatePasswordActivity l = open(UpdatePasswordActivity.class, new Intent().putExtra("type", 1));
		assertEquals("修改登录密码", text(l, R.id.tv_pagetitle));
		type(l, R.id.edtv_oldpassword, "123456");
		type(l, R.id.edtv_newpassword, "abcdef");
		type(l, R.id.edtv_renewpassword, "abcdef");
		l.findViewById(R.id.tv_update_commit).performClick();
		next(l, LoginActivity.class);
		assertEquals(MD5.threeTimesMD5("abcdef"), users.get(3).get("password").getAsString());
	}

	@Test
	public void safePasswordIsResetWithTheEmailCode() {
		TestSupport.login("13800000001", "123456");
		ResetSafePasswordActivity r = open(ResetSafePasswordActivity.class, null);
		assertFalse(r.findViewById(R.id.edtv_email).isEnabled());
		r.findViewById(R.id.tv_getcode).performClick();
		waitFor(() -> r.findViewById(R.id.tv_toast).isShown());
		type(r, R.id.edtv_code, api.lastCode("sales1@mail.example"));
		r.findViewById(R.id.tv_next).performClick();
		ResetSafePasswordActivity2 r2 = next(r, ResetSafePasswordActivity2.class);
		type(r2, R.id.edtv_newsafepassword, "654321");
		type(r2, R.id.edtv_renewsafepassword, "654320");
		r2.findViewById(R.id.tv_complete).performClick();
		toasted("两次密码不一致");
		type(r2, R.id.edtv_renewsafepassword, "654321");
		// Blanking the stored safe password before completing checks that the reset still
		// succeeds. Clearing toasts makes the final check see only this step's toasts.
		users.get(0).addProperty("safepassword", "");
		ShadowToast.reset();
		r2.findViewById(R.id.tv_complete).performClick();
		next(r2, AccountSafeActivity.class);
		assertTrue(ShadowToast.showedToast("安全密码重置成功") && !ShadowToast.showedToast("验证码错误"));
		assertEquals(MD5.threeTimesMD5("654321"), users.get(0).get("safepassword").getAsString());
	}

	@Test
	public void withdrawalAccountIsChangedWithTheEmailCodeOrBound() {
		TestSupport.login("13800000001", "123456");
		MyTakeCashAccountActivity m = open(MyTakeCashAccountActivity.class, null);
		m.findViewById(R.id.tv_alipay).performClick();
		// Tapping the withdrawal account asks for the safe password in a dialog, 654321 for this
		// user, before the change screen opens.
		confirm("654321");
		UpdateAlipayAccountActivity u = next(m, UpdateAlipayAccountActivity.class);
		u.findViewById(R.id.tv_toupdate).performClick();
		type(u, R.id.edtv_takecashaccount, "wang@mail.example");
		u.findViewById(R.id.tv_getcode).performClick();
		// The code goes to the user's secure e-mail, not to the new account. Waiting on both
		// lastCode and tv_toast keeps the code from being read before the server has recorded it.
		waitFor(() -> api.lastCode("sales1@mail.example") != null && u.findViewById(R.id.tv_toast).isShown());
		type(u, R.id.edtv_code, api.lastCode("sales1@mail.example"));
		u.findViewById(R.id.tv_next).performClick();
		waitFor(u::isFinishing);
		assertEquals("wang@mail.example", users.get(0).get("payaccount").getAsString());
		answer(m, u);
		assertEquals("wang@mail.example", text(m, R.id.tv_alipay_state));
		// After taking the child's answer, the parent screen must itself have set result code 202.
		assertEquals(202, shadowOf(m).getResultCode());

		// The second user binds an account directly. Only a phone number or an e-mail passes, so a
		// plain name gets a toast and the number is stored.
		TestSupport.reset();
		TestSupport.login("13800000002", "123456");
		SetAlipayAccountActivity s = open(SetAlipayAccountActivity.class, null);
		type(s, R.id.edtv_alipay_account, "zhang");
		s.findViewById(R.id.tv_next).performClick();
		toasted("必须为手机号或邮箱");
		type(s, R.id.edtv_alipay_account, "13900000009");
		s.findViewById(R.id.tv_next).performClick();
		waitFor(s::isFinishing);
		assertEquals("13900000009", users.get(1).get("payaccount").getAsString());
	}

	@Test
	public void logOutForgetsTheUserAndOpensLogin() throws Exception {
		TestSupport.login("13800000001", "123456");
		AccountSafeActivity a = open(AccountSafeActivity.class, null);
		a.findViewById(R.id.tv_logout).performClick();
		// Confirming with no input must open login, remove the cached User row from the local
		// database, report IMChatService as the first stopped service and finish the account
		// screen.
		confirm(null);
		next(a, LoginActivity.class);
		assertNull(DordenorApplication.getInstance().getDbUtils().findFirst(User.class));
		assertEquals(IMChatService.class.getName(), shadowOf(a.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}
