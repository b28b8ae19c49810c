/*
 * Walks the customer-management screens under Robolectric against the stub API server, whose
 * clients table is read back to check what each form saved. Before each test the server is started
 * and kept in a field, then the account logs in. Screens are reached as the app reaches them, or
 * opened directly with the extras a caller would pass. A form's result goes back to the screen
 * that started it, and the test checks the result code, the stored record and what the caller then
 * shows. Lists are polled with waitFor because they fill in after their requests return.
 */
package com.dordenor.scrm.sellhousea;

import static com.dordenor.scrm.TestSupport.answer;
import static com.dordenor.scrm.TestSupport.click;
import static com.dordenor.scrm.TestSupport.next;
import static com.dordenor.scrm.TestSupport.open;
import static com.dordenor.scrm.TestSupport.pickRow;
import static com.dordenor.scrm.TestSupport.rows;
import static com.dordenor.scrm.TestSupport.tapRow;
import static com.dordenor.scrm.TestSupport.text;
import static com.dordenor.scrm.TestSupport.toasted;
import static com.dordenor.scrm.TestSupport.type;
import static com.dordenor.scrm.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.TestSupport;
import com.dordenor.scrm.activity.sellhouse.custmanage.*;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.api.ApiServer;

/** Customers: list, picker, add, detail and edit, follow-ups, consultants, associated customers. */
@RunWith(RobolectricTestRunner.class)
public class CustomerJobsTest {

	/**
	 * Set in the before-test step and used by client to read stored customers.
	 */
	private ApiServer api;

	@Before
	public void logIn() {
		api = TestSupport.startServer();
		TestSupport.login("13800000001", "123456");
	}

	private static ListView list(CustManageActivity a) {
		ListView lv = a.findViewById(R.id.lv_filterhouse);
		// Returns once rows are shown or the no-data view is, so a caller gets a settled list
		// whether or not there are customers.
		waitFor(() -> !rows(lv, R.id.tv_house_name).isEmpty() || a.findViewById(R.id.nodata).isShown());
		return lv;
	}

	/**
	 * Linear search of the clients table by phone; returns null when none matches, so a caller
	 * that chains get() throws a NullPointerException on a missing customer.
	 */
	private JsonObject client(String tel) {
		for (JsonObject c : api.table("clients")) {
			if (tel.equals(c.get("tel").getAsString())) {
				return c;
			}
		}
		return null;
	}

	/** Opens the detail of the named customer the way the list does. */
	private static CustomerDetaiActivity detailOf(String name) {
		// Uses a fresh list each time, so a name changed in an edit is looked up as the list now
		// shows it.
		CustManageActivity a = open(CustManageActivity.class, null);
		ListView lv = list(a);
		waitFor(() -> rows(lv, R.id.tv_house_name).contains(name));
		tapRow(lv, rows(lv, R.id.tv_house_name).indexOf(name));
		return next(a, CustomerDetaiActivity.class);
	}

	@Test
	public void listSearchFilterAndDetail() {
		CustManageActivity a = open(CustManageActivity.class, null);
		ListView lv = list(a);
		waitFor(() -> rows(lv, R.id.tv_house_name).containsAll(Arrays.asList("张三", "李四")));
		TextView search = a.findViewById(R.id.autoCompleteTextView1);
		search.setText("李");
		// Triggers the search as the keyboard's search key would.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		tapRow(lv, 0); // the loading row, while the search runs: nothing happens
		waitFor(() -> rows(lv, R.id.tv_house_name).equals(Collections.singletonList("李四")));
		click(a, R.id.tv_all_level);
		ListView levels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.listview);
		levels.performItemClick(null, 1, 1); // A级: 李四 is B
		waitFor(() -> a.findViewById(R.id.nodata).isShown());
		assertEquals("A级", text(a, R.id.tv_all_level));
		// Clearing the search with the level still set to A级 must bring 张三 back.
		search.setText("");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> rows(lv, R.id.tv_house_name).contains("张三"));
		tapRow(lv, rows(lv, R.id.tv_house_name).indexOf("张三"));
		CustomerDetaiActivity d = next(a, CustomerDetaiActivity.class);
		assertEquals("13900000001", text(d, R.id.cust_info1_3));
		assertEquals("认购", text(d, R.id.cust_info1_8));
		assertEquals("2~20层", text(d, R.id.cust_info4_3));
		assertEquals("李强", text(d, R.id.cust_info3_2));
	}

	@Test
	public void pickerAnswersTheCustomer() {
		// With hideSelected set the list acts as a picker: a tap returns result code 1000 with
		// name, cid and tel instead of opening the detail.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CustManageActivity.class).putExtra("hideSelected", 1);
		CustManageActivity a = open(CustManageActivity.class, i);
		ListView lv = list(a);
		waitFor(() -> rows(lv, R.id.tv_house_name).contains("李四"));
		tapRow(lv, rows(lv, R.id.tv_house_name).indexOf("李四"));
		assertEquals(1000, shadowOf(a).getResultCode());
		Intent r = shadowOf(a).getResultIntent();
		assertEquals(Arrays.asList("李四", "2", "13900000002"),
				Arrays.asList(r.getStringExtra("name"), r.getStringExtra("cid"), r.getStringExtra("tel")));
	}

	@Test
	public void quickAddShowsInTheList() {
		// Built with a controller so the list screen can be taken through pause, stop, restart,
		// start and resume, after which it must show the new customer.
		ActivityController<CustManageActivity> c = Robolectric.buildActivity(CustManageActivity.class).setup();
		ListView lv = list(c.get());
		click(c.get(), R.id.add_btn);
		AddCustomerActivity add = next(c.get(), AddCustomerActivity.class);
		// A seven-digit number is refused and the field is cleared; a valid number alone is then
		// refused for the missing name.
		type(add, R.id.input_tel, "1391111");
		click(add, R.id.tv_my_pitch);
		toasted("请输入11位电话号码");
		assertEquals("", text(add, R.id.input_tel));
		type(add, R.id.input_tel, "13911112222");
		click(add, R.id.tv_my_pitch);
		toasted("客户姓名不能为空");
		type(add, R.id.input_name, "钱七");
		click(add, R.id.tv_my_pitch);
		toasted("添加成功");
		assertEquals(10, shadowOf(add).getResultCode());
		// The new row in the clients table carries the typed name under cname.
		assertEquals("钱七", client("13911112222").get("cname").getAsString());
		c.pause().stop().restart().start().resume();
		waitFor(() -> rows(lv, R.id.tv_house_name).contains("钱七"));
	}

	@Test
	public void addWithMoreInfo() {
		AddCustomerActivity add = open(AddCustomerActivity.class, new Intent());
		type(add, R.id.input_name, "孙八");
		type(add, R.id.input_tel, "13911113333");
		click(add, R.id.add_more_info);
		AddMoreCustomerInfoActivity more = next(add, AddMoreCustomerInfoActivity.class);

		click(more, R.id.Intention_floor);
		SelectFloorActivity floor = next(more, SelectFloorActivity.class);
		View bar = floor.findViewById(R.id.seekbar);
		float y = bar.getHeight() / 2f;
		// Presses at the bar's right edge and drags to its middle, then reads the label the screen
		// shows; the form must show the same label once the floor screen answers.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, y, 0));
		String label = text(floor, R.id.labz);
		click(floor, R.id.tv_my_pitch);
		answer(more, floor);
		assertEquals(label, text(more, R.id.Intention_floor));
		// Drops the label's first two characters and its last one to get the top floor: a label
		// 1~25层 gives 25, checked below as toplfoor.
		String top = label.substring(2, label.length() - 1);

		click(more, R.id.cust_level);
		// Row 3 of the level list is stored as cgreade D.
		pickRow(more, 3);
		click(more, R.id.gj_state);
		pickRow(more, 2); // 到访: a new customer is 新客户 otherwise
		click(more, R.id.add_lyrics);
		AddLyricsActivity lyrics = next(more, AddLyricsActivity.class);
		type(lyrics, R.id.ed_zy, "工程师");
		click(lyrics, R.id.tv_my_pitch);
		answer(more, lyrics);
		assertEquals("已填写", text(more, R.id.add_lyrics));

		// A three-digit extra phone is refused; the second submit then succeeds with no retyping.
		type(more, R.id.other_3, "139");
		click(more, R.id.tv_my_pitch);
		toasted("请输入11位电话号码");
		click(more, R.id.tv_my_pitch);
		toasted("添加成功");
		answer(add, more);
		assertEquals(10, shadowOf(add).getResultCode());
		JsonObject c = client("13911113333");
		// The record must hold the name, the level, low floor 1, the dragged top floor, the
		// profession and state 2.
		assertEquals(Arrays.asList("孙八", "D", "1", top, "工程师", "2"),
				Arrays.asList(c.get("cname").getAsString(), c.get("cgreade").getAsString(), c.get("lowfloor").getAsString(),
						c.get("toplfoor").getAsString(), c.get("profession").getAsString(), c.get("cstate").getAsString()));
	}

	@Test
	public void editShowsTheChangeOnReturn() {
		CustomerDetaiActivity d = detailOf("王五");
		click(d, R.id.tv_my_pitch);
		CustomerEditActivity e = next(d, CustomerEditActivity.class);
		// An empty phone is refused before anything else is filled in.
		type(e, R.id.cust_info1_3, "");
		click(e, R.id.tv_my_pitch);
		toasted("联系方式不能为空");
		type(e, R.id.cust_info1_3, "13900000003");
		type(e, R.id.cust_info1_2, "王五一");
		click(e, R.id.waiter_source);
		pickRow(e, 1);
		click(e, R.id.cust_info3_3);
		pickRow(e, 0);
		click(e, R.id.cust_info4_2);
		pickRow(e, 0);
		click(e, R.id.cust_info1_8);
		pickRow(e, 2);
		click(e, R.id.add_baimiao);
		AddLyricsActivity lyrics = next(e, AddLyricsActivity.class);
		type(lyrics, R.id.ed_home, "三口之家");
		click(lyrics, R.id.tv_my_pitch);
		answer(e, lyrics);
		click(e, R.id.tv_my_pitch);
		toasted("编辑成功");
		answer(d, e);
		assertEquals(10, shadowOf(d).getResultCode());
		JsonObject c = client("13900000003");
		// The stored record must hold every edited field in the server's own codes, with picked
		// rows stored as numbers such as csource 2 and channel 1, and area as |-50.
		assertEquals(Arrays.asList("王五一", "2", "18", "三口之家", "1", "|-50", "2"), Arrays.asList(c.get("cname").getAsString(),
				c.get("csource").getAsString(), c.get("toplfoor").getAsString(), c.get("family").getAsString(),
				c.get("channel").getAsString(), c.get("area").getAsString(), c.get("cstate").getAsString()));
		// A freshly opened detail, found under the new name, shows the picked source as 来访.
		assertEquals("来访", text(detailOf("王五一"), R.id.waiter_source));
	}

	@Test
	public void roomAndCustomerInfoPages() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SelectListActivity.class);
		// new Intent(i) copies the base intent, so each screen gets only its own curPage mode and
		// id.
		SelectListActivity room = open(SelectListActivity.class, new Intent(i).putExtra("curPage", 15).putExtra("rid", "3"));
		SelectListActivity cust = open(SelectListActivity.class, new Intent(i).putExtra("curPage", 16).putExtra("cid", "1"));
		ListView rl = room.findViewById(R.id.select_list), cl = cust.findViewById(R.id.select_list);
		waitFor(() -> rows(rl, R.id.PuttingItem).size() == 5 && rows(cl, R.id.PuttingItem).size() == 5);
		// Room mode lists five facts; the total is 120 ㎡ × 33000 元/㎡ = 3,960,000 元, shown as
		// 396.00万元.
		assertEquals(Arrays.asList("阳光花园", "1栋1单元2楼201号", "120平米", "33000元/平米", "396.00万元"), rows(rl, R.id.PuttingItem));
		assertEquals(Arrays.asList("张三", "13900000001", "男"), rows(cl, R.id.PuttingItem).subList(0, 3));
	}

	@Test
	public void followUpsAddAndOpen() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SelectListActivity.class)
				.putExtra("curPage", 8).putExtra("cid", "1");
		SelectListActivity s = open(SelectListActivity.class, i);
		ListView lv = s.findViewById(R.id.select_list);
		// At least two follow-ups exist before the add; the count is kept to check the new one.
		waitFor(() -> rows(lv, R.id.interaction2).size() >= 2);
		int before = rows(lv, R.id.interaction2).size();
		click(s, R.id.tv_my_pitch);
		InteractionAddActivity add = next(s, InteractionAddActivity.class);
		// Saving without content is refused; the content is written on a second screen and copied
		// back into the add form.
		click(add, R.id.tv_my_pitch);
		toasted("交互内容不能为空");
		click(add, R.id.interation_next);
		InteractionAdd2Activity text = next(add, InteractionAdd2Activity.class);
		type(text, R.id.interation_nr, "客户来电询问首付");
		click(text, R.id.tv_my_pitch);
		answer(add, text);
		assertEquals("客户来电询问首付", text(add, R.id.interation_nr));
		((RadioButton) add.findViewById(R.id.rb_revisit)).setChecked(true);
		click(add, R.id.tv_my_pitch);
		toasted("添加成功");
		answer(s, add);
		waitFor(() -> rows(lv, R.id.interaction2).size() == before + 1);
		// The first row opens the new follow-up, so the list puts it at the top.
		tapRow(lv, 0);
		InteractionDetailActivity d = next(s, InteractionDetailActivity.class);
		waitFor(() -> text(d, R.id.huifang_content).length() > 0);
		assertEquals(Arrays.asList("客户来电询问首付", "回访"), Arrays.asList(text(d, R.id.huifang_content), text(d, R.id.huifang_type)));
		click(s, R.id.ib_back);
		// Leaving the list returns the new follow-up count as a string under number.
		assertEquals(String.valueOf(before + 1), shadowOf(s).getResultIntent().getStringExtra("number"));
	}

	@Test
	public void associateAConsultant() {
		CustomerDetaiActivity d = detailOf("李四");
		click(d, R.id.cust_info3_2);
		SelectListActivity s = next(d, SelectListActivity.class);
		ListView lv = s.findViewById(R.id.select_list);
		waitFor(() -> rows(lv, R.id.tv_consu_name).contains("李强"));
		tapRow(lv, rows(lv, R.id.tv_consu_name).indexOf("李强"));
		ConsultantInfoActivity c = next(s, ConsultantInfoActivity.class);
		assertEquals("李强", text(c, R.id.tv_user));
		click(c, R.id.tv_my_pitch);
		toasted("结束时间不能为空");
		// A start of today with an end three days earlier is refused; moving the end 33 days on
		// puts it 30 days after the start, which is accepted.
		Calendar now = Calendar.getInstance();
		setDate(c, R.id.tv_stime, now);
		now.add(Calendar.DATE, -3);
		setDate(c, R.id.tv_etime, now);
		click(c, R.id.tv_my_pitch);
		toasted("结束时间不能小于开始时间");
		now.add(Calendar.DATE, 33);
		setDate(c, R.id.tv_etime, now);
		type(c, R.id.tv_content, "李强带看");
		click(c, R.id.tv_my_pitch);
		toasted("设置成功");
		answer(s, c);
		answer(d, s);
		// Once both results are handed back, the detail shows 李强 in the consultant field.
		waitFor(() -> "李强".equals(text(d, R.id.cust_info3_2)));

		AssociatedCustActivity mine = open(AssociatedCustActivity.class, null);
		ListView al = mine.findViewById(R.id.associated_list);
		waitFor(() -> rows(al, R.id.tv_user).contains("李四"));
		// The remark typed in the association form shows on 李四's row.
		assertEquals("李强带看", rows(al, R.id.tv_remark).get(rows(al, R.id.tv_user).indexOf("李四")));
		click(mine, R.id.associated_me);
		assertTrue(rows(al, R.id.tv_user).isEmpty()); // the old tab's rows go at once: a tap on one read the new, empty list
		waitFor(() -> rows(al, R.id.tv_user).equals(Collections.singletonList("赵六")));
		tapRow(al, 0);
		assertEquals("赵六", text(next(mine, CustomerDetaiActivity.class), R.id.cust_info1_2));
	}

	private static void setDate(ConsultantInfoActivity c, int id, Calendar day) {
		click(c, id);
		// Waits until the newest dialog is a showing date picker, so an older dialog is never read
		// by mistake.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
		DatePickerDialog p = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar months and DatePicker months are both zero-based, so the month is passed
		// through unchanged.
		p.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		p.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Returns only after the picker closes, so the next step runs against the form, not the
		// dialog.
		waitFor(() -> !p.isShowing());
	}
}
