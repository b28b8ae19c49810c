/*
 * Drives the signing screens against the seeded server. One test reads the signed list, its detail
 * and a payment filter. The other signs 张三's paid subscription from its detail screen, then checks
 * the rows the server stored and reopens the new signing by its sid. Each screen that finishes
 * passes its result to its opener through answer(..., result(...)).
 */
package com.dordenor.scrm.sellhouseb;

import static com.dordenor.scrm.TestSupport.click;
import static com.dordenor.scrm.TestSupport.next;
import static com.dordenor.scrm.TestSupport.nextStarted;
import static com.dordenor.scrm.TestSupport.open;
import static com.dordenor.scrm.TestSupport.text;
import static com.dordenor.scrm.TestSupport.toasted;
import static com.dordenor.scrm.TestSupport.type;
import static com.dordenor.scrm.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.sellhouse.custmanage.SelectListActivity;
import com.dordenor.scrm.activity.sellhouse.mysigned.AddSignedActivity;
import com.dordenor.scrm.activity.sellhouse.mysigned.MySignedActivity;
import com.dordenor.scrm.activity.sellhouse.mysigned.MySignedDetaiActivity;
import com.dordenor.scrm.activity.sellhouse.subscribe.MySubscribeActivity;
import com.dordenor.scrm.activity.sellhouse.subscribe.MySubscribeDetaiActivity;
import com.dordenor.scrm.activity.sellhouse.subscribe.OtherZoomsActivity;
import com.dordenor.scrm.activity.sellhouse.subscribe.PreferentialApplicationActivity;
import com.dordenor.scrm.activity.sellhouse.subscribe.PreferentialInfoActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

/** 签约: list, filter, detail, and signing a paid 认购. */
public class SignedTest extends ScreensBase {

	@Test
	public void listDetailAndFilter() {
		MySignedActivity list = open(MySignedActivity.class, new Intent());
		ListView lv = rows(list, R.id.lv_filterhouse, 1);
		assertEquals("阳光花园1栋1单元2楼202号||分期|已支付|", row(lv, 0));
		tap(lv, "分期");
		MySignedDetaiActivity d = next(list, MySignedDetaiActivity.class);
		// The detail fills in after opening, so waiting for the customer name keeps the later
		// field reads from racing the load.
		waitFor(() -> text(d, R.id.signed_datail_3).equals("李四"));
		assertEquals("1栋1单元2楼202号", text(d, R.id.signed_datail_5));
		assertEquals("分期", text(d, R.id.signed_datail_9));
		assertEquals("中国工商银行", text(d, R.id.signed_datail_11));
		assertEquals("BA2024001", text(d, R.id.signed_datail_13));
		click(d, R.id.signed_datail_6);
		// This only checks that the discount screen was started; it is never opened.
		nextStarted(d, PreferentialInfoActivity.class);

		popup(list, R.id.numeral_2, 1); // 全额
		// Row 1 of the numeral_2 popup leaves no rows, so the test waits for both the empty view
		// and a zero count.
		waitFor(() -> list.findViewById(R.id.nodata).getVisibility() == View.VISIBLE && count(lv) == 0);
	}

	@Test
	public void signPaidSubscription() {
		MySubscribeActivity subs = open(MySubscribeActivity.class, new Intent());
		tap(rows(subs, R.id.lv_filterhouse, 3), "张三");
		MySubscribeDetaiActivity d = next(subs, MySubscribeDetaiActivity.class);
		// The sign control opens a form that is filled in from the subscription, as the next three
		// asserts show.
		click(d, R.id.subscr3_11r);
		AddSignedActivity add = next(d, AddSignedActivity.class);
		assertEquals("张三", text(add, R.id.add_signed_1));
		assertEquals("住宅", text(add, R.id.add_signed_2));
		assertEquals("按揭", text(add, R.id.add_signed_4));
		click(add, R.id.add_signed_3);
		nextStarted(add, OtherZoomsActivity.class);
		click(add, R.id.add_signed_7);
		PreferentialApplicationActivity apply = next(add, PreferentialApplicationActivity.class);
		click(apply, R.id.prefer_appli_1l);
		type(apply, R.id.prefer_appli_2, "6600");
		click(apply, R.id.tv_my_pitch);
		// The application screen finishes with 1072, and its data is handed to the form.
		answer(add, PreferentialApplicationActivity.class, 1072, result(apply, 1072));
		// Saving is tried between inputs to check that the toasts come in order: loan amount
		// first, then bank.
		click(add, R.id.tv_my_pitch);
		toasted("请输入贷款金额");
		type(add, R.id.add_signed_5, "1000000");
		click(add, R.id.tv_my_pitch);
		toasted("请选择贷款银行");
		// The bank comes back as name and bankid; bankid 2 is what the stored sign holds.
		pick(add, R.id.add_signed_6, SelectListActivity.class, 10017, "name", "中国建设银行", "bankid", "2");
		click(add, R.id.tv_my_pitch);
		toasted("添加成功");
		// The form's result 10 goes to the detail, which then finishes with 10 itself.
		answer(d, AddSignedActivity.class, 10, result(add, 10));
		result(d, 10);
		JsonObject sign = stored("signs", "rid", "3");
		assertEquals("1", sign.get("cid1").getAsString());
		assertEquals("2", sign.get("bankid").getAsString());
		assertEquals("1000000", sign.get("loanamout").getAsString());
		// Signing also changes the source subscription: sid 1 now has type 3.
		assertEquals(3, stored("subscriptions", "sid", "1").get("subscriptiontype").getAsInt());
		MySignedDetaiActivity sd = open(MySignedDetaiActivity.class, new Intent().putExtra("sid", sign.get("sid").getAsString()));
		// The discount typed on the application screen, 6600, shows up in the new signing's detail
		// and on its info screen.
		waitFor(() -> text(sd, R.id.signed_datail_6).equals("6600"));
		click(sd, R.id.signed_datail_6);
		assertEquals("您的优惠金额是6600元", text(next(sd, PreferentialInfoActivity.class), R.id.subscr3_6));
	}
}
