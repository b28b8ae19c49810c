package com.dordenor.scrm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dordenor.scrm.activity.sellhouse.custmanage.SelectListActivity;
import com.dordenor.scrm.activity.user.LoginActivity;
import com.dordenor.scrm.application.DordenorApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.api.ApiServer;

/** Shared helpers of the tests: the API stand-in, log in, wait for answers, read screens. */
public class TestSupport {

	private static ApiServer server;

	/** Starts the API stand-in once per JVM and points the app's requests at it (scrm.server). */
	public static synchronized ApiServer startServer() {
		if (server == null) {
			try {
				server = ApiServer.start(0);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("scrm.server", "http://127.0.0.1:" + server.getPort());
		}
		return server;
	}

	/** Clears the app's static login state, which outlives a test in Robolectric's sandbox. */
	public static void reset() {
		DordenorApplication.setbLogin(false);
		DordenorApplication.getInstance().cleanUserInfo();
		DordenorApplication.getInstance().setSessionId("");
	}

	/** Idles the main looper (where the HTTP answers are posted) until the condition holds. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the activity has started another one and returns that intent. */
	public static Intent nextStarted(Activity activity) {
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Waits until the activity has started a screen of this class and returns the intent it sent. */
	public static Intent nextStarted(Activity activity, Class<?> cls) {
		Intent intent = nextStarted(activity);
		Assert.assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Opens the screen as the system does, with this intent (null: a plain one). */
	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Opens the screen of this class the activity has just started, with the intent it sent. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		return open(cls, nextStarted(from, cls));
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Hands the result the child screen set, once it finishes, back to the screen that started it. */
	public static void answer(Activity parent, Activity child) {
		waitFor(child::isFinishing);
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
	}

	public static void tapRow(ListView list, int pos) {
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
	}

	/** Taps a row of the SelectListActivity picker the screen has just opened and hands its answer back. */
	public static void pickRow(Activity from, int row) {
		SelectListActivity picker = next(from, SelectListActivity.class);
		ListView list = picker.findViewById(R.id.select_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > row); // rows the server sends come later
		tapRow(list, row);
		answer(from, picker);
	}

	/** The text of view {@code id} in each data row of the list (footers skipped). */
	public static List<String> rows(ListView list, int id) {
		List<String> out = new ArrayList<String>();
		ListAdapter ad = list.getAdapter();
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			if (ad.getItemViewType(i) != AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER) {
				out.add(((TextView) ad.getView(i, null, list).findViewById(id)).getText().toString());
			}
		}
		return out;
	}

	/** Waits until a toast with this text has been shown. */
	public static void toasted(String text) {
		waitFor(() -> ShadowToast.showedToast(text));
	}

	/** Logs in through LoginActivity as the user does; returns the intent it starts (MainActivity). */
	public static Intent login(String user, String pwd) {
		startServer();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edtv_user, user);
		type(login, R.id.edtv_password, pwd);
		login.findViewById(R.id.btn_login).performClick();
		return nextStarted(login);
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The texts of the visible TextViews under the view, in layout order. */
	public static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<String>();
		if (!view.isShown()) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	// ---- dialogs

	public static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Types the input (if any) into the latest dialog and confirms it. */
	public static void confirm(String input) {
		if (input != null) {
			((EditText) dialog().findViewById(R.id.edtv_input)).setText(input);
		}
		dialog().findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> true);
	}
}
