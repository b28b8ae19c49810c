/*
 * Drives the marketing share screens under Robolectric against a stub API server. Each test resets
 * the server and logs in, then opens each screen directly or from the intent the previous screen
 * started. The free-text share must refuse a missing text and a missing picture before it
 * succeeds. The building path checks the referral rule and the news page the trends list links to.
 * The prize path counts rows in the server's shares table as each share button is used, then walks
 * the rule, my-shares and winners screens.
 */
package com.dordenor.scrm.marketing;

import static com.dordenor.scrm.TestSupport.*;
import static com.dordenor.scrm.marketing.ReferralTest.firstRow;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.marketing.SocialShareActivity;
import com.dordenor.scrm.activity.marketing.TrendsActivity;
import com.dordenor.scrm.activity.marketing.TrendsDetailsActivity;
import com.dordenor.scrm.activity.marketing.myshare.ActNowShareActivity;
import com.dordenor.scrm.activity.marketing.myshare.MyShareActivity;
import com.dordenor.scrm.activity.marketing.myshare.PrizeShareActivity;
import com.dordenor.scrm.activity.marketing.myshare.RecommendRuleActivity;
import com.dordenor.scrm.activity.marketing.myshare.SharePrizeActivity;
import com.dordenor.scrm.activity.marketing.myshare.ShareRuleActivity;
import com.dordenor.scrm.activity.sellhouse.building.BuildingDetailActivity;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Jobs 4, 5 and 7: social share, building news and referral rule, prize activities and shares. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Before
	public void setUp() {
		startServer();
		reset();
		login("13800000001", "123456");
	}

	/**
	 * Returns the URL Robolectric recorded as last loaded into that WebView; the id must name a
	 * WebView or the cast throws.
	 */
	static String url(Activity a, int id) {
		return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
	}

	/** The colour of the award's amount (the text after "活动奖励:") in the list's first row. */
	static int awardColor(ListView lv, int id) {
		// Reads the first laid-out row, which is null until the list has drawn, so callers wait
		// for loading to finish first.
		TextView award = (TextView) lv.getChildAt(0).findViewById(id);
		// Takes the second colour span over the whole text, so the text needs at least two such
		// spans or the array access throws.
		return ((Spanned) award.getText()).getSpans(0, award.length(), ForegroundColorSpan.class)[1].getForegroundColor();
	}

	/**
	 * Counts rows in the stub server's shares table; the prize test compares it against a snapshot
	 * after each share.
	 */
	static int shares() {
		return startServer().table("shares").size();
	}

	@Test
	public void shareATextAndAPicture() {
		SocialShareActivity share = open(SocialShareActivity.class, new Intent());
		share.findViewById(R.id.tv_next).performClick();
		toasted("请输入分享内容");
		type(share, R.id.edtv_sharecontent, "阳光花园开盘啦");
		share.findViewById(R.id.tv_next).performClick();
		toasted("请选择分享图片");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		share.findViewById(R.id.iv_addimg).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_camera).performClick();
		Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// Answers the camera intent with RESULT_OK and a 4x4 bitmap in the "data" extra, the key a
		// camera thumbnail comes back under; with a picture set, the third submit succeeds.
		shadowOf(share).receiveResult(nextStarted(share), Activity.RESULT_OK, new Intent().putExtra("data", photo));
		share.findViewById(R.id.tv_next).performClick();
		toasted("分享成功");
	}

	@Test
	public void buildingNewsAndReferralRule() throws Exception {
		Intent intent = new Intent().putExtra("hid", "1").putExtra("ptype", "1").putExtra("gameId", "1")
				.putExtra("commission", "5000").putExtra("buildingname", "阳光花园").putExtra("rule", "成交得佣金5000元");
		BuildingDetailActivity building = open(BuildingDetailActivity.class, intent);
		building.findViewById(R.id.tv_my_pitch).performClick();
		RecommendRuleActivity rule = open(RecommendRuleActivity.class, nextStarted(building));
		assertEquals("成交得佣金5000元", text(rule, R.id.content));

		TrendsActivity trends = open(TrendsActivity.class, new Intent().putExtra("hid", "1").putExtra("ptype", "1"));
		assertEquals("阳光花园二期即将开盘", firstRow(trends, R.id.lv_listvew).get(0));
		ListView lv = (ListView) trends.findViewById(R.id.lv_listvew);
		assertEquals(2, lv.getCount());
		shadowOf(lv).performItemClick(0);
		TrendsDetailsActivity page = open(TrendsDetailsActivity.class, nextStarted(trends));
		assertTrue(url(page, R.id.wv_house_details).endsWith("/app/html/news.html?id=1"));
		String news = url(page, R.id.wv_house_details).replaceFirst("^\\w+://[^/]+", System.getProperty("scrm.server"));
		// Checks the raw UTF-8 HTML, bold tags included, not rendered text.
		assertTrue(new String(new URL(news).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("推出<b>两居、三居</b>房源"));
	}

	@Test
	public void prizeActivitiesAreSharedAndCounted() {
		PrizeShareActivity prizes = open(PrizeShareActivity.class, new Intent());
		assertEquals("阳光花园", firstRow(prizes, R.id.lv_prize_share).get(0));
		ListView lv = (ListView) prizes.findViewById(R.id.lv_prize_share);
		waitFor(() -> !prizes.findViewById(R.id.loading).isShown());
		assertEquals(prizes.getResources().getColor(R.color.COLOR_SYS_RED), awardColor(lv, R.id.tv_prize_));
		int before = shares();
		lv.getChildAt(0).findViewById(R.id.tv_prize_now).performClick();
		toasted("分享成功");
		assertTrue(ShadowLog.getLogsForTag("OnekeyShare").get(0).msg.contains("imageUrl=http://img.host.example/upload/act/1.jpg"));
		// Polled rather than read once, since the server row may land after the toast.
		waitFor(() -> shares() == before + 1);

		shadowOf(lv).performItemClick(0);
		ActNowShareActivity act = open(ActNowShareActivity.class, nextStarted(prizes));
		assertTrue(url(act, R.id.wv_share_details).endsWith("/scrm/html/share-detail.html?id=1"));
		act.findViewById(R.id.tv_act_now_share).performClick();
		// The detail page's share button adds the second row.
		waitFor(() -> shares() == before + 2);
		// Here the pitch button opens the share rule for the same activity id.
		act.findViewById(R.id.tv_my_pitch).performClick();
		ShareRuleActivity rule = open(ShareRuleActivity.class, nextStarted(act));
		assertEquals("分享规则", text(rule, R.id.tv_pagetitle));
		assertTrue(url(rule, R.id.wv_share_rule).endsWith("/scrm/html/share-rule.html?id=1"));

		prizes.findViewById(R.id.tv_my_pitch).performClick();
		MyShareActivity mine = open(MyShareActivity.class, nextStarted(prizes));
		assertEquals("[阳光花园, 活动奖励:分享送100元购物卡, 3次]", firstRow(mine, R.id.lv_my_share).toString());
		assertEquals(prizes.getResources().getColor(R.color.COLOR_SYS_RED), awardColor((ListView) mine.findViewById(R.id.lv_my_share), R.id.tv_prize));
		mine.findViewById(R.id.tv_my_pitch).performClick();
		SharePrizeActivity winners = open(SharePrizeActivity.class, nextStarted(mine));
		ListView drawn = (ListView) winners.findViewById(R.id.lv_draw);
		waitFor(() -> drawn.getCount() == 2);
		assertTrue(firstRow(winners, R.id.lv_draw).contains("1次"));
		((RadioButton) winners.findViewById(R.id.rb_home)).performClick();
		// Both the adapter count and the laid-out children must reach one, so the first row read
		// below is from the narrowed list, not a stale view.
		waitFor(() -> drawn.getCount() == 1 && drawn.getChildCount() == 1);
		assertTrue(firstRow(winners, R.id.lv_draw).contains("1次"));
	}
}
