/*
 * Exercises three helpers under Robolectric: the version check reached after log-in, the order in
 * which HttpApi fires its callbacks for each outcome, and StImgUrl's size suffixes. setUp starts
 * the stub API server and then resets shared state, the same order every test class here uses. The
 * update test changes the server's versions table in place. It puts the old value back in a
 * finally block so later tests read the original row.
 */
package com.dordenor.scrm.core;

import static com.dordenor.scrm.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.user.LoginActivity;
import com.dordenor.scrm.application.DordenorApplication;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;
import com.dordenor.stlib.serverinterfaces.StImgUrl;
import com.google.gson.JsonObject;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	/**
	 * Kept so a test can edit the server's tables directly, as the update test does with versions.
	 */
	private ApiServer server;

	@Before
	public void setUp() {
		server = startServer();
		reset();
	}

	/** The hint of the latest dialog; "" while that is another one (the log-in's loading dialog until the version answer). */
	private static String dialogText() {
		// Both steps are null-safe: no dialog yet, or a dialog without tv_hint, gives "", so
		// waitFor can poll this before the update dialog exists.
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView hint = dialog == null ? null : (TextView) dialog.findViewById(R.id.tv_hint);
		return hint == null ? "" : hint.getText().toString();
	}

	@Test
	public void updateCheckOffersANewerVersionAndDownloadsIt() {
		JsonObject version = server.table("versions").get(0);
		// Making the server announce 2.0 is what makes the version check after log-in offer a
		// download.
		version.addProperty("version", "2.0");
		try {
			MainScreenTest.open(login("13800000001", "123456"));
			// Until the version answer arrives, the latest dialog is the loading one and
			// dialogText returns "", so this keeps polling.
			waitFor(() -> dialogText().startsWith("当前应用有新版本:2.0"));
			confirm(null);
			toasted("下载完成");
			File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "销售助手1.0.app");
			// A non-empty file in the public Downloads folder shows the download actually wrote
			// data, not just that the toast appeared.
			assertTrue(file.length() > 0);
		} finally {
			// Runs even when an assertion fails, because other tests read the same versions row.
			version.addProperty("version", "1.0");
		}
	}

	/** Records the callbacks HttpApi makes, in order. */
	private static List<String> call(Activity activity, String path) {
		List<String> calls = new ArrayList<String>();
		new HttpApi(activity, HttpRequest.HttpMethod.POST).sendHttpRequest("http://api.app.example" + path, null,
				new HttpCallBack() {
					public void onSuccess(String data) {
						calls.add("success");
					}

					public void onFalse() {
						calls.add("false");
					}

					public void onFailure() {
						calls.add("failure");
					}

					public void onFinish() {
						calls.add("finish");
					}
				});
		waitFor(() -> calls.size() == 2);
		return calls;
	}

	@Test
	public void httpApiReportsEachOutcome() {
		Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A log-in with no parameters gets a false result: onFinish fires first, then onFalse, and
		// the server's message is toasted.
		assertEquals(Arrays.asList("finish", "false"), call(activity, "/app/v1/user/login"));
		toasted("用户名或密码错误");
		// Even a refused log-in must leave a session id with a value, not just the bare cookie
		// name.
		assertNotEquals("ASP.NET_SessionId=", DordenorApplication.getInstance().getSessionId());
		assertEquals(Arrays.asList("finish", "success"), call(activity, "/app/v1/apps/version"));
		// An unknown path fails: failure comes before finish here, the reverse of the other two
		// outcomes.
		assertEquals(Arrays.asList("failure", "finish"), call(activity, "/app/v1/no/such/path"));
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the version request reports failure then finish and toasts a
		// request to check the connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(Arrays.asList("failure", "finish"), call(activity, "/app/v1/apps/version"));
		toasted("请检查网络连接");
	}

	@Test
	public void sizedImageUrlFollowsTheGridSpan() {
		// The suffix is inserted before the extension: span 12 gives _large, 6 gives _small and 2
		// gives _tiny.
		assertEquals("a/b_large.jpg", StImgUrl.getActImgUrl("a/b.jpg", 12));
		assertEquals("a/b_small.jpg", StImgUrl.getActImgUrl("a/b.jpg", 6));
		assertEquals("a/b_tiny.jpg", StImgUrl.getActImgUrl("a/b.jpg", 2));
	}
}
