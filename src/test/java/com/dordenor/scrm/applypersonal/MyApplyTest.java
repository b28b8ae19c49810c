/*
 * Drives the apply screens end to end in Robolectric against the test server. It covers the user's
 * list of applications with its type and state filters and paging, the forms for leave, discount,
 * change of house, delayed payment and rename, and the house and building pickers. Forms are
 * filled through their views, and picker screens are answered with reply or a hand-built result.
 * Each submission is then checked as the newest row of the server's applies table, and several
 * tests end by filtering the list and opening the new row's detail through detail.
 */
package com.dordenor.scrm.applypersonal;

import static com.dordenor.scrm.TestSupport.answer;
import static com.dordenor.scrm.TestSupport.next;
import static com.dordenor.scrm.TestSupport.open;
import static com.dordenor.scrm.TestSupport.tapRow;
import static com.dordenor.scrm.TestSupport.text;
import static com.dordenor.scrm.TestSupport.toasted;
import static com.dordenor.scrm.TestSupport.type;
import static com.dordenor.scrm.TestSupport.visibleTexts;
import static com.dordenor.scrm.TestSupport.waitFor;
import static com.dordenor.scrm.applypersonal.Steps.added;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.TestSupport;
import com.dordenor.scrm.activity.myapply.ApplyShowActivity;
import com.dordenor.scrm.activity.myapply.ChangeHouseActivity;
import com.dordenor.scrm.activity.myapply.DelayedPayActivit;
import com.dordenor.scrm.activity.myapply.LeaveActivity;
import com.dordenor.scrm.activity.myapply.MyApplyActivity;
import com.dordenor.scrm.activity.myapply.PreferentialActivity;
import com.dordenor.scrm.activity.myapply.RenameApplyActivity;
import com.dordenor.scrm.activity.myapply.SelectHouseActivity;
import com.dordenor.scrm.activity.myapply.SelectRoomActivity;
import com.dordenor.scrm.activity.myapply.SelectTypeActivity;
import com.dordenor.scrm.activity.myapply.detailed.ChangeHouseDetailActivity;
import com.dordenor.scrm.activity.myapply.detailed.DelayedPayDetailActivity;
import com.dordenor.scrm.activity.myapply.detailed.LeaveDetailActivity;
import com.dordenor.scrm.activity.myapply.detailed.PreferentialDetailedActivity;
import com.dordenor.scrm.activity.myapply.detailed.RenameDetailActivity;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplyTest extends Steps {

	/**
	 * The server's applies rows, read by the tests to find the row a form sends; the paging test
	 * also adds rows here and must remove them itself.
	 */
	private List<JsonObject> applies;

	/**
	 * JUnit runs the inherited startClean first, so api is already the fresh server and the app
	 * already reset when this reads the table and logs in.
	 */
	@Before
	public void logIn() {
		applies = api.table("applies");
		TestSupport.login("13800000001", "123456");
	}

	/**
	 * Content of the popup window shown last, so it must be called right after the click that
	 * opens the wanted popup.
	 */
	private static android.view.View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static ListView popupList() {
		return (ListView) popup()
				.findViewById(R.id.listview);
	}

	/** The label of each row of the list ("优惠申请", "请假申请"...), once the page has come. */
	private static String rows(MyApplyActivity a) {
		ListView lv = (ListView) a.findViewById(R.id.lv_list);
		// Waits for the first page only; the label string is built from whatever rows exist then,
		// so callers waiting for a change call rows again inside waitFor.
		waitFor(() -> lv.getAdapter().getCount() > 0);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Each row is asked of the adapter with no view to recycle, just to read its label.
			s.append(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_apply_)).getText()).append(' ');
		}
		// Labels are joined by single spaces; callers count rows with split(" "), which holds only
		// while no label contains a space.
		return s.toString().trim();
	}

	/** Opens the list, filters it to a type (its place in the type popup) and opens the detail of the first row. */
	private static <T extends Activity> T detail(int type, String rowLabel, Class<T> cls) {
		// The type index is a place in the filter popup opened by tv_region, which orders types
		// unlike the add popup: leave is 4 in the add popup but 5 here, change of house 1 there
		// but 2 here.
		MyApplyActivity list = open(MyApplyActivity.class, null);
		rows(list);
		list.findViewById(R.id.tv_region).performClick();
		tapRow(popupList(), type);
		// Removing the label leaves nothing only when every row carries it, e.g. two leave labels
		// reduce to a space and trim to empty; rows has already waited for at least one row, so an
		// empty list does not pass.
		waitFor(() -> rows(list).replace(rowLabel, "").trim().isEmpty());
		tapRow((ListView) list.findViewById(R.id.lv_list), 0);
		return next(list, cls);
	}

	@Test
	public void filtersByTypeAndStateAndOpensTheDetail() {
		MyApplyActivity a = open(MyApplyActivity.class, null);
		rows(a);
		a.findViewById(R.id.tv_region).performClick();
		tapRow(popupList(), 1); // 优惠
		// With the discount filter on, no leave label may remain.
		assertEquals(-1, (" " + rows(a)).indexOf("请假"));
		// tv_roomtype opens the state popup; its llyt_1 entry is the approved state, which the
		// label then shows.
		a.findViewById(R.id.tv_roomtype).performClick();
		popup().findViewById(R.id.llyt_1).performClick();
		waitFor(() -> "已批准".equals(text(a, R.id.tv_roomtype)));
		// Type and state together leave a single row.
		assertEquals("优惠申请", rows(a));
		tapRow((ListView) a.findViewById(R.id.lv_list), 0);
		PreferentialDetailedActivity d = next(a, PreferentialDetailedActivity.class);
		// Every visible text of the detail screen in view order, so a moved, added or hidden field
		// changes this string.
		assertEquals("优惠申请详情 张三 阳光花园1栋1单元2楼201号 金额 20000元 老带新客户申请优惠 陈经理 已批准",
				String.join(" ", visibleTexts(d.findViewById(android.R.id.content))));
	}

	@Test
	public void theNextPageLoadsAtTheEndOfTheList() {
		// Ten copies of the second seeded row with distinct aid values push the user's rows past
		// one page of 10.
		for (int i = 0; i < 10; i++) {
			JsonObject copy = applies.get(1).deepCopy();
			copy.addProperty("aid", "page" + i);
			applies.add(copy);
		}
		try {
			MyApplyActivity a = open(MyApplyActivity.class, null);
			ListView lv = (ListView) a.findViewById(R.id.lv_list);
			// The first page holds exactly 10 rows.
			waitFor(() -> lv.getAdapter().getCount() == 10);
			// Counted after the copies are added, so it is the total the list reaches once every
			// page has loaded; the copies count only when they share the logged-in user's uid.
			long mine = applies.stream().filter(o -> o.get("uid").getAsString().equals("1")).count();
			// Selecting the last row of the page brings the list to its end, which triggers the
			// next page request.
			lv.setSelection(9);
			waitFor(() -> lv.getAdapter().getCount() == mine);
		} finally {
			// Runs even if a wait fails, since Steps puts back only the users table.
			applies.removeIf(o -> o.get("aid").getAsString().startsWith("page"));
		}
	}

	@Test
	public void leaveApplicationWithNoteAndTypeReloadsTheList() {
		MyApplyActivity list = open(MyApplyActivity.class, null);
		// Row count before sending, compared at the end with one more.
		int before = rows(list).split(" ").length;
		list.findViewById(R.id.add_btn).performClick();
		tapRow(popupList(), 4); // 请假
		LeaveActivity leave = next(list, LeaveActivity.class);
		leave.findViewById(R.id.llyt_apply).performClick();
		ApplyShowActivity note = next(leave, ApplyShowActivity.class);
		// Six characters with the padding, yet refused by the more-than-5 rule, so the padding is
		// not counted.
		type(note, R.id.ed_apply, " 四个字符 ");
		note.findViewById(R.id.tv_my_pitch).performClick();
		toasted("请输入大于5或小于300个字符");
		// Eight characters pass the length rule.
		type(note, R.id.ed_apply, "家中有事需要请假");
		note.findViewById(R.id.tv_my_pitch).performClick();
		// Delivers the note screen's result to the leave form, which then marks the note as
		// filled.
		answer(leave, note);
		assertEquals("已填写", text(leave, R.id.tv_str));
		leave.findViewById(R.id.llyt_leave_type).performClick();
		SelectTypeActivity st = next(leave, SelectTypeActivity.class);
		// Row 1 of the leave types is sent as leavetype 2.
		tapRow((ListView) st.findViewById(R.id.lv_leave_type), 1);
		answer(leave, st);
		assertEquals("事假", text(leave, R.id.tv_type));
		((TextView) leave.findViewById(R.id.tv_stime)).setText("2026-12-20");
		((TextView) leave.findViewById(R.id.tv_etime)).setText("2026-12-18");
		// An end date two days before the start is refused before anything is sent.
		leave.findViewById(R.id.tv_my_pitch).performClick();
		toasted("结束时间不能小于开始时间");
		((TextView) leave.findViewById(R.id.tv_etime)).setText("2026-12-21");
		// Size taken just before the sending click; added waits until the table grows past it and
		// returns the last row.
		int n = applies.size();
		leave.findViewById(R.id.tv_my_pitch).performClick();
		JsonObject row = added(applies, n);
		assertEquals("5 2 2026-12-20 2026-12-21 家中有事需要请假", row.get("atype").getAsString() + " "
				+ row.get("leavetype").getAsString() + " " + row.get("stime").getAsString() + " "
				+ row.get("etime").getAsString() + " " + row.get("content").getAsString());
		toasted("添加成功");
		// Returning from the form reloads the list, which then holds one more row.
		answer(list, leave);
		waitFor(() -> rows(list).split(" ").length == before + 1);
		// Filter index 5 keeps only leave rows; the detail of the first shows the start date that
		// was sent.
		assertEquals("2026-12-20", text(detail(5, "请假申请", LeaveDetailActivity.class), R.id.tv_stime));
	}

	@Test
	public void discountApplicationTakesTheCustomersRoom() {
		PreferentialActivity p = open(PreferentialActivity.class, null);
		p.findViewById(R.id.llyt_selector_user).performClick();
		// 1000 is the client picker's result code; name and cid are the strings it answers with,
		// here client 1.
		reply(p, 1000, "name", "张三", "cid", "1");
		// The form looks up the chosen client's room itself, so no room is entered.
		waitFor(() -> "1栋1单元2楼201号".equals(text(p, R.id.tv_id2)));
		p.findViewById(R.id.tv_my_pitch).performClick();
		toasted("优惠金额不能为空");
		type(p, R.id.ed_id1, "5000");
		int n = applies.size();
		p.findViewById(R.id.tv_my_pitch).performClick();
		JsonObject row = added(applies, n);
		// atype 1 with the typed amount as dvalue, the picked client as cid and rid 3 as the room
		// the form found for it.
		assertEquals("1 2 5000 1 3", row.get("atype").getAsString() + " " + row.get("dtype").getAsString() + " "
				+ row.get("dvalue").getAsString() + " " + row.get("cid").getAsString() + " " + row.get("rid").getAsString());
		waitFor(p::isFinishing);
		// 10 is the result code the form finishes with after a successful send.
		assertEquals(10, shadowOf(p).getResultCode());
	}

	@Test
	public void changeHouseFromThePopupKeepsOldAndNewRoomAndShowsItsDetail() {
		MyApplyActivity list = open(MyApplyActivity.class, null);
		rows(list);
		list.findViewById(R.id.add_btn).performClick();
		tapRow(popupList(), 1); // 换房
		ChangeHouseActivity c = next(list, ChangeHouseActivity.class);
		c.findViewById(R.id.llyt_selector_user).performClick();
		// Client 2 from the client picker; the form fills its current room as the old room.
		reply(c, 1000, "name", "李四", "cid", "2");
		waitFor(() -> "1栋1单元2楼202号".equals(text(c, R.id.tv_old_roomnum)));
		c.findViewById(R.id.llyt_new_room).performClick();
		// The new-room picker needs a property type first, so this click only toasts.
		toasted("请先选择业态");
		c.findViewById(R.id.llyt_selector_yt).performClick();
		// 1008 answers the property-type picker; 1060 below answers the new-room picker with rid
		// 6.
		reply(c, 1008, "name", "住宅", "name2", "1");
		c.findViewById(R.id.llyt_new_room).performClick();
		reply(c, 1060, "name", "1栋2单元1楼102号", "rid", "6");
		int n = applies.size();
		c.findViewById(R.id.tv_my_pitch).performClick();
		JsonObject row = added(applies, n);
		// The row keeps both rooms: old rid 4 with the name taken from the client, and the picked
		// new room.
		assertEquals("2 4 1栋1单元2楼202号 6 1栋2单元1楼102号", row.get("atype").getAsString() + " " + row.get("oldrid").getAsString()
				+ " " + row.get("oldrname").getAsString() + " " + row.get("rid").getAsString() + " " + row.get("rname").getAsString());
		answer(list, c);
		// Waits for the reloaded list before the filter popup is opened.
		rows(list);
		list.findViewById(R.id.tv_region).performClick();
		tapRow(popupList(), 2); // 换房
		// Both the filter label and the only remaining row must read 换房 before the row is tapped.
		waitFor(() -> "换房".equals(text(list, R.id.tv_region)) && rows(list).equals("换房"));
		tapRow((ListView) list.findViewById(R.id.lv_list), 0);
		ListView lv = (ListView) list.findViewById(R.id.lv_list);
		// On this row tv_room_name shows the client's name.
		assertEquals("李四", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_room_name)).getText().toString());
		ChangeHouseDetailActivity d = next(list, ChangeHouseDetailActivity.class);
		assertEquals("李四", text(d, R.id.tv_user));
		// The old room's total price shows two decimals and the 元 suffix.
		assertEquals("3960000.00元", text(d, R.id.tv_old_total_price));
	}

	@Test
	public void delayedPaymentNeedsCustomerAndRoom() {
		DelayedPayActivit d = open(DelayedPayActivit.class, null);
		d.findViewById(R.id.tv_time).performClick();
		d.findViewById(R.id.tv_my_pitch).performClick();
		// The client is checked before the room.
		toasted("客户不能为空");
		d.findViewById(R.id.llyt_selector_user).performClick();
		reply(d, 1000, "name", "张三", "cid", "1");
		waitFor(() -> "1栋1单元2楼201号".equals(text(d, R.id.tv_room)));
		int n = applies.size();
		d.findViewById(R.id.tv_my_pitch).performClick();
		JsonObject row = added(applies, n);
		// delaytime must equal whatever date the form shows, and rid 3 is the client's room.
		assertEquals("3 " + text(d, R.id.tv_time) + " 3", row.get("atype").getAsString() + " "
				+ row.get("delaytime").getAsString() + " " + row.get("rid").getAsString());
		// Filter index 3 keeps delayed payments; their detail shows the same date.
		assertEquals(text(d, R.id.tv_time), text(detail(3, "延时付款申请", DelayedPayDetailActivity.class), R.id.tv_time));
		// A client of the logged-in user with no room, removed in the finally block so later tests
		// do not see it.
		JsonObject roomless = new JsonObject();
		roomless.addProperty("cid", "99");
		roomless.addProperty("uid", "1");
		api.table("clients").add(roomless);
		try {
			d.findViewById(R.id.llyt_selector_user).performClick();
			reply(d, 1000, "name", "新客户", "cid", "99");
			// Picking it toasts that the client has no room.
			toasted("该客户暂无房源");
			d.findViewById(R.id.tv_my_pitch).performClick();
			toasted("房间不能为空"); // 张三's room is not sent for the new client
		} finally {
			api.table("clients").remove(roomless);
		}
	}

	@Test
	public void renameMovesTheRoomToTheNewCustomer() {
		RenameApplyActivity r = open(RenameApplyActivity.class, null);
		r.findViewById(R.id.tv_my_pitch).performClick();
		// The note is checked first.
		toasted("申请备注不能为空");
		r.findViewById(R.id.llyt_apply).performClick();
		// Result code 10 answers the note screen, with the text under str.
		reply(r, 10, "str", "客户要求更名给家人");
		r.findViewById(R.id.llyt_selector_user).performClick();
		reply(r, 1000, "name", "张三", "cid", "1");
		waitFor(() -> "1栋1单元2楼201号".equals(text(r, R.id.tv_room)));
		r.findViewById(R.id.llyt_add_user).performClick();
		// Built by hand rather than with reply, because hideSelected is an int and reply puts only
		// strings.
		Bundle b = new Bundle();
		b.putString("name", "王五");
		b.putString("cid", "3");
		b.putInt("hideSelected", 2); // CustManageActivity answers with the mode it was started in
		// Delivered to the screen that llyt_add_user started.
		shadowOf(r).receiveResult(TestSupport.nextStarted(r), 1000, new Intent().putExtras(b));
		assertEquals("王五", text(r, R.id.tv_new_user));
		int n = applies.size();
		r.findViewById(R.id.tv_my_pitch).performClick();
		JsonObject row = added(applies, n);
		// The row moves room 3 from client 1, with old id and name, to client 3, with new id and
		// name.
		assertEquals("4 1 张三 3 王五 3", row.get("atype").getAsString() + " " + row.get("oldcid").getAsString() + " "
				+ row.get("oldcname").getAsString() + " " + row.get("cid").getAsString() + " "
				+ row.get("cname").getAsString() + " " + row.get("rid").getAsString());
		// Rename is index 4 in the filter popup.
		assertEquals("王五", text(detail(4, "更名申请", RenameDetailActivity.class), R.id.tv_new_user));
	}

	@Test
	public void housePickerListsTheHousesAndTheBuildingsOfOne() {
		SelectHouseActivity h = open(SelectHouseActivity.class, null);
		ListView houses = (ListView) h.findViewById(R.id.lv_house_room);
		waitFor(() -> houses.getAdapter().getCount() > 0);
		assertEquals("阳光花园", ((TextView) houses.getAdapter().getView(0, null, houses).findViewById(R.id.tv_house_name)).getText().toString());
		tapRow(houses, 0);
		SelectRoomActivity r = next(h, SelectRoomActivity.class);
		// The building popup lists the buildings of the house tapped before.
		r.findViewById(R.id.tv_dong).performClick();
		ListView dongs = popupList();
		waitFor(() -> dongs.getAdapter().getCount() > 0);
		assertEquals("1栋", ((TextView) dongs.getAdapter().getView(0, null, dongs).findViewById(R.id.text)).getText().toString());
	}
}
