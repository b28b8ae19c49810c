package com.dordenor.scrm.sellhouseb;

import static com.dordenor.scrm.TestSupport.click;
import static com.dordenor.scrm.TestSupport.nextStarted;
import static com.dordenor.scrm.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.TestSupport;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.api.ApiServer;

/** Each test runs against its own freshly seeded API stand-in, logged in as the seed sales user. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreensBase {
	ApiServer api;
	private String shared;

	@Before
	public void setUp() throws Exception {
		shared = "http://127.0.0.1:" + TestSupport.startServer().getPort();
		api = ApiServer.start(0);
		System.setProperty("scrm.server", "http://127.0.0.1:" + api.getPort());
		TestSupport.reset();
		TestSupport.login("13800000001", "123456");
	}

	@After
	public void tearDown() {
		api.stop();
		System.setProperty("scrm.server", shared);
	}

	/** Taps `id`, which opens the picker `c`, and gives `to` the picker's answer. */
	static void pick(Activity to, int id, Class<?> c, int resultCode, String... extras) {
		click(to, id);
		nextStarted(to, c);
		Intent data = new Intent();
		for (int i = 0; i < extras.length; i += 2) {
			data.putExtra(extras[i], extras[i + 1]);
		}
		answer(to, c, resultCode, data);
	}

	/** Gives `to` the answer of the screen `c` it opened. */
	static void answer(Activity to, Class<?> c, int resultCode, Intent data) {
		shadowOf(to).receiveResult(new Intent(to, c), resultCode, data);
	}

	/** The answer a finished screen gave its opener. */
	static Intent result(Activity a, int resultCode) {
		waitFor(a::isFinishing);
		assertEquals(resultCode, shadowOf(a).getResultCode());
		return shadowOf(a).getResultIntent();
	}

	/** The list's data rows once it holds at least `min` of them. */
	static ListView rows(Activity a, int id, int min) {
		ListView lv = (ListView) a.findViewById(id);
		waitFor(() -> lv.getAdapter() != null && count(lv) >= min);
		return lv;
	}

	static int count(ListView lv) {
		return lv.getAdapter().getCount() - lv.getFooterViewsCount();
	}

	/** The texts of a row, joined with "|". */
	static String row(ListView lv, int i) {
		return texts(lv.getAdapter().getView(i, null, lv));
	}

	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder s = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return s.toString();
	}

	/** The texts of the first row that contains `text` ("" when none does). */
	static String row(ListView lv, String text) {
		int i = find(lv, text);
		return i < 0 ? "" : row(lv, i);
	}

	/** Taps the first row whose texts contain `text`. */
	static void tap(ListView lv, String text) {
		int i = find(lv, text);
		assertTrue(text + " not in the list", i >= 0);
		lv.performItemClick(null, i, i);
	}

	private static int find(ListView lv, String text) {
		for (int i = 0; i < count(lv); i++) {
			if (row(lv, i).contains(text)) {
				return i;
			}
		}
		return -1;
	}

	/** Taps the filter header, then row `pos` of the popup list it shows. */
	static void popup(Activity a, int header, int pos) {
		click(a, header);
		View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ListView) v.findViewById(R.id.listview)).performItemClick(null, pos, pos);
	}

	/** The stored row of the stand-in's table whose key has this value. */
	JsonObject stored(String table, String key, String value) {
		for (JsonObject o : api.table(table)) {
			if (o.has(key) && o.get(key).getAsString().equals(value)) {
				return o;
			}
		}
		return null;
	}
}
