/*
 * Exercises the subscription screens against the seeded server, whose list starts with three
 * subscriptions. It covers list rows and filters, the detail and its discount info, starting a new
 * subscription, choosing a room by building filters, turning a 小订 into a 认购, and editing then
 * voiding. Some pickers are only answered with extras through pick. Others are opened and used,
 * and their result is passed back with answer(..., result(...)). Most tests end by checking the
 * rows the server stored.
 */
package com.dordenor.scrm.sellhouseb;

import static com.dordenor.scrm.TestSupport.click;
import static com.dordenor.scrm.TestSupport.next;
import static com.dordenor.scrm.TestSupport.nextStarted;
import static com.dordenor.scrm.TestSupport.open;
import static com.dordenor.scrm.TestSupport.text;
import static com.dordenor.scrm.TestSupport.toasted;
import static com.dordenor.scrm.TestSupport.type;
import static com.dordenor.scrm.TestSupport.visibleTexts;
import static com.dordenor.scrm.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.sellhouse.custmanage.CustManageActivity;
import com.dordenor.scrm.activity.sellhouse.custmanage.SelectListActivity;
import com.dordenor.scrm.activity.sellhouse.subscribe.*;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** 认购: list, filters, detail, discount info, start, room picking, 转为认购, edit and void. */
public class SubscribeTest extends ScreensBase {

	/**
	 * Set by list() and read by detail(), so list() must run first.
	 */
	private MySubscribeActivity list;

	private ListView list() {
		list = open(MySubscribeActivity.class, new Intent());
		return rows(list, R.id.lv_filterhouse, 3);
	}

	private MySubscribeDetaiActivity detail(ListView lv, String cname) {
		tap(lv, cname);
		return next(list, MySubscribeDetaiActivity.class);
	}

	@Test
	public void listDetailAndFilters() {
		ListView lv = list();
		// The row parts are room, payment state, customer and kind; the new 李四 row later reads 未支付
		// and 小订 in the same places.
		assertEquals("阳光花园1栋1单元2楼201号|已支付|张三|认购|", row(lv, "张三"));
		MySubscribeDetaiActivity d = detail(lv, "张三");
		assertEquals("认购", text(d, R.id.subscr3_7));
		assertEquals("张三", text(d, R.id.subscr3_3));
		assertEquals("1栋1单元2楼201号", text(d, R.id.subscr3_4));
		assertEquals("按揭", text(d, R.id.subscr3_9));
		assertEquals(View.VISIBLE, d.findViewById(R.id.subscr3_11r).getVisibility());
		click(d, R.id.subscr3_5);
		PreferentialInfoActivity info = next(d, PreferentialInfoActivity.class);
		assertEquals("您的优惠金额是20000元", text(info, R.id.subscr3_6));
		assertEquals("购房优惠券 立减2万", text(info, R.id.subscr3_4));
		assertEquals("网络推广客户专享礼包", text(info, R.id.subscr3_3));
		click(info, R.id.subscr3_7);
		nextStarted(info, PreferentialInfo2Activity.class);

		popup(list, R.id.numeral_2, 1); // 小订
		// Row 1 of the numeral_2 popup keeps only 王五's 小订 row; row 2 of numeral_1 then leaves
		// none.
		waitFor(() -> count(lv) == 1 && row(lv, 0).contains("王五|小订"));
		popup(list, R.id.numeral_1, 2); // 未交款
		waitFor(() -> list.findViewById(R.id.nodata).getVisibility() == View.VISIBLE && count(lv) == 0);
	}

	@Test
	public void startSubscription() {
		ListView lv = list();
		click(list, R.id.add_btn);
		AddSubscribeActivity add = next(list, AddSubscribeActivity.class);
		click(add, R.id.tv_my_pitch);
		toasted("客户不能为空");
		// Saving with no customer fails first. The customer comes back as name and cid 2, which
		// the stored row holds.
		pick(add, R.id.subscr2_1, CustManageActivity.class, 1000, "name", "李四", "cid", "2");
		click(add, R.id.subscr2_2);
		// The room picker will not open until a type is chosen.
		toasted("请先选择业态");
		pick(add, R.id.subscr2_7, SelectListActivity.class, 1008, "name", "住宅", "name2", "1");
		// The room answer carries smoney 50000 and littlemoney 10000; the form shows and stores
		// 10000, not 50000.
		pick(add, R.id.subscr2_2, OtherZoomsActivity.class, 1060, "name", "1栋2单元2楼202号", "rid", "8", "hid", "1",
				"smoney", "50000", "littlemoney", "10000");
		assertEquals("10000", text(add, R.id.subscr2_5));
		click(add, R.id.tv_my_pitch);
		toasted("请选择付款方式");
		pick(add, R.id.subscr2_6, SelectListActivity.class, 1009, "name", "全额", "name2", "1");

		assertEquals("优惠券", visibleTexts(add.findViewById(R.id.subscr2_13)).get(0));
		click(add, R.id.subscr2_11);
		CouponSelectActivity coupons = next(add, CouponSelectActivity.class);
		// Both coupon rows must load before the tap; the chosen coupon is stored as discountcard
		// 2.
		tap(rows(coupons, R.id.select_list, 2), "家电礼包券");
		answer(add, CouponSelectActivity.class, 1070, result(coupons, 1070));
		assertEquals("家电礼包券", text(add, R.id.subscr2_11));

		click(add, R.id.subscr2_3);
		PreferentialApplicationActivity apply = next(add, PreferentialApplicationActivity.class);
		click(apply, R.id.prefer_appli_1l);
		type(apply, R.id.prefer_appli_2, "3000");
		// The remark is written on its own screen and returned with 1080 before the application is
		// confirmed with 1072.
		click(apply, R.id.prefer_appli_nr);
		PreferentialApplication2Activity remark = next(apply, PreferentialApplication2Activity.class);
		type(remark, R.id.interation_nr, "老客户介绍");
		click(remark, R.id.tv_my_pitch);
		answer(apply, PreferentialApplication2Activity.class, 1080, result(remark, 1080));
		click(apply, R.id.tv_my_pitch);
		answer(add, PreferentialApplicationActivity.class, 1072, result(apply, 1072));

		click(add, R.id.tv_my_pitch);
		toasted("添加成功");
		answer(list, AddSubscribeActivity.class, 10, result(add, 10));
		// The three seeded rows plus the new one make four.
		waitFor(() -> count(lv) == 4);
		assertEquals("阳光花园1栋2单元2楼202号|未支付|李四|小订|", row(lv, "李四"));
		JsonObject s = stored("subscriptions", "rid", "8");
		assertEquals("2", s.get("cid").getAsString());
		assertEquals(1, s.get("subscriptiontype").getAsInt());
		assertEquals(10000, s.get("money").getAsInt());
		assertEquals(1, s.get("housetype").getAsInt());
		assertEquals("2", s.get("discountcard").getAsString());
		assertEquals(2, s.get("discounttype").getAsInt());
		assertEquals(3000, s.get("discountvalue").getAsInt());
		assertEquals("老客户介绍", s.get("discountcontent").getAsString());
	}

	@Test
	public void pickRoomByBuildingFilters() {
		OtherZoomsActivity houses = open(OtherZoomsActivity.class, new Intent().putExtra("industry", "1"));
		tap(rows(houses, R.id.select_list, 1), "阳光花园");
		ZoomSourceActivity rooms = next(houses, ZoomSourceActivity.class);
		ListView lv = rows(rooms, R.id.lv_filterhouse, 4);
		// the filter panels list the building tree, a second answer that may come after the rooms
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		ListView panel = (ListView) rooms.findViewById(R.id.lv_first);
		click(rooms, R.id.room_source_2);
		// Opening room_source_2 fills lv_first. Its row 2 selects 2单元, which the header then shows
		// and which cuts the rooms to two.
		panel.performItemClick(null, 2, 2);
		assertEquals("2单元", text(rooms, R.id.room_source_2));
		waitFor(() -> count(lv) == 2);
		tap(lv, "1栋2单元2楼202号");
		Intent room = result(rooms, 1060);
		assertEquals("8", room.getStringExtra("rid"));
		// The houses screen finishes with the same code, and its data carries littlemoney 10000.
		answer(houses, ZoomSourceActivity.class, 1060, room);
		assertEquals("10000", result(houses, 1060).getStringExtra("littlemoney"));
	}

	@Test
	public void turnPaidDepositIntoSubscription() {
		ListView lv = list();
		MySubscribeDetaiActivity d = detail(lv, "王五");
		assertEquals("小订", text(d, R.id.subscr3_7));
		click(d, R.id.subscr3_11l);
		// subscr3_11l finishes the detail with 10, and the stored type becomes 2.
		result(d, 10);
		assertEquals(2, stored("subscriptions", "sid", "3").get("subscriptiontype").getAsInt());
		answer(list, MySubscribeDetaiActivity.class, 10, null);
		// The count stays at three, and 王五's row now reads 认购.
		waitFor(() -> count(lv) == 3 && row(lv, "王五").contains("王五|认购"));
	}

	@Test
	public void editThenVoid() {
		MySubscribeDetaiActivity d = detail(list(), "张三");
		click(d, R.id.tv_my_pitch);
		// The started intent is kept and opened directly, so both edit runs get the detail's
		// extras.
		Intent edit = nextStarted(d, EditSubscribeActivity.class);
		EditSubscribeActivity e = open(EditSubscribeActivity.class, edit);
		assertEquals("按揭", text(e, R.id.subscr2_6));
		assertEquals("优惠券", visibleTexts(e.findViewById(R.id.subscr2_10)).get(0));
		click(e, R.id.subscr2_3);
		// A discount that was already applied cannot be changed here.
		toasted("已申请，不可更改！");
		click(e, R.id.tv_my_pitch);
		toasted("添加成功");
		result(e, 10);
		JsonObject s = stored("subscriptions", "sid", "1");
		// Saving without any input writes back paytype 2, stagespay true and money 50000.
		assertEquals(2, s.get("paytype").getAsInt());
		assertEquals(true, s.get("stagespay").getAsBoolean());
		assertEquals(50000, s.get("money").getAsInt());

		e = open(EditSubscribeActivity.class, edit);
		// The same intent reopens the form; subscr3_11l there sets the type to 4.
		click(e, R.id.subscr3_11l);
		result(e, 10);
		assertEquals(4, s.get("subscriptiontype").getAsInt());
		answer(d, EditSubscribeActivity.class, 10, null);
		result(d, 10);
	}
}
