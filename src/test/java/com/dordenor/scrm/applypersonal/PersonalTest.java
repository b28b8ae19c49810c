/*
 * Checks the Personal tab's screens end to end: showing and editing the profile, personal and
 * company certification, a withdrawal from the wallet behind the safe password, and the settings
 * page's cache, update check, about page and app list. Each test logs in as a seeded user and
 * drives the screens through their views and picker results. It then checks both the UI and the
 * server's users rows, which Steps puts back after each test so edits made here never reach
 * another test. Photos go through photo, which answers the camera request with a small bitmap.
 */
package com.dordenor.scrm.applypersonal;

import static com.dordenor.scrm.TestSupport.answer;
import static com.dordenor.scrm.TestSupport.confirm;
import static com.dordenor.scrm.TestSupport.dialog;
import static com.dordenor.scrm.TestSupport.next;
import static com.dordenor.scrm.TestSupport.nextStarted;
import static com.dordenor.scrm.TestSupport.open;
import static com.dordenor.scrm.TestSupport.tapRow;
import static com.dordenor.scrm.TestSupport.text;
import static com.dordenor.scrm.TestSupport.toasted;
import static com.dordenor.scrm.TestSupport.type;
import static com.dordenor.scrm.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.TestSupport;
import com.dordenor.scrm.activity.personal.AboutActivity;
import com.dordenor.scrm.activity.personal.AppDownloadActivity;
import com.dordenor.scrm.activity.personal.AppSetActivity;
import com.dordenor.scrm.activity.personal.BaseInfoActivity;
import com.dordenor.scrm.activity.personal.BaseInfoEditActivity;
import com.dordenor.scrm.activity.personal.BuildingSelectActivity;
import com.dordenor.scrm.activity.personal.BusinessCardSelectActivity;
import com.dordenor.scrm.activity.personal.CardSelectActivity;
import com.dordenor.scrm.activity.personal.CitySelectActivity;
import com.dordenor.scrm.activity.personal.CompanyCertifyActivity;
import com.dordenor.scrm.activity.personal.CompanySelectActivity;
import com.dordenor.scrm.activity.personal.MyWalletActivity;
import com.dordenor.scrm.activity.personal.PersonalCertifyActivity;
import com.dordenor.scrm.activity.personal.TakeCashActivity;
import com.dordenor.scrm.activity.personal.TakeCashListActivity;
import com.dordenor.scrm.activity.personal.entity.Revenue;
import com.dordenor.scrm.application.DordenorApplication;
import com.dordenor.scrm.utils.Constants;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Profile, certifications, wallet and settings of the Personal tab. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest extends Steps {

	/**
	 * Reads a text inside a row view built by getView.
	 */
	private static String rowText(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The first row of the list (a loading footer alone gives null). */
	private static String first(Activity a) {
		ListView lv = (ListView) a.findViewById(R.id.lv_list);
		// Callers compare this with a shown name, so they rely on the adapter item's string form
		// being that name.
		return lv.getAdapter().getCount() == 0 ? null : String.valueOf(lv.getAdapter().getItem(0));
	}

	private static int count(Activity a, int listId) {
		return ((ListView) a.findViewById(listId)).getAdapter().getCount();
	}

	@Test
	public void profileShowsTheUserAndTheNicknameIsEdited() {
		// The first seeded user, already shown as certified.
		TestSupport.login("13800000001", "123456");
		BaseInfoActivity b = open(BaseInfoActivity.class, null);
		assertEquals("13800000001 已认证", text(b, R.id.tv_account) + " " + text(b, R.id.tv_personalcertify_state));
		b.findViewById(R.id.tv_next).performClick();
		BaseInfoEditActivity e = next(b, BaseInfoEditActivity.class);
		type(e, R.id.edtv_nickname, "小王");
		e.findViewById(R.id.tv_next).performClick();
		// Saving the unchanged nickname is refused.
		toasted("昵称不能和以前一样");
		type(e, R.id.edtv_nickname, "王经理");
		e.findViewById(R.id.tv_next).performClick();
		// Waits for the edit screen to close before the users row is read.
		waitFor(e::isFinishing);
		// users.get(0) is the logged-in user's row on the server; Steps puts the old nickname back
		// after the test.
		assertEquals("王经理 13800000001", users.get(0).get("nickname").getAsString() + " " + users.get(0).get("username").getAsString());
		// Returning to the profile shows the new nickname.
		answer(b, e);
		assertEquals("王经理", text(b, R.id.tv_nickname));
	}

	/** Takes a photo for the image button: the select-image dialog, then the camera's answer. */
	private static void photo(Activity a, int button) {
		// The button opens the select-image dialog, and its camera button starts the capture
		// intent that nextStarted then picks up.
		a.findViewById(button).performClick();
		dialog().findViewById(R.id.btn_camera).performClick();
		// The bitmap goes under data; 40 by 30 pixels is enough for the ImageView to get a
		// drawable.
		shadowOf(a).receiveResult(nextStarted(a), Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void personalCertificationSendsPhotoCityCardsAndKeepsTheAccount() {
		// The second seeded user, whose certification is sent here.
		TestSupport.login("13800000002", "123456");
		PersonalCertifyActivity p = open(PersonalCertifyActivity.class, null);
		p.findViewById(R.id.tv_next).performClick();
		// Nothing is sent without a photo.
		toasted("请选择照片");
		// Set before the first photo and left so for the card and business-card photos later in
		// the test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		photo(p, R.id.tv_photo);
		assertNotNull(((ImageView) p.findViewById(R.id.iv_photo)).getDrawable());
		type(p, R.id.edtv_name, "陈晨");
		type(p, R.id.edtv_cardnum, "310101199202023456");
		p.findViewById(R.id.tv_city).performClick();
		CitySelectActivity c = next(p, CitySelectActivity.class);
		// The city list has two rows; row 0 is sent as citycode 310000, checked after sending.
		waitFor(() -> count(c, R.id.lv_list) == 2);
		tapRow((ListView) c.findViewById(R.id.lv_list), 0);
		answer(p, c);
		assertEquals("上海", text(p, R.id.tv_city_state));
		p.findViewById(R.id.tv_card).performClick();
		CardSelectActivity card = next(p, CardSelectActivity.class);
		photo(card, R.id.ib_card_front);
		// The front alone is refused; the back is also required.
		card.findViewById(R.id.tv_next).performClick();
		toasted("请选择身份证反面照");
		photo(card, R.id.ib_card_negative);
		card.findViewById(R.id.tv_next).performClick();
		answer(p, card);
		p.findViewById(R.id.tv_next).performClick();
		// Photo, name, number, city and cards are set, so the missing business card is the next
		// refusal.
		toasted("请选择名片");
		p.findViewById(R.id.tv_businesscard).performClick();
		BusinessCardSelectActivity bc = next(p, BusinessCardSelectActivity.class);
		photo(bc, R.id.ib_businesscard);
		bc.findViewById(R.id.tv_next).performClick();
		answer(p, bc);
		p.findViewById(R.id.tv_next).performClick();
		JsonObject u = users.get(1);
		// personalcertify becomes 2 once the server has stored the request.
		waitFor(() -> u.get("personalcertify").getAsInt() == 2);
		assertEquals("陈晨 310000 上海", u.get("realname").getAsString() + " " + u.get("citycode").getAsString() + " " + u.get("city").getAsString());
		// The business card image is stored as a path under upload/.
		assertTrue(u.get("businesscard").getAsString().startsWith("upload/"));
		waitFor(p::isFinishing);
		// 201 is the result code the certify screen finishes with.
		assertEquals(201, shadowOf(p).getResultCode());
		// The app's own user object carries the new state too, so later screens show it without
		// another login.
		assertEquals("13800000002 2", DordenorApplication.getInstance().getUser_2().getUsername() + " "
				+ DordenorApplication.getInstance().getUser_2().getPersonalcertify());
		BaseInfoActivity b = open(BaseInfoActivity.class, null);
		// State 2 shows as 认证中 here, unlike the first user's 已认证.
		assertEquals("13800000002 认证中", text(b, R.id.tv_account) + " " + text(b, R.id.tv_personalcertify_state));
	}

	@Test
	public void companyCertificationPicksASearchedCompanyAndItsBuilding() {
		// The third seeded user.
		TestSupport.login("13800000003", "123456");
		CompanyCertifyActivity c = open(CompanyCertifyActivity.class, null);
		c.findViewById(R.id.tv_building).performClick();
		// The building picker needs a company first.
		toasted("请先选择公司");
		c.findViewById(R.id.tv_company).performClick();
		CompanySelectActivity s = next(c, CompanySelectActivity.class);
		// The full list comes first with at least two companies; the search then narrows it.
		waitFor(() -> count(s, R.id.lv_list) >= 2);
		EditText search = (EditText) s.findViewById(R.id.autoCompleteTextView1);
		search.setText("浦江");
		// The search runs on the keyboard's search action.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> "浦江地产".equals(first(s)));
		tapRow((ListView) s.findViewById(R.id.lv_list), 0);
		answer(c, s);
		c.findViewById(R.id.tv_building).performClick();
		BuildingSelectActivity b = next(c, BuildingSelectActivity.class);
		// The building list belongs to the chosen company.
		waitFor(() -> "浦江新城".equals(first(b)));
		tapRow((ListView) b.findViewById(R.id.lv_list), 0);
		answer(c, b);
		assertEquals("浦江地产 浦江新城", text(c, R.id.tv_company_state) + " " + text(c, R.id.tv_building_state));
		c.findViewById(R.id.tv_next).performClick();
		JsonObject u = users.get(2);
		waitFor(() -> u.get("companycertify").getAsInt() == 2);
		// companyid 2 and hid 3 are the ids of the picked company and building.
		assertEquals("2 3", u.get("companyid").getAsString() + " " + u.get("hid").getAsString());
		waitFor(c::isFinishing);
		// The app's user object also carries the new company state.
		assertEquals(2, DordenorApplication.getInstance().getUser_2().getCompanycertify());
	}

	@Test
	public void withdrawalAfterTheSafePasswordShowsInTheRecordsAndTheBalance() {
		TestSupport.login("13800000001", "123456");
		MyWalletActivity w = open(MyWalletActivity.class, null);
		// The revenue list must have at least three rows before the balance is read.
		waitFor(() -> count(w, R.id.lv_revenue_details) >= 3);
		double before = Double.parseDouble(text(w, R.id.tv_balance));
		w.findViewById(R.id.tv_tomoney).performClick();
		// A wrong safe password only toasts; the right one below opens the withdrawal screen.
		confirm("000000");
		toasted("安全密码错误");
		w.findViewById(R.id.tv_tomoney).performClick();
		confirm("654321");
		TakeCashActivity t = next(w, TakeCashActivity.class);
		t.findViewById(R.id.tv_takecash).performClick();
		// Nothing is sent while no row is checked.
		toasted("请选择提现内容");
		ListView lv = (ListView) t.findViewById(R.id.lv_takecash);
		((CheckBox) lv.getAdapter().getView(0, null, lv).findViewById(R.id.cb_checkbox)).setChecked(true);
		// Amount of the checked row, later subtracted from the balance and shown in the records.
		String money = ((Revenue) lv.getAdapter().getItem(0)).getMoney();
		t.findViewById(R.id.tv_takecash).performClick();
		// The success dialog appears only after the request returns, so the test waits until it
		// exists, shows, has its confirm button and the success hint.
		waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.btn_confirm) != null
				&& ((TextView) dialog().findViewById(R.id.tv_hint)).getText().toString().startsWith("转账申请提交成功"));
		// Confirms the dialog with no input.
		confirm(null);
		answer(w, t);
		// The balance drops by exactly the withdrawn amount.
		waitFor(() -> Double.parseDouble(text(w, R.id.tv_balance)) == before - Double.parseDouble(money));
		w.findViewById(R.id.tv_next).performClick();
		TakeCashListActivity l = next(w, TakeCashListActivity.class);
		waitFor(() -> count(l, R.id.lv_list) >= 2);
		ListView records = (ListView) l.findViewById(R.id.lv_list);
		// The newest record is the first row, showing the amount with 元.
		assertEquals(money + "元", ((TextView) records.getAdapter().getView(0, null, records).findViewById(R.id.tv_money)).getText().toString());
	}

	@Test
	public void settingsClearTheCacheCheckTheVersionAndListApps() throws Exception {
		TestSupport.login("13800000001", "123456");
		// 1 << 20 = 1,048,576 bytes, i.e. 1 MiB in the image cache, so the shown cache size is not
		// zero.
		File cached = new File(Constants.IMG_CACHE_PATH, "0123456789abcdef0123456789abcdef");
		// Creates the cache directory if it does not exist yet.
		cached.getParentFile().mkdirs();
		Files.write(cached.toPath(), new byte[1 << 20]);
		AppSetActivity s = open(AppSetActivity.class, null);
		// Read before clearing because the success toast repeats it.
		String size = text(s, R.id.tv_cache_state);
		s.findViewById(R.id.tv_clean_cache).performClick();
		confirm(null);
		toasted("清除缓存成功,共计" + size);
		// After clearing the size reads 0.0M and the file is deleted.
		assertEquals("0.0M", text(s, R.id.tv_cache_state));
		assertFalse(cached.exists());
		s.findViewById(R.id.tv_check_update).performClick();
		// The update check answers in a dialog whose hint says the version is current.
		waitFor(() -> dialog().findViewById(R.id.tv_hint) != null
				&& "已为最新版本".equals(((TextView) dialog().findViewById(R.id.tv_hint)).getText().toString()));
		s.findViewById(R.id.tv_about).performClick();
		AboutActivity about = next(s, AboutActivity.class);
		// About loads the bundled page from the assets.
		assertEquals("file:///android_asset/aboutus.html", shadowOf((WebView) about.findViewById(R.id.wv_body)).getLastLoadedUrl());
		s.findViewById(R.id.tv_app_recommend).performClick();
		AppDownloadActivity a = next(s, AppDownloadActivity.class);
		waitFor(() -> count(a, R.id.lv_list) == 2);
		ListView lv = (ListView) a.findViewById(R.id.lv_list);
		View row = lv.getAdapter().getView(1, null, lv);
		// Row 1's button reads 现在安装; pressing it leads to the 下载完成 toast.
		assertEquals("看房通 现在安装", rowText(row, R.id.tv_appname) + " " + rowText(row, R.id.btn_appinstall));
		row.findViewById(R.id.btn_appinstall).performClick();
		toasted("下载完成");
	}
}
