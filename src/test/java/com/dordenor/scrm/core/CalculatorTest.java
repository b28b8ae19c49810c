/*
 * Runs the mortgage and tax calculators opened from the main screen's more popup, checking each
 * form's refusals and the numbers its result screen shows. fromPopup logs in and opens a
 * calculator as a user would; result presses calculate and returns the screen it starts.
 */
package com.dordenor.scrm.core;

import static com.dordenor.scrm.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.main.MainActivity;
import com.dordenor.scrm.activity.main.calculator.MortgageCalculatorActivity;
import com.dordenor.scrm.activity.main.calculator.MortgageResultActivity;
import com.dordenor.scrm.activity.main.calculator.TaxationCalculatorActivity;
import com.dordenor.scrm.activity.main.calculator.TaxationResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

	/** Opens a calculator from the main screen's popup as the user does. */
	private <T extends Activity> T fromPopup(int item, Class<T> type) {
		// There is no @Before here, so the helper starts the server, resets the app and logs in.
		startServer();
		reset();
		MainActivity main = MainScreenTest.open(login("13800000001", "123456"));
		main.findViewById(R.id.ib_more).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
		return next(main, type);
	}

	private static <T extends Activity> T result(Activity calculator, int button, Class<T> type) {
		click(calculator, button);
		return next(calculator, type);
	}

	@Test
	public void mortgage() {
		MortgageCalculatorActivity calc = fromPopup(R.id.tv_mortgage_calculator, MortgageCalculatorActivity.class);
		calc.findViewById(R.id.btn_calculate).performClick();
		toasted("贷款金额不能为空！");
		// The amount is in 万元: 100 shows as 100.00万元, repaid by equal installments at 7485.20元 a
		// month.
		type(calc, R.id.edtv_business_sum, "100");
		MortgageResultActivity res = result(calc, R.id.btn_calculate, MortgageResultActivity.class);
		assertEquals("等额本息", text(res, R.id.tv_repaytype));
		assertEquals("100.00万元", text(res, R.id.tv_mortgagesum));
		assertEquals("7485.20元", text(res, R.id.tv_repaymonthpay));
		// Combined loan: 40 in edtv_cpf_sum plus 60 in edtv_business_sum totals 100.00万元.
		calc.findViewById(R.id.rb_both).performClick();
		type(calc, R.id.edtv_cpf_sum, "40");
		type(calc, R.id.edtv_business_sum, "60");
		res = result(calc, R.id.btn_calculate, MortgageResultActivity.class);
		assertEquals("100.00万元", text(res, R.id.tv_mortgagesum));
	}

	@Test
	public void taxation() {
		TaxationCalculatorActivity calc = fromPopup(R.id.tv_taxation_calculator, TaxationCalculatorActivity.class);
		calc.findViewById(R.id.btn_calculate2).performClick();
		toasted("请输入单价");
		type(calc, R.id.edtv_price, "10000");
		calc.findViewById(R.id.edtv_price).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PERIOD)); // the price is read as whole 元
		calc.findViewById(R.id.btn_calculate2).performClick();
		toasted("请输入面积");
		type(calc, R.id.edtv_area, "99999999999");
		calc.findViewById(R.id.btn_calculate2).performClick();
		// 99999999999 is above Java's int maximum of 2147483647 and is refused.
		toasted("请输入有效的整数");
		type(calc, R.id.edtv_area, "100");
		TaxationResultActivity res = result(calc, R.id.btn_calculate2, TaxationResultActivity.class);
		// Unit price 10000 times area 100 gives 1000000; the deed tax of 30000 is 3% of it and the
		// stamp tax of 500 is 0.05%.
		assertEquals("1000000元", text(res, R.id.tv_housesum));
		assertEquals("30000元", text(res, R.id.tv_deedtax));
		assertEquals("500元", text(res, R.id.tv_stamptax));
		assertEquals("500元", text(res, R.id.tv_salefees));
	}
}
