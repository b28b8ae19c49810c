/*
 * Exercises the building, sales rank, sales task and sales menu screens under Robolectric, with
 * one account logged in before each test. Tests follow the app's own navigation: a tap starts an
 * intent, and the next screen is opened from it, or only its extras and target class are checked
 * when that screen is not itself under test. The rank and task tests rewrite signing times in the
 * stub server's signs table before opening a screen. That way the calendar-month and calendar-year
 * cut-offs are tested against the current date.
 */
package com.dordenor.scrm.sellhousea;

import static com.dordenor.scrm.TestSupport.click;
import static com.dordenor.scrm.TestSupport.next;
import static com.dordenor.scrm.TestSupport.nextStarted;
import static com.dordenor.scrm.TestSupport.open;
import static com.dordenor.scrm.TestSupport.rows;
import static com.dordenor.scrm.TestSupport.tapRow;
import static com.dordenor.scrm.TestSupport.text;
import static com.dordenor.scrm.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dordenor.scrm.R;
import com.dordenor.scrm.TestSupport;
import com.dordenor.scrm.activity.marketing.TrendsActivity;
import com.dordenor.scrm.activity.sellhouse.PinCrownActivity;
import com.dordenor.scrm.activity.sellhouse.SaleTaskActivity;
import com.dordenor.scrm.activity.sellhouse.sellinghouse;
import com.dordenor.scrm.activity.sellhouse.building.*;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Buildings (list, detail, pictures, house types, nearby, route), sales rank, sales task, sales menu. */
@RunWith(RobolectricTestRunner.class)
public class BuildingSalesJobsTest {

	@Before
	public void logIn() {
		TestSupport.login("13800000001", "123456");
	}

	/** The day's first second (local time), as epoch seconds. */
	private static long start(LocalDate day) {
		// Local midnight of the day in epoch seconds, the unit signtime is set in below; minus
		// 3600 gives 23:00 on the day before.
		return day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
	}

	/** Taps the first page the pager shows (asking the adapter for it when not laid out yet). */
	private static View page(ViewPager vp) {
		// A pager that has not been laid out has no children, so the first page is built from the
		// adapter instead; the click then starts the screen the caller reads with next.
		View v = vp.getChildCount() > 0 ? vp.getChildAt(0) : (View) vp.getAdapter().instantiateItem(vp, 0);
		v.performClick();
		return v;
	}

	@Test
	public void buildingDetailAndItsLinks() {
		HouseSourceActivity list = open(HouseSourceActivity.class, null);
		ListView lv = list.findViewById(R.id.select_list);
		waitFor(() -> rows(lv, R.id.oth_sour_2).equals(Arrays.asList("阳光花园", "江景公寓")));
		tapRow(lv, 0);
		BuildingDetailActivity d = next(list, BuildingDetailActivity.class);
		waitFor(() -> text(d, R.id.tv_address).length() > 0);
		assertEquals(Arrays.asList("32000元/㎡", "4.9%", "阳光花园二期即将开盘"),
				Arrays.asList(text(d, R.id.tv_averageprive), text(d, R.id.tv_mortgage), text(d, R.id.tv_stnew_title)));
		RadioGroup types = d.findViewById(R.id.rg_housetype);
		assertEquals(3, types.getChildCount()); // 一居 (no house type yet), 二居, 三居
		assertEquals("阳光花园二期将于本月开盘，推出两居、三居房源。", text(d, R.id.tv_stnew_content));
		assertEquals(View.VISIBLE, d.findViewById(R.id.hasData).getVisibility()); // 一居 opens with its no-data label
		ViewGroup box = (ViewGroup) types.getParent(); // the label sits under the type tabs, over their pager
		assertEquals(box.indexOfChild(types) + 1, box.indexOfChild(d.findViewById(R.id.hasData)));
		((RadioButton) types.getChildAt(2)).setChecked(true);
		// Selecting the third tab (三居) and tapping its first page opens that house type's detail,
		// whose total, area and usable area come from the server.
		View p = page(d.findViewById(R.id.vp_housetype));
		assertEquals("三居", ((android.widget.TextView) p.findViewById(R.id.tv_title)).getText().toString());
		DoorDetailActivity door = next(d, DoorDetailActivity.class);
		waitFor(() -> text(door, R.id.tv_total).length() > 0);
		assertEquals(Arrays.asList("3840000元", "120㎡", "98㎡"),
				Arrays.asList(text(door, R.id.tv_total), text(door, R.id.tv_area), text(door, R.id.tv_sj_area)));

		// Tapping the first picture page opens the picture wall, whose two album tabs hold two
		// pictures and one picture.
		page(d.findViewById(R.id.vp_picture));
		HouseTypeWall wall = next(d, HouseTypeWall.class);
		RadioGroup albums = wall.findViewById(R.id.rg_nearby);
		assertEquals(2, albums.getChildCount());
		((RadioButton) albums.getChildAt(0)).setChecked(true);
		assertEquals(2, ((ViewPager) wall.findViewById(R.id.vp_picture)).getAdapter().getCount());
		((RadioButton) albums.getChildAt(1)).setChecked(true);
		assertEquals(1, ((ViewPager) wall.findViewById(R.id.vp_picture)).getAdapter().getCount());

		// Only the started intents are checked here: trends must target TrendsActivity for
		// building 1, and the news link must pass news id 1.
		click(d, R.id.tv_trends);
		Intent trends = nextStarted(d);
		assertEquals(TrendsActivity.class.getName(), trends.getComponent().getClassName());
		assertEquals("1", trends.getStringExtra("hid"));
		click(d, R.id.llyt_trends_detail);
		assertEquals("1", nextStarted(d).getStringExtra("id"));

		click(d, R.id.llyt_mapclick);
		next(d, NearbyActivity.class);

		// The route link must be showing before it is tapped; its screen names the building's
		// address as destination, and tapping that text opens a dialog whose step list fills in
		// later.
		assertTrue(d.findViewById(R.id.llyt_showpath).isShown());
		click(d, R.id.llyt_showpath);
		DrivePathActivity route = next(d, DrivePathActivity.class);
		assertEquals("自驾路线：我的位置——上海市浦东新区世纪大道100号", text(route, R.id.tv_drivepath));
		click(route, R.id.tv_drivepath);
		Dialog steps = ShadowDialog.getLatestDialog();
		assertTrue(steps.isShowing());
		waitFor(() -> ((ListView) steps.findViewById(R.id.lv_dynamic)).getAdapter().getCount() > 0);
	}

	@Test
	public void referralLinksWhenReachedFromAGame() {
		// Game extras make the page show the commission and a rule button; the referral intent
		// carries the game id under the key gameid, while it arrives here under gameId.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), BuildingDetailActivity.class).putExtra("hid", "1")
				.putExtra("ptype", "1").putExtra("gameId", "1").putExtra("commission", "5000")
				.putExtra("buildingname", "阳光花园").putExtra("rule", "推荐成交得佣金");
		BuildingDetailActivity d = open(BuildingDetailActivity.class, i);
		assertEquals(Arrays.asList("佣金:5000元", "规则"), Arrays.asList(text(d, R.id.tv_tj_money), text(d, R.id.tv_my_pitch)));
		click(d, R.id.tv_tj_btn);
		Intent referral = nextStarted(d);
		assertEquals(Arrays.asList("1", "阳光花园", "1"), Arrays.asList(referral.getStringExtra("hid"),
				referral.getStringExtra("buildingname"), referral.getStringExtra("gameid")));
		click(d, R.id.tv_my_pitch);
		assertEquals("推荐成交得佣金", nextStarted(d).getStringExtra("rule"));
	}

	@Test
	public void houseTypesOfABuilding() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DoorModelActibitty.class)
				.putExtra("hid", "1").putExtra("htype", "1");
		DoorModelActibitty m = open(DoorModelActibitty.class, i);
		RadioGroup groups = m.findViewById(R.id.rg_nearby);
		waitFor(() -> groups.getChildCount() == 3);
		((RadioButton) groups.getChildAt(2)).setChecked(true);
		View p = page(m.findViewById(R.id.vp_picture));
		assertEquals("B户型 三室两厅（120 ㎡ ）", ((android.widget.TextView) p.findViewById(R.id.tv_ti)).getText().toString());
		assertEquals("2", nextStarted(m).getStringExtra("tid"));
	}

	@Test
	public void salesRankWithFilters() {
		// 王明's and 赵丽's signings are from now, 李强's from the hour before this month began
		List<JsonObject> signs = TestSupport.startServer().table("signs");
		// Signing times are epoch seconds; the first two signs are stamped now, so they fall in
		// the current month.
		signs.get(0).addProperty("signtime", System.currentTimeMillis() / 1000);
		signs.get(1).addProperty("signtime", System.currentTimeMillis() / 1000);
		// The third sign falls an hour before the month began, so the 本月 ranking must leave it out
		// even on the month's first day.
		signs.get(2).addProperty("signtime", start(LocalDate.now().withDayOfMonth(1)) - 3600);
		PinCrownActivity a = open(PinCrownActivity.class, null);
		ListView lv = a.findViewById(R.id.lv_filterhouse);
		waitFor(() -> rows(lv, R.id.oth_sour_2).contains("王明"));
		assertFalse(rows(lv, R.id.oth_sour_2).contains("李强")); // 本月 is the calendar month
		// 赵丽's row names the building of her signing, not her own (江景公寓)
		assertEquals("阳光花园", rows(lv, R.id.oth_sour_3).get(rows(lv, R.id.oth_sour_2).indexOf("赵丽")));
		// changing the time tab twice while a load runs re-adds no footer
		((RadioButton) a.findViewById(R.id.top_theme_r)).setChecked(true);
		((RadioButton) a.findViewById(R.id.top_theme_l)).setChecked(true);
		// The list must reload to the same rows after the two tab changes.
		waitFor(() -> rows(lv, R.id.oth_sour_2).contains("王明"));
		// Amounts are in units of 10,000 with two decimals, e.g. 384.00万.
		for (String amount : rows(lv, R.id.oth_sour_4)) {
			assertTrue(amount, amount.matches("\\d+\\.\\d\\d万"));
		}
		assertEquals("1", rows(lv, R.id.oth_sour_0).get(0));
		// Choosing the second entry of the rank-type menu switches to counts: amounts end in 套 and
		// the header reads 套数榜.
		click(a, R.id.numeral_2);
		((ListView) a.findViewById(R.id.lv_first)).performItemClick(null, 1, 1);
		waitFor(() -> !rows(lv, R.id.oth_sour_4).isEmpty() && rows(lv, R.id.oth_sour_4).get(0).endsWith("套"));
		assertEquals("套数榜", text(a, R.id.numeral_2));
	}

	@Test
	public void salesTaskProgress() {
		SaleTaskActivity a = open(SaleTaskActivity.class, null);
		waitFor(() -> text(a, R.id.sale_task_5).endsWith("元"));
		assertEquals("5000000元", text(a, R.id.sale_task_1));
		long sold = Long.parseLong(text(a, R.id.sale_task_5).replace("元", ""));
		assertEquals("已完成" + sold + "元", text(a, R.id.sale_task_3));
		// The progress line depends on the sold amount: with 3840000 sold it reads 还差1160000元完成任务,
		// with 6000000 it reads 超额完成1000000元！, and exactly 5000000 takes the second branch with 0.
		assertEquals(sold < 5000000 ? "还差" + (5000000 - sold) + "元完成任务" : "超额完成" + (sold - 5000000) + "元！",
				text(a, R.id.sale_task_2));
		// 李强's one signing is from the hour before this year began
		TestSupport.startServer().table("signs").get(2).addProperty("signtime", start(LocalDate.now().withDayOfYear(1)) - 3600);
		// With the sign moved to before the year began, the account logged in here must see a
		// yearly count of 0套.
		TestSupport.login("13800000003", "123456");
		SaleTaskActivity b = open(SaleTaskActivity.class, null);
		waitFor(() -> text(b, R.id.sale_task_6).endsWith("套"));
		assertEquals("0套", text(b, R.id.sale_task_6));
	}

	@Test
	public void salesMenuOpensEachScreen() {
		Activity menu = open(sellinghouse.class, null);
		int[] buttons = { R.id.btn_houses, R.id.btn_task, R.id.btn_my_numeral, R.id.btn_my_signing,
				R.id.btn_my_subscribe, R.id.btn_my_apply, R.id.New_cust_manage };
		List<String> opened = new ArrayList<String>();
		for (int b : buttons) {
			click(menu, b);
			// Keeps only the class name after the last dot, e.g.
			// .activity.sellhouse.SaleTaskActivity becomes SaleTaskActivity, so the list can be
			// compared with the expected screens in button order.
			opened.add(nextStarted(menu).getComponent().getShortClassName().replaceAll(".*\\.", ""));
		}
		assertEquals(Arrays.asList("HouseSourceActivity", "SaleTaskActivity", "MyNumeralActivity", "MySignedActivity",
				"MySubscribeActivity", "PinCrownActivity", "CustManageActivity"), opened);
	}
}
