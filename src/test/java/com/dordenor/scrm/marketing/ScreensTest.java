/*
 * Tests screens reached less directly: the dial-recommend tile added through the tile menu, the
 * static room lists and the customer picker, and how lists handle loading footers. The last two
 * tests point the app at a local HttpServer on a free port by changing the scrm.server system
 * property. One server holds every answer until a latch opens; the other fails every request. Each
 * test puts the property back in finally so later tests reach the stub server again.
 */
package com.dordenor.scrm.marketing;

import static com.dordenor.scrm.TestSupport.*;
import static com.dordenor.scrm.marketing.ReferralTest.firstRow;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.main.MainActivity;
import com.dordenor.scrm.activity.marketing.DialRecommendActivity;
import com.dordenor.scrm.activity.marketing.IntentionRoomActivity;
import com.dordenor.scrm.activity.marketing.MyRecommendActivity;
import com.dordenor.scrm.activity.marketing.RoomTypeActivity;
import com.dordenor.scrm.activity.marketing.SelectCustomerActivity;
import com.dordenor.scrm.activity.marketing.TrendsActivity;
import com.dordenor.scrm.activity.marketing.myshare.MyShareActivity;
import com.dordenor.scrm.activity.marketing.myshare.PrizeShareActivity;
import com.dordenor.scrm.activity.myapply.ChangeHouseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 8, the screens nothing opened, and the lists' loading footers. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Before
	public void setUp() {
		startServer();
		reset();
	}

	@Test
	public void dialTileListsTheClientsToCall() {
		MainActivity main = open(MainActivity.class, login("13800000001", "123456"));
		// The same wait MainScreenTest.open does, as this test opens MainActivity directly.
		waitFor(() -> main.findViewById(R.id.sbv_btn1) != null);
		main.findViewById(R.id.ib_menu).performClick();
		ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		waitFor(() -> true);
		// Item 0 is removed to free one of the six slots, and item 14 then adds the dial tile.
		menu.clickOnItem(0);
		menu.clickOnItem(14);
		// The new tile's position is not fixed, so the candidate tiles are scanned and the last
		// one with the dial label is kept.
		int[] tiles = {R.id.sbv_btn2, R.id.sbv_btn3, R.id.sbv_btn4, R.id.sbv_btn5, R.id.sbv_btn6, R.id.sbv_btn8};
		int tile = 0;
		for (int id : tiles) {
			tile = text(main, id).equals("电话推荐") ? id : tile;
		}
		main.findViewById(tile).performClick();
		DialRecommendActivity dial = open(DialRecommendActivity.class, nextStarted(main));
		assertEquals("拨号推荐", text(dial, R.id.tv_pagetitle));
		assertEquals("[张三, 13900000001]", firstRow(dial, R.id.lv_list).toString());
	}

	@Test
	public void staticScreensAndTheCustomerPicker() {
		login("13800000001", "123456");
		IntentionRoomActivity rooms = open(IntentionRoomActivity.class, new Intent());
		ListView lv = (ListView) rooms.findViewById(R.id.lv_intention);
		// The intention list is static: five rows, the first a one-room entry.
		assertEquals(5, lv.getCount());
		assertEquals("[一居室]", firstRow(rooms, R.id.lv_intention).toString());
		rooms.findViewById(R.id.ib_back).performClick();
		assertTrue(rooms.isFinishing());
		RoomTypeActivity type = open(RoomTypeActivity.class, new Intent());
		assertEquals(type.getString(R.string.house_type_title), text(type, R.id.tv_pagetitle));

		// With applycode 2, a row tap starts ChangeHouseActivity and carries the row's name as
		// usrname.
		SelectCustomerActivity pick = open(SelectCustomerActivity.class, new Intent().putExtra("applycode", 2));
		String first = firstRow(pick, R.id.lv_selexct_cusetomer).get(0);
		shadowOf((ListView) pick.findViewById(R.id.lv_selexct_cusetomer)).performItemClick(0);
		Intent next = nextStarted(pick);
		assertEquals(ChangeHouseActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(first, next.getStringExtra("usrname"));
	}

	/** A server that holds its answers (loading footers up), then answers each with an empty page (data null). */
	@Test
	public void loadingFootersOfALateEmptyAnswer() throws Exception {
		login("13800000001", "123456");
		// Saved so finally can point the app back at the stub server.
		String server = System.getProperty("scrm.server");
		// Holds every request until countDown, so the loading footers stay up while the taps below
		// run.
		CountDownLatch release = new CountDownLatch(1);
		HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		empty.createContext("/", x -> {
			// Reads the form body and looks for the i parameter at the start or after &. Its value
			// is echoed in the answer's i field, or "" when absent.
			Matcher i = Pattern.compile("(^|&)i=(\\w+)").matcher(new String(x.getRequestBody().readAllBytes()));
			try {
				// Blocks the handler thread until the latch opens; an interrupt is rethrown as an
				// IOException.
				release.await();
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			// Every request gets the same envelope, result true with data null, which the screens
			// must treat as an empty page.
			byte[] b = ("{\"i\":\"" + (i.find() ? i.group(2) : "") + "\",\"result\":true,\"usercod\":\"\",\"data\":null}").getBytes();
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		empty.start();
		try {
			// Activities opened after this point send their requests to the holding server.
			System.setProperty("scrm.server", "http://127.0.0.1:" + empty.getAddress().getPort());
			MyRecommendActivity mine = open(MyRecommendActivity.class, new Intent());
			TrendsActivity trends = open(TrendsActivity.class, new Intent().putExtra("hid", "1").putExtra("ptype", "1"));
			MyShareActivity shares = open(MyShareActivity.class, new Intent());
			PrizeShareActivity prizes = open(PrizeShareActivity.class, new Intent());
			ListView trendsLv = (ListView) trends.findViewById(R.id.lv_listvew);
			// a tap on the loading footer opens nothing
			shadowOf((ListView) mine.findViewById(R.id.lv_list)).performItemClick(0);
			shadowOf(trendsLv).performItemClick(0);
			assertNull(shadowOf(mine).getNextStartedActivity());
			assertNull(shadowOf(trends).getNextStartedActivity());
			// Releasing the latch lets all held requests answer together.
			release.countDown();
			ListView sharesLv = (ListView) shares.findViewById(R.id.lv_my_share);
			// For an empty answer each screen drops its loading indicator: both footers are
			// removed and the prize screen's loading view is hidden.
			waitFor(() -> trendsLv.getFooterViewsCount() == 0 && sharesLv.getFooterViewsCount() == 0
					&& !prizes.findViewById(R.id.loading).isShown());
		} finally {
			System.setProperty("scrm.server", server);
			// A second countDown does no harm. It frees any handler still blocked if the try body
			// failed before the release.
			release.countDown();
			empty.stop(0);
		}
	}

	@Test
	public void aFailedPageIsNotAskedAgainUntilTheListIsTouched() throws Exception {
		login("13800000001", "123456");
		String server = System.getProperty("scrm.server");
		AtomicInteger asked = new AtomicInteger();
		HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		down.createContext("/", x -> {
			// Counts every request that reaches the failing server.
			asked.incrementAndGet();
			// Status 500 with length -1 sends no body, so every page request fails.
			x.sendResponseHeaders(500, -1);
			x.close();
		});
		down.start();
		try {
			System.setProperty("scrm.server", "http://127.0.0.1:" + down.getAddress().getPort());
			TrendsActivity trends = open(TrendsActivity.class, new Intent().putExtra("hid", "1").putExtra("ptype", "1"));
			// Waits for the first request, then keeps polling for a full second of wall time so
			// that a repeated request would have time to arrive.
			waitFor(() -> asked.get() > 0);
			long end = System.currentTimeMillis() + 1000;
			while (System.currentTimeMillis() < end) {
				waitFor(() -> true);
			}
			assertEquals(1, asked.get()); // removing the footer lays the list out again, which must not ask again
		} finally {
			System.setProperty("scrm.server", server);
			down.stop(0);
		}
	}
}
