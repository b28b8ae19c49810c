/*
 * Tests referring a client under Robolectric: choosing a building through the filter panel,
 * filling and validating the referral form, then finding the referral in my referrals and
 * following its progress. setUp also logs in as the first test user, so every test starts signed
 * in. firstRow is shared with the client and screen tests. The long test keeps its steps in order
 * because each later screen is opened from an intent an earlier one started.
 */
package com.dordenor.scrm.marketing;

import static com.dordenor.scrm.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.marketing.ClientRecommendActivity;
import com.dordenor.scrm.activity.marketing.ImmediatelyReferralActivity;
import com.dordenor.scrm.activity.marketing.MyRecommendActivity;
import com.dordenor.scrm.activity.marketing.RecommendDetailsActivity;
import com.dordenor.scrm.activity.sellhouse.building.BuildingDetailActivity;
import com.dordenor.scrm.activity.sellhouse.custmanage.CustManageActivity;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1 and 2: refer a client to a building, my referrals and a referral's progress. */
@RunWith(RobolectricTestRunner.class)
public class ReferralTest {

	@Before
	public void setUp() {
		startServer();
		reset();
		login("13800000001", "123456");
	}

	/** Waits until the list shows rows and no loading footer; returns the texts of the first row. */
	static List<String> firstRow(Activity a, int listId) {
		ListView lv = (ListView) a.findViewById(listId);
		// The adapter with rows and no loading footer together mean the server's answer has been
		// shown. A list holding only its footer would not pass.
		waitFor(() -> lv.getAdapter() != null && lv.getFooterViewsCount() == 0 && lv.getChildCount() > 0
				&& lv.getAdapter().getCount() > 0);
		return visibleTexts(lv.getChildAt(0));
	}

	/**
	 * Opens a filter tab and taps a row of the first-level list lv_first. For example, the region
	 * tab's row 3 selects the district the next assertion reads back.
	 */
	static void pick(Activity a, int tab, int row) {
		a.findViewById(tab).performClick();
		ListView first = (ListView) a.findViewById(R.id.lv_first);
		shadowOf(first).performItemClick(row);
	}

	/** A touch on the open filter panel hides it and leaves no tab selected. */
	static void touchPanelAway(Activity a) {
		View region = a.findViewById(R.id.tv_region);
		region.performClick();
		assertTrue(region.isSelected());
		// The arguments are downTime 0, eventTime 0, ACTION_DOWN, x 1, y 1, meta state 0. No
		// ACTION_UP follows, so the down event alone has to close the panel.
		a.findViewById(R.id.llyt_filtercondition).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertFalse(region.isSelected());
	}

	@Test
	public void referAClientAndSeeItInMyReferrals() {
		ClientRecommendActivity pickBuilding = open(ClientRecommendActivity.class, new Intent());
		assertEquals("阳光花园", firstRow(pickBuilding, R.id.lv_list).get(0));
		// The first page's loading dialog must be hidden before the filter tabs are touched.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		touchPanelAway(pickBuilding);
		pick(pickBuilding, R.id.tv_region, 3);
		assertEquals("徐汇区", text(pickBuilding, R.id.tv_region));
		List<String> row = firstRow(pickBuilding, R.id.lv_list);
		assertEquals("浦江新城", row.get(0));
		assertTrue(row.contains("佣金 3000"));
		ListView lv = (ListView) pickBuilding.findViewById(R.id.lv_list);
		// A row tap opens the building detail with hid as a string, while the row's recommend-now
		// view starts the referral form instead.
		shadowOf(lv).performItemClick(0);
		Intent detail = nextStarted(pickBuilding);
		assertEquals(BuildingDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("3", detail.getStringExtra("hid"));
		lv.getChildAt(0).findViewById(R.id.tv_recommend_now).performClick();

		ImmediatelyReferralActivity refer = open(ImmediatelyReferralActivity.class, nextStarted(pickBuilding));
		assertEquals("浦江新城", text(refer, R.id.tv_like_address));
		View submit = refer.findViewById(R.id.llyt_submit);
		// Submit checks one field at a time: first the client, then the phone, where the ten-digit
		// number typed next is refused.
		submit.performClick();
		toasted("请选择客户");
		type(refer, R.id.tv_marketing_name, "赵六");
		type(refer, R.id.tv_user_tel, "1390000000");
		submit.performClick();
		toasted("请有效手机号码");
		// The client chosen in CustManageActivity is handed back to the form by answer. Its number
		// then replaces the typed one.
		click(refer, R.id.tv_select_client);
		CustManageActivity clients = next(refer, CustManageActivity.class);
		ListView list = (ListView) clients.findViewById(R.id.lv_filterhouse);
		waitFor(() -> rows(list, R.id.tv_house_name).contains("李四"));
		tapRow(list, rows(list, R.id.tv_house_name).indexOf("李四"));
		answer(refer, clients);
		assertEquals("13900000002", text(refer, R.id.tv_user_tel));
		submit.performClick();
		toasted("请选择意向居室");
		click(refer, R.id.llyt_like_room);
		// Row 1 of the room list is sent as room 2, and row 0 of the area list as |-50, as the
		// server row checked below shows.
		pickRow(refer, 1);
		submit.performClick();
		toasted("请输入意向面积");
		click(refer, R.id.tv_like_area);
		pickRow(refer, 0);
		submit.performClick();
		toasted("添加推荐成功");
		assertTrue(refer.isFinishing());
		List<JsonObject> referrals = startServer().table("referrals");
		// The new referral is appended, so it is the last row of the referrals table.
		JsonObject added = referrals.get(referrals.size() - 1);
		assertEquals("李四", added.get("cname").getAsString());
		assertEquals("2", added.get("cid").getAsString());
		assertEquals("2", added.get("room").getAsString());
		assertEquals("|-50", added.get("area").getAsString());

		// tv_next on the building chooser opens my referrals.
		pickBuilding.findViewById(R.id.tv_next).performClick();
		MyRecommendActivity mine = open(MyRecommendActivity.class, nextStarted(pickBuilding));
		// The newest referral leads the list with its reported state. Region row 2 then narrows
		// the list to another client.
		assertEquals("[李四, 已报备]", firstRow(mine, R.id.lv_list).subList(0, 2).toString());
		touchPanelAway(mine);
		pick(mine, R.id.tv_region, 2);
		assertEquals("张三", firstRow(mine, R.id.lv_list).get(0));
		shadowOf((ListView) mine.findViewById(R.id.lv_list)).performItemClick(0);
		RecommendDetailsActivity details = open(RecommendDetailsActivity.class, nextStarted(mine));
		// The details arrive from the server after the screen opens, so the wait is on tv_room
		// being filled.
		waitFor(() -> text(details, R.id.tv_room).length() > 0);
		assertEquals("三居室", text(details, R.id.tv_room));
		assertEquals("100-150平方米", text(details, R.id.tv_area));
		// The progress shows the second stage's time but not the third's.
		assertTrue(details.findViewById(R.id.time_2).isShown());
		assertFalse(details.findViewById(R.id.time_3).isShown());
	}
}
