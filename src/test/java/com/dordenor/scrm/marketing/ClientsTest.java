/*
 * Tests the client lists under Robolectric: potential and radar clients whose rows open a chat,
 * lead-visit clients that are looked up by phone, edited, saved and rated, and the certification
 * gate on the lead list. chatFromFirstRow is shared by both chat cases, and firstRow (from the
 * referral tests) waits until rows are loaded. The lead test changes the stub server's leads table
 * and reads it back after saving, so the checks rest on server state as well as on the screen.
 */
package com.dordenor.scrm.marketing;

import static com.dordenor.scrm.TestSupport.*;
import static com.dordenor.scrm.marketing.ReferralTest.firstRow;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dordenor.imclient.activity.im.STChatActivity;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.marketing.QianClientActivity;
import com.dordenor.scrm.activity.marketing.RadarClientActivity;
import com.dordenor.scrm.activity.marketing.leadcustomer.LeadCustomerActivity;
import com.dordenor.scrm.activity.marketing.leadcustomer.LeadCustomerDetailsActivity;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 3 and 6: potential and radar clients (each opening a chat), lead-visit clients and their rating. */
@RunWith(RobolectricTestRunner.class)
public class ClientsTest {

	@Before
	public void setUp() {
		startServer();
		reset();
	}

	/**
	 * Clicks the recommend view in the first visible row, which on these lists starts a chat. It
	 * checks STChatActivity was started and returns the intent so callers can read its extras.
	 */
	static Intent chatFromFirstRow(Activity a, int listId) {
		((ListView) a.findViewById(listId)).getChildAt(0).findViewById(R.id.tv_recommend_building).performClick();
		Intent chat = nextStarted(a);
		assertEquals(STChatActivity.class.getName(), chat.getComponent().getClassName());
		return chat;
	}

	@Test
	public void potentialAndNearbyClientsOpenAChat() {
		login("13800000001", "123456");
		QianClientActivity qian = open(QianClientActivity.class, new Intent());
		assertEquals("[陈先生, APP搜索, 浦东 两室 地铁, 推荐楼盘]", firstRow(qian, R.id.lv_list).toString());
		// The potential list holds exactly one row, and its chat goes to that client's IM address.
		assertEquals(1, ((ListView) qian.findViewById(R.id.lv_list)).getCount());
		assertEquals("13700000001@im.chat.example", chatFromFirstRow(qian, R.id.lv_list).getStringExtra("to"));

		RadarClientActivity radar = open(RadarClientActivity.class, new Intent());
		ListView lv = (ListView) radar.findViewById(R.id.lv_radar_client);
		// Waits for both radar rows and for the loading footer to be gone. The distance is shown
		// with one decimal and an m suffix.
		waitFor(() -> lv.getAdapter().getCount() == 2 && lv.getFooterViewsCount() == 0);
		List<String> row = firstRow(radar, R.id.lv_radar_client);
		assertEquals("周女士", row.get(0));
		assertEquals("73.0m", row.get(2));
		Intent chat = chatFromFirstRow(radar, R.id.lv_radar_client);
		assertEquals("13700000011@im.example", chat.getStringExtra("to"));
		assertEquals("周女士", chat.getStringExtra("nickname"));
	}

	@Test
	public void leadClientIsLookedUpByTelEditedAndRated() {
		login("13800000001", "123456");
		LeadCustomerActivity leads = open(LeadCustomerActivity.class, new Intent());
		assertEquals("带看客户", text(leads, R.id.tv_pagetitle));
		// Used only to wait for the list; the row checked below is the second child.
		firstRow(leads, R.id.lv_my_lead_customer);
		ListView lv = (ListView) leads.findViewById(R.id.lv_my_lead_customer);
		assertEquals("王五", ((TextView) lv.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
		for (int id : new int[] {R.id.tv_driver, R.id.tv_drivernumber}) { // each a line of the row's full width, not squeezed
			View line = lv.getChildAt(1).findViewById(id);
			assertEquals(((View) line.getParent()).getWidth(), line.getWidth());
		}
		// Renames the first stored lead on the server after the list has loaded.
		startServer().table("leads").get(0).addProperty("name", "王先生");
		shadowOf(lv).performItemClick(1);
		LeadCustomerDetailsActivity details = open(LeadCustomerDetailsActivity.class, nextStarted(leads));
		// the stored tel starts a lookup of its own: its answer (the client's name) is in before another tel is typed
		waitFor(() -> text(details, R.id.cust_info1).equals("王五"));
		assertEquals("13900000003", text(details, R.id.cust_info3));
		assertEquals("刘师傅( 沪A12345 )13500000001", text(details, R.id.cust_info7));
		// Typing another phone number starts a new lookup. It fills in that client's name and
		// checks the cust_info2_sr radio button.
		type(details, R.id.cust_info3, "13900000002");
		waitFor(() -> text(details, R.id.cust_info1).equals("李四"));
		assertTrue(((RadioButton) details.findViewById(R.id.cust_info2_sr)).isChecked());
		// jz_item2 picks a rating. Saving finishes the screen with result code 82, and the
		// server's first lead then holds level 66, the looked-up name and sex 70.
		details.findViewById(R.id.jz_item2).performClick();
		details.findViewById(R.id.save_info).performClick();
		waitFor(details::isFinishing);
		assertEquals(82, shadowOf(details).getResultCode());
		JsonObject lead = startServer().table("leads").get(0);
		assertEquals("66", lead.get("level").getAsString());
		assertEquals("李四", lead.get("name").getAsString());
		assertEquals(70, lead.get("sex").getAsInt());

		// The pitch link opens the same activity as the rated list. The saved client appears
		// there, and a tap on a rated client only toasts that it is already rated.
		leads.findViewById(R.id.tv_my_pitch).performClick();
		LeadCustomerActivity rated = open(LeadCustomerActivity.class, nextStarted(leads));
		assertEquals("评级列表", text(rated, R.id.tv_pagetitle));
		assertTrue(firstRow(rated, R.id.lv_my_lead_customer).contains("李四"));
		shadowOf((ListView) rated.findViewById(R.id.lv_my_lead_customer)).performItemClick(0);
		toasted("已评级客户");
	}

	@Test
	public void leadClientsNeedACertifiedUser() {
		login("13800000002", "123456");
		LeadCustomerActivity leads = open(LeadCustomerActivity.class, new Intent());
		// All three conditions are needed: the latest dialog may first be one without tv_hint, so
		// the wait holds out for the showing hint dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("请先认证", ((TextView) dialog.findViewById(R.id.tv_hint)).getText().toString());
		// Confirming the certify-first dialog finishes the lead list itself.
		dialog.findViewById(R.id.btn_confirm).performClick();
		assertTrue(leads.isFinishing());
	}
}
