/*
 * Tests the main screen under Robolectric: its tab bar and tiles, the tile menu and its limit, the
 * redirect for an uncertified user, and cold starts with and without a stored user. open is also
 * used by the helper and personal tests. It waits for the first tile because the tiles do not
 * exist as soon as the activity is created. opened clicks a view and returns the class name of the
 * activity that click started.
 */
package com.dordenor.scrm.core;

import static com.dordenor.scrm.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.dordenor.imclient.activity.im.STChatListActivity;
import com.dordenor.scrm.R;
import com.dordenor.scrm.TestSupport;
import com.dordenor.scrm.activity.main.MainActivity;
import com.dordenor.scrm.activity.marketing.leadcustomer.LeadCustomerActivity;
import com.dordenor.scrm.activity.sellhouse.building.HouseSourceActivity;
import com.dordenor.scrm.activity.sellhouse.custmanage.CustManageActivity;
import com.dordenor.scrm.activity.sellhouse.mynumeral.MyNumeralActivity;
import com.dordenor.scrm.activity.user.LoginActivity;
import com.dordenor.scrm.application.DordenorApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Before
	public void setUp() {
		startServer();
		reset();
	}

	/**
	 * Waiting on sbv_btn1 means the home tiles exist before any caller clicks or reads them.
	 */
	static MainActivity open(Intent intent) {
		MainActivity main = TestSupport.open(MainActivity.class, intent);
		waitFor(() -> main.findViewById(R.id.sbv_btn1) != null);
		return main;
	}

	/**
	 * Returns the class name of the next started activity, which is how each tile's target is
	 * checked.
	 */
	private static String opened(MainActivity main, int id) {
		main.findViewById(id).performClick();
		return nextStarted(main).getComponent().getClassName();
	}

	@Test
	public void tabsSwitchAndTilesOpenTheirScreens() {
		MainActivity main = open(login("13800000001", "123456"));
		assertEquals("客户管理", text(main, R.id.sbv_btn2));
		assertEquals(LeadCustomerActivity.class.getName(), opened(main, R.id.sbv_btn1));
		assertEquals(CustManageActivity.class.getName(), opened(main, R.id.sbv_btn2));
		// The sale-house tab shows its own tiles and hides the home ones, so sbv_btn1 must no
		// longer be shown.
		main.findViewById(R.id.rb_salehouse).performClick();
		waitFor(() -> main.findViewById(R.id.sbv_building).isShown());
		assertEquals("销售表", text(main, R.id.sbv_sale_table));
		assertFalse(main.findViewById(R.id.sbv_btn1).isShown());
		assertEquals(HouseSourceActivity.class.getName(), opened(main, R.id.sbv_building));
		main.findViewById(R.id.rb_social).performClick();
		waitFor(() -> main.findViewById(R.id.sbv_chat).isShown());
		assertEquals(STChatListActivity.class.getName(), opened(main, R.id.sbv_chat));
	}

	@Test
	public void aRecreatedScreenHoldsOneSetOfTabs() {
		// recreate() rebuilds the activity in place. The frame must still hold four children
		// afterwards, meaning recreation did not add a second set of tabs.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, login("13800000001", "123456")).setup().recreate().get();
		waitFor(() -> main.findViewById(R.id.sbv_btn1) != null);
		assertEquals(4, ((ViewGroup) main.findViewById(R.id.flyt_main)).getChildCount());
	}

	@Test
	public void chosenTilesAreKept() {
		Intent intent = login("13800000001", "123456");
		MainActivity main = open(intent);
		main.findViewById(R.id.ib_menu).performClick();
		ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// Item 2 is the my-numeral entry. Clicking it while six tiles are already chosen is
		// refused with the six-button toast.
		assertEquals("我的报号", menu.getItems()[2].toString());
		menu.clickOnItem(2);
		toasted("首页最多放6个按钮");
		// Clicking item 0 removes a tile and frees a slot, so the retry of item 2 succeeds and it
		// lands in the third tile.
		menu.clickOnItem(0);
		menu.clickOnItem(2);
		assertEquals("我的认购", text(main, R.id.sbv_btn2));
		assertEquals("我的报号", text(main, R.id.sbv_btn3));
		// A second MainActivity built from the same intent reads the chosen tiles back, which
		// shows they were stored and not just kept in the first activity.
		MainActivity again = open(intent);
		assertEquals("我的报号", text(again, R.id.sbv_btn3));
		assertEquals(MyNumeralActivity.class.getName(), opened(again, R.id.sbv_btn3));
	}

	@Test
	public void uncertifiedUserIsSentToCertification() {
		// The second test user is uncertified. A tile click toasts, switches to the personal tab
		// and starts no activity.
		MainActivity main = open(login("13800000002", "123456"));
		main.findViewById(R.id.sbv_btn2).performClick();
		toasted("请先完成个人认证");
		waitFor(() -> main.findViewById(R.id.tv_personalcertify).isShown());
		assertEquals(R.id.rb_personal, ((RadioGroup) main.findViewById(R.id.rg_main)).getCheckedRadioButtonId());
		assertNull(shadowOf(main).peekNextStartedActivity());
	}

	@Test
	public void coldStartLogsInWithTheStoredUserAndQuitEnds() {
		login("13800000001", "123456");
		// After reset, the empty intent below leaves MainActivity to log in by itself with the
		// user the earlier login stored.
		reset();
		MainActivity main = open(new Intent());
		assertTrue(DordenorApplication.isbLogin());
		assertTrue(main.findViewById(R.id.sbv_btn2).isShown());
		// The QuitApp broadcast is what finishes the main screen.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.intent.action.QuitApp"));
		waitFor(main::isFinishing);
	}

	@Test
	public void coldStartWithoutUserGoesToLogin() {
		// With a null intent and no stored user, MainActivity starts LoginActivity and finishes
		// itself.
		MainActivity main = TestSupport.open(MainActivity.class, null);
		assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		assertTrue(main.isFinishing());
	}
}
