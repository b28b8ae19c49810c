/*
 * Opens three customer-area screens against the seeded server and checks what their list adapters
 * draw. Each row is read as its TextViews' texts in view order, each text followed by "|".
 */
package com.dordenor.scrm.sellhouseb;

import static com.dordenor.scrm.TestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.sellhouse.custmanage.AssociatedCustActivity;
import com.dordenor.scrm.activity.sellhouse.custmanage.CustManageActivity;
import com.dordenor.scrm.activity.sellhouse.custmanage.SelectListActivity;

import org.junit.Test;

/** The area's row adapters as the customer screens show them. */
public class RowsTest extends ScreensBase {

	@Test
	public void customerRowsShowTheirFields() {
		CustManageActivity c = open(CustManageActivity.class, new Intent().putExtra("hideSelected", 1));
		// Waits for at least three non-footer rows, then takes the first row containing 王五, or ""
		// if there is none.
		String row = row(rows(c, R.id.lv_filterhouse, 3), "王五");
		// Only the two ends of the row are fixed here.
		assertTrue(row, row.startsWith("王五|排号|") && row.endsWith(" 录入|暂无回访|"));
		SelectListActivity types = open(SelectListActivity.class, new Intent().putExtra("curPage", 12));
		// "住宅||" means the first row holds two TextViews, and the second one is empty.
		assertEquals("住宅||", row(rows(types, R.id.select_list, 3), 0));
		AssociatedCustActivity a = open(AssociatedCustActivity.class, new Intent());
		row = row(rows(a, R.id.associated_list, 1), 0);
		// Only the ends are fixed here; the middle just has to contain 至.
		assertTrue(row, row.startsWith("张三|关联置业顾问:李强|") && row.contains("至") && row.endsWith("|周末由李强接待|"));
	}
}
