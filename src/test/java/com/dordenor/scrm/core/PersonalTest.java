/*
 * Tests the personal tab under Robolectric: the user's details and certification states, the daily
 * sign-in, the avatar upload from the gallery, and the refresh of the certification label.
 * personalTab logs a user in, opens the main screen and switches to the tab. serverUser reads the
 * stub server's users table, so a test can check what an upload changed on the server as well as
 * in the app's user object.
 */
package com.dordenor.scrm.core;

import static com.dordenor.scrm.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.main.MainActivity;
import com.dordenor.scrm.activity.personal.PersonalCertifyActivity;
import com.dordenor.scrm.application.DordenorApplication;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

	private ApiServer server;

	@Before
	public void setUp() {
		server = startServer();
		reset();
	}

	private MainActivity personalTab(String user) {
		MainActivity main = MainScreenTest.open(login(user, "123456"));
		main.findViewById(R.id.rb_personal).performClick();
		// The tab's views are polled until shown, so no test reads them while the tab is still
		// switching.
		waitFor(() -> main.findViewById(R.id.tv_name).isShown());
		return main;
	}

	/**
	 * Takes the first users row whose username matches; Optional.get throws NoSuchElementException
	 * when none does, failing the test.
	 */
	private JsonObject serverUser(String username) {
		return server.table("users").stream().filter(u -> u.get("username").getAsString().equals(username))
				.findFirst().get();
	}

	@Test
	public void showsTheUserAndSignsInOnce() {
		// The third test user holds both certifications and has not signed in yet.
		MainActivity main = personalTab("13800000003");
		assertEquals("小李", text(main, R.id.tv_name));
		assertEquals("13800000003", text(main, R.id.tv_tel));
		assertEquals("已认证", text(main, R.id.tv_personalcertify_state));
		assertEquals("已认证", text(main, R.id.tv_companycertify_state));
		main.findViewById(R.id.tv_signin).performClick();
		// A successful sign-in hides the button, shows the signed-in label and sets checkflag to 1
		// in the app's user. A second attempt from the list row is refused with a toast.
		waitFor(() -> main.findViewById(R.id.tv_hadsignin).isShown());
		assertEquals(View.GONE, main.findViewById(R.id.tv_signin).getVisibility());
		assertEquals(1, DordenorApplication.getInstance().getUser_2().getCheckflag());
		main.findViewById(R.id.tv_my_signin).performClick();
		toasted("今天已经签到过了");
	}

	@Test
	public void eachRowShowsItsWordAndValue() {
		MainActivity main = personalTab("13800000001");
		// Joins every visible text under the parent of llyt_baseinfo in display order, so this
		// single string pins both each row's word and value and the order of the rows.
		assertEquals("小王 13800000001 签到 个人认证 已认证 公司认证 已认证 签到 我的钱包 提现账户 13800000001 账户安全 设置",
				String.join(" ", visibleTexts((View) main.findViewById(R.id.llyt_baseinfo).getParent())));
	}

	@Test
	public void avatarFromTheGalleryIsUploaded() throws Exception {
		MainActivity main = personalTab("13800000001");
		// Writes a 40x40 PNG into the cache directory for the gallery result to point at.
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The header opens a chooser dialog. Its local-image button starts an ACTION_PICK for
		// result, which is answered here with the file's URI.
		main.findViewById(R.id.riv_header).performClick();
		dialog().findViewById(R.id.btn_local_img).performClick();
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		toasted("上传成功");
		// The upload is stored under upload/head/1_ on the server, and the app's user must hold
		// the very same path.
		String headimg = serverUser("13800000001").get("headimg").getAsString();
		assertTrue(headimg, headimg.startsWith("upload/head/1_"));
		assertEquals(headimg, DordenorApplication.getInstance().getUser_2().getHeadimg());
	}

	@Test
	public void certificationOpensAndTheLabelRefreshes() {
		MainActivity main = personalTab("13800000002");
		assertEquals("未认证", text(main, R.id.tv_personalcertify_state));
		main.findViewById(R.id.tv_personalcertify).performClick();
		Intent certify = nextStarted(main);
		assertEquals(PersonalCertifyActivity.class.getName(), certify.getComponent().getClassName());
		DordenorApplication.getInstance().getUser_2().setPersonalcertify(2); // as the certify screen does
		// Returning with code 201 makes the tab reread the state it shows; state 2 is then shown
		// as in progress.
		shadowOf(main).receiveResult(certify, 201, null);
		assertEquals("认证中", text(main, R.id.tv_personalcertify_state));
	}
}
