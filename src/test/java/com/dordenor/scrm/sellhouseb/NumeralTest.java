/*
 * Walks the 排号 screens through helpers inherited from ScreensBase. These open the list, tap rows
 * by their text, fill fields through picker screens, hand result codes back along the chain of
 * screens and read stored records from the stub server. list() keeps the list activity in a field
 * that filter and loaded read, so list() must run first in each test. Each change to the list is
 * awaited with both the expected rows and loaded(), so rows left from before a filter are not
 * taken for its answer.
 */
package com.dordenor.scrm.sellhouseb;

import static com.dordenor.scrm.TestSupport.click;
import static com.dordenor.scrm.TestSupport.next;
import static com.dordenor.scrm.TestSupport.nextStarted;
import static com.dordenor.scrm.TestSupport.open;
import static com.dordenor.scrm.TestSupport.pickRow;
import static com.dordenor.scrm.TestSupport.text;
import static com.dordenor.scrm.TestSupport.toasted;
import static com.dordenor.scrm.TestSupport.type;
import static com.dordenor.scrm.TestSupport.visibleTexts;
import static com.dordenor.scrm.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.sellhouse.custmanage.CustManageActivity;
import com.dordenor.scrm.activity.sellhouse.custmanage.SelectListActivity;
import com.dordenor.scrm.activity.sellhouse.mynumeral.*;
import com.dordenor.scrm.activity.sellhouse.subscribe.AddSubscribeActivity;
import com.dordenor.scrm.activity.sellhouse.subscribe.ZoomSourceActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** 排号: list with tabs and filters, detail, convert to 认购, edit, cancel and start. */
public class NumeralTest extends ScreensBase {

	private MyNumeralActivity list;

	private ListView list() {
		list = open(MyNumeralActivity.class, new Intent());
		return rows(list, R.id.lv_filterhouse, 2);
	}

	private void filter(ListView lv, int header, int pos) {
		// Opens the header's drop-down and picks the given position in it.
		click(list, header);
		((ListView) list.findViewById(R.id.lv_first)).performItemClick(null, pos, pos);
	}

	/** The list's answer is in: its loading row is gone (a filter keeps the old rows until then). */
	private boolean loaded() {
		return !visibleTexts(list.findViewById(R.id.layoutS)).contains("正在加载…");
	}

	@Test
	public void listTabsAndFilters() {
		ListView lv = list();
		// Rows read as customer|building:room|number|.
		assertEquals("王五|阳光花园:1栋2单元1楼102号|A001|", row(lv, "A001"));
		filter(lv, R.id.numeral_3, 1); // 按预算金额
		waitFor(() -> loaded() && row(lv, 0).contains("A002"));
		filter(lv, R.id.numeral_2, 2); // 未交款
		waitFor(() -> loaded() && count(lv) == 1 && row(lv, 0).contains("A002"));
		filter(lv, R.id.numeral_1, 1);
		assertEquals("阳光花园", text(list, R.id.numeral_1));
		waitFor(() -> loaded() && count(lv) == 1);
		click(list, R.id.top_theme_r); // 过期排号
		waitFor(() -> loaded() && count(lv) == 0);
	}

	@Test
	public void detailConvertsToSubscription() {
		ListView lv = list();
		// A001 is a paid queue number; its detail shows type, floor range, payment state and
		// activity.
		tap(lv, "A001");
		MyNumeralDetaiActivity d = next(list, MyNumeralDetaiActivity.class);
		assertEquals("二居室", text(d, R.id.numeral3_2));
		assertEquals("3~18层", text(d, R.id.numeral3_5));
		assertEquals("已支付", text(d, R.id.numeral3_10));
		assertEquals("阳光花园二期排号", text(d, R.id.numeral3_9_12));
		click(d, R.id.numeral3_11);
		// The conversion form is prefilled from the queue number: customer, room, use and amount.
		AddSubscribeActivity add = next(d, AddSubscribeActivity.class);
		assertEquals("王五", text(add, R.id.subscr2_1));
		assertEquals("1栋2单元1楼102号", text(add, R.id.subscr2_2));
		assertEquals("住宅", text(add, R.id.subscr2_7));
		assertEquals("10000", text(add, R.id.subscr2_5));
		pick(add, R.id.subscr2_6, SelectListActivity.class, 1009, "name", "全额", "name2", "1");
		click(add, R.id.tv_my_pitch);
		toasted("添加成功");
		// The form's result code 10 is handed to the detail, which must then report 10 too.
		answer(d, AddSubscribeActivity.class, 10, result(add, 10));
		result(d, 10);
		// The new subscription is found by room id 6 and must belong to customer 3.
		assertEquals("3", stored("subscriptions", "rid", "6").get("cid").getAsString());
	}

	@Test
	public void editThenCancel() {
		ListView lv = list();
		tap(lv, "A002");
		MyNumeralDetaiActivity d = next(list, MyNumeralDetaiActivity.class);
		assertEquals("未支付", text(d, R.id.numeral3_10));
		click(d, R.id.tv_my_pitch);
		// The edit intent is kept so the edit screen can be opened twice, once to change the
		// budget and once to cancel.
		Intent edit = nextStarted(d, MyNumeralEditActivity.class);
		MyNumeralEditActivity e = open(MyNumeralEditActivity.class, edit);
		assertEquals("三居室", text(e, R.id.numeral3_2));
		type(e, R.id.numeral3_4, "450");
		click(e, R.id.tv_my_pitch);
		toasted("编辑成功");
		result(e, 10);
		assertEquals("450", stored("numerals", "nid", "2").get("budget").getAsString());

		e = open(MyNumeralEditActivity.class, edit);
		click(e, R.id.numeral3_11);
		// Cancelling goes through a confirm dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		toasted("已成功取消排号");
		result(e, 10);
		// Handing the results back from edit to detail to list leaves the list with one row.
		answer(d, MyNumeralEditActivity.class, 10, null);
		result(d, 10);
		answer(list, MyNumeralDetaiActivity.class, 10, null);
		waitFor(() -> count(lv) == 1);
	}

	@Test
	public void startQueueNumber() {
		ListView lv = list();
		click(list, R.id.ib_more);
		HouseSourceNumeralActivity houses = next(list, HouseSourceNumeralActivity.class);
		tap(rows(houses, R.id.select_list, 1), "阳光花园");
		AddNumeralActivity add = next(houses, AddNumeralActivity.class);
		assertEquals("阳光花园", text(add, R.id.tv_loupan));
		click(add, R.id.tv_my_pitch);
		toasted("客户不能为空");
		// The customer comes from the customer picker and the house type from a list picker; each
		// pick supplies the extras that screen would return.
		pick(add, R.id.numeral2_1, CustManageActivity.class, 1000, "name", "李四", "cid", "2");
		pick(add, R.id.numeral2_2, SelectListActivity.class, 1002, "name", "二居室", "name2", "2");
		click(add, R.id.numeral2_3);
		pickRow(add, 2); // 三居室
		type(add, R.id.numeral2_5, "350");
		// Choosing a room before the use type is refused, so the use type is picked first.
		click(add, R.id.numeral2_6);
		toasted("请先选择业态");
		pick(add, R.id.numeral2_10, SelectListActivity.class, 1008, "name", "住宅", "name2", "1");
		pick(add, R.id.numeral2_6, ZoomSourceActivity.class, 1060, "name", "1栋1单元1楼101号", "rid", "1");
		click(add, R.id.tv_my_pitch);
		toasted("添加成功！");
		answer(houses, AddNumeralActivity.class, 10, result(add, 10));
		answer(list, HouseSourceNumeralActivity.class, 10, result(houses, 10));
		// Once the results reach the list, it must show three rows.
		waitFor(() -> count(lv) == 3);
		JsonObject n = stored("numerals", "cid", "2");
		assertEquals("350", n.get("budget").getAsString());
		// intentiontype 2 and intentiontype2 3 match the two house types picked, 二居室 and 三居室.
		assertEquals(2, n.get("intentiontype").getAsInt());
		assertEquals(3, n.get("intentiontype2").getAsInt());
		assertEquals("1", n.get("rid").getAsString());
		// No floor was picked, and the stored range reads 1~50.
		assertEquals("1~50", n.get("lowfloor").getAsString() + "~" + n.get("topfloor").getAsString());
	}
}
