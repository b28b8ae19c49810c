/*
 * Collects the loan type, repayment method, amount or amounts, term and business-rate choice,
 * turns them into repayment figures, and hands the formatted results to MortgageResultActivity.
 * The two RadioGroup listeners keep mortgagetype and repaytype in step with the visible input rows
 * and the underline indicators. The two dialogs store the chosen list positions in repaytermPos
 * and businessratePos. On the calculate click, onClick reads these four fields and the amount
 * text, builds ACBI or AC objects according to repaytype, and formats their getters into strings.
 * calculateMortgage then packs those strings into Intent extras, and initData must load both
 * string arrays before either dialog opens.
 */
package com.dordenor.scrm.activity.main.calculator;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity2;
import com.dordenor.scrm.activity.main.calculator.entity.AC;
import com.dordenor.scrm.activity.main.calculator.entity.ACBI;
import com.dordenor.scrm.utils.dialog.DialogHelper;
import com.dordenor.scrm.utils.dialog.DialogRadioListener;
import com.dordenor.scrm.view.indicator.UnderlineIndicator;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 房贷计算器
 */
public class MortgageCalculatorActivity extends BaseActivity2 {

	// 房贷类型 0-商业贷款 1-住房公积金 2-组合贷款
	private int mortgagetype = 0;
	// 还款方式 0-等额本息 1-等额本金
	private int repaytype = 0;

	// 还款剩余年限
	private String[] repaytermList = null;
	// 选择的剩余年限 --- 0表示一年，1表示两年
	private int repaytermPos = 19;

	// 商业贷款利率
	private static final double BASE_BUSINESS_RATE = 6.55;
	/**
	 * Labels shown in the rate dialog; only the chosen index reaches the math, where 0 and 2
	 * select the fixed rates set in onClick and any other index keeps BASE_BUSINESS_RATE.
	 */
	private String[] businessrateList = null;
	// 选择的商业贷款利率 --- 0表示基准利率的85折,1表示基准利率,2表示基准利率的1.1倍
	private int businessratePos = 1;

	// 住房公积金贷款利率
	private static final double BASE_CPF_RATE = 4.5;

	private RadioGroup mortgagetypeRg;
	private RadioGroup repaytypeRg;
	private EditText businessEdtv;
	private EditText cpfEdtv;
	private TextView termTv;
	private TextView businessrateTv;
	private Button calculateBtn;

	private LinearLayout businesssumLlyt;
	private LinearLayout cpfsumLlyt;
	private LinearLayout businessrateLlyt;
	private LinearLayout cpfrateLlyt;
	private UnderlineIndicator mortgagetypeUi;
	private UnderlineIndicator repaytypeUi;

	/**
	 * Two decimals for the principal and monthly amounts; fourdecDf below is used for rates,
	 * totals and interest.
	 */
	private DecimalFormat twodecDf = new DecimalFormat("0.00");
	private DecimalFormat fourdecDf = new DecimalFormat("0.0000");

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_mortgage_calculator);
		isShowNextBtn = false;
	}

	@Override
	protected void findAllViewById() {
		mortgagetypeRg = (RadioGroup) findViewById(R.id.rg_mortgagetype);
		repaytypeRg = (RadioGroup) findViewById(R.id.rg_repaytype);
		businessEdtv = (EditText) findViewById(R.id.edtv_business_sum);
		cpfEdtv = (EditText) findViewById(R.id.edtv_cpf_sum);
		termTv = (TextView) findViewById(R.id.tv_repay_term);
		businessrateTv = (TextView) findViewById(R.id.tv_business_rate);

		calculateBtn = (Button) findViewById(R.id.btn_calculate);

		businesssumLlyt = (LinearLayout) findViewById(R.id.llyt_business_sum);
		cpfsumLlyt = (LinearLayout) findViewById(R.id.llyt_cpf_sum);
		businessrateLlyt = (LinearLayout) findViewById(R.id.llyt_business_rate);
		cpfrateLlyt = (LinearLayout) findViewById(R.id.llyt_cpf_rate);

		mortgagetypeUi = (UnderlineIndicator) findViewById(R.id.ui_mortgagetype);
		repaytypeUi = (UnderlineIndicator) findViewById(R.id.ui_repaytype);
	}

	@Override
	protected void initData() {
		titleTv.setText("房贷计算器");

		repaytermList = getResources().getStringArray(R.array.repayterm);
		businessrateList = getResources().getStringArray(R.array.businessrate);

		// Page counts match the three mortgage types and the two repayment methods; item 0 matches
		// the initial values of mortgagetype and repaytype.
		mortgagetypeUi.setPageCount(3);
		mortgagetypeUi.setCurrentItem(0);
		repaytypeUi.setPageCount(2);
		repaytypeUi.setCurrentItem(0);

	}

	@Override
	protected void setListener() {
		termTv.setOnClickListener(this);
		businessrateTv.setOnClickListener(this);
		calculateBtn.setOnClickListener(this);

		// Each branch sets mortgagetype and shows only the amount and rate rows that type uses;
		// the calculate branch reads only the amount fields of the selected type, so text left in
		// hidden rows is ignored.
		mortgagetypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_business:
					mortgagetype = 0;
					businessrateLlyt.setVisibility(View.VISIBLE);
					businesssumLlyt.setVisibility(View.VISIBLE);
					cpfrateLlyt.setVisibility(View.GONE);
					cpfsumLlyt.setVisibility(View.GONE);
					mortgagetypeUi.setCurrentItem(0);
					break;
				case R.id.rb_cpf:
					mortgagetype = 1;
					businessrateLlyt.setVisibility(View.GONE);
					businesssumLlyt.setVisibility(View.GONE);
					cpfrateLlyt.setVisibility(View.VISIBLE);
					cpfsumLlyt.setVisibility(View.VISIBLE);
					mortgagetypeUi.setCurrentItem(1);
					break;
				case R.id.rb_both:
					mortgagetype = 2;
					businessrateLlyt.setVisibility(View.VISIBLE);
					businesssumLlyt.setVisibility(View.VISIBLE);
					cpfrateLlyt.setVisibility(View.VISIBLE);
					cpfsumLlyt.setVisibility(View.VISIBLE);
					mortgagetypeUi.setCurrentItem(2);
					break;
				default:
					break;
				}
			}
		});

		// repaytype 0 sends the calculation to ACBI and 1 sends it to AC.
		repaytypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_acbi:
					repaytype = 0;
					repaytypeUi.setCurrentItem(0);
					break;
				case R.id.rb_ac:
					repaytype = 1;
					repaytypeUi.setCurrentItem(1);
					break;
				default:
					break;
				}
			}
		});

	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.tv_repay_term:
			// Passing repaytermPos preselects the current choice; the listener stores the new
			// index so that both the label and the next calculation use it.
			DialogHelper.showRadioDialog(context, "按揭年限", repaytermList, repaytermPos, new DialogRadioListener() {

				@Override
				public void onChecked(int pos) {
					repaytermPos = pos;
					termTv.setText(repaytermList[pos]);
					super.onChecked(pos);
				}
			});
			break;
		case R.id.tv_business_rate:
			DialogHelper.showRadioDialog(context, "商业性贷款利率", businessrateList, businessratePos,
					new DialogRadioListener() {

						@Override
						public void onChecked(int pos) {
							businessratePos = pos;
							businessrateTv.setText(businessrateList[pos]);
							super.onChecked(pos);
						}
					});
			break;
		case R.id.btn_calculate:
			// These locals are overwritten only when the required amount text is present;
			// otherwise a toast is shown and no result screen opens.
			double amount = 0;
			int term = 0;
			double businessrate = BASE_BUSINESS_RATE;
			String businessamountStr = businessEdtv.getText().toString().trim();
			String cpfamountString = cpfEdtv.getText().toString().trim();

			switch (mortgagetype) {
			case 0:
				if (TextUtils.isEmpty(businessamountStr)) {
					Toast.makeText(context, "贷款金额不能为空！", Toast.LENGTH_SHORT).show();
				} else {
					amount = Double.parseDouble(businessamountStr);
					// Months from the list index: index 0 gives 12 and index 4 gives 60.
					term = (repaytermPos + 1) * 12;
					// Index 0 uses 6.55 × 0.85 = 5.5675 and index 2 uses 6.55 × 1.1 = 7.205; index
					// 1 keeps 6.55.
					if (businessratePos == 0) {
						businessrate = 5.5675;
					} else if (businessratePos == 2) {
						businessrate = 7.205;
					}
					switch (repaytype) {
					case 0:
						ACBI acbi = new ACBI(amount, term, businessrate);
						// This method fills repaymonthpay and leaves the first- and last-month
						// values null; the cpf rate is null because the result screen hides that
						// row for type 0.
						calculateMortgage(twodecDf.format(acbi.getAmount()) + "万元", fourdecDf.format(businessrate) + "%",
								null, repaytermList[repaytermPos], fourdecDf.format(acbi.getAllpay()) + "万元",
								fourdecDf.format(acbi.getGrossinterest()) + "万元", twodecDf.format(acbi.getMonthpay())
										+ "元", null, null);
						break;
					case 1:
						AC ac = new AC(amount, term, businessrate);
						ArrayList<Double> monthpay = ac.getMonthpay();
						// The first and last elements of the monthly list become the first- and
						// last-month values; repaymonthpay is null for this method.
						calculateMortgage(twodecDf.format(ac.getAmount()) + "万元", fourdecDf.format(businessrate) + "%",
								null, repaytermList[repaytermPos], fourdecDf.format(ac.getAllpay()) + "万元",
								fourdecDf.format(ac.getGrossinterest()) + "万元", null, twodecDf.format(monthpay.get(0))
										+ "元", twodecDf.format(monthpay.get(monthpay.size() - 1)) + "元");
						break;
					default:
						break;
					}
				}
				break;
			case 1:
				if (TextUtils.isEmpty(cpfamountString)) {
					Toast.makeText(context, "贷款金额不能为空！", Toast.LENGTH_SHORT).show();
				} else {
					amount = Double.parseDouble(cpfamountString);
					term = (repaytermPos + 1) * 12;
					switch (repaytype) {
					case 0:
						// Always uses BASE_CPF_RATE, so businessratePos has no effect here and the
						// business rate is passed as null.
						ACBI acbi = new ACBI(amount, term, BASE_CPF_RATE);
						calculateMortgage(twodecDf.format(acbi.getAmount()) + "万元", null, fourdecDf.format(BASE_CPF_RATE)
								+ "%", repaytermList[repaytermPos], fourdecDf.format(acbi.getAllpay()) + "万元",
								fourdecDf.format(acbi.getGrossinterest()) + "万元", twodecDf.format(acbi.getMonthpay())
										+ "元", null, null);
						break;
					case 1:
						AC ac = new AC(amount, term, BASE_CPF_RATE);
						ArrayList<Double> monthpay = ac.getMonthpay();
						calculateMortgage(twodecDf.format(ac.getAmount()) + "万元", null, fourdecDf.format(BASE_CPF_RATE)
								+ "%", repaytermList[repaytermPos], fourdecDf.format(ac.getAllpay()) + "万元",
								fourdecDf.format(ac.getGrossinterest()) + "万元", null,
								twodecDf.format(monthpay.get(0)) + "元",
								twodecDf.format(monthpay.get(monthpay.size() - 1)) + "元");
						break;
					default:
						break;
					}
				}
				break;
			case 2:
				// The cpf amount is checked first, so when both fields are empty only the cpf
				// message appears.
				if (TextUtils.isEmpty(cpfamountString)) {
					Toast.makeText(context, "公积金贷款金额不能为空！", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(businessamountStr)) {
					Toast.makeText(context, "商业贷款金额不能为空！", Toast.LENGTH_SHORT).show();
				} else {
					double cpfamount = Double.parseDouble(cpfamountString);
					double businessamount = Double.parseDouble(businessamountStr);
					// Both parts share one term; the rate choice applies only to the business
					// part.
					term = (repaytermPos + 1) * 12;
					if (businessratePos == 0) {
						businessrate = 5.5675;
					} else if (businessratePos == 2) {
						businessrate = 7.205;
					}
					switch (repaytype) {
					case 0:
						ACBI cpfAcbi = new ACBI(cpfamount, term, BASE_CPF_RATE);
						ACBI businessAcbi = new ACBI(businessamount, term, businessrate);
						// Each figure is the sum of the cpf and business values, and both rates
						// are passed so that both rate rows can show.
						calculateMortgage(twodecDf.format((cpfAcbi.getAmount() + businessAcbi.getAmount())) + "万元",
								fourdecDf.format(businessrate) + "%", fourdecDf.format(BASE_CPF_RATE) + "%",
								repaytermList[repaytermPos], fourdecDf.format(cpfAcbi.getAllpay()
										+ businessAcbi.getAllpay())
										+ "万元",
								fourdecDf.format(cpfAcbi.getGrossinterest() + businessAcbi.getGrossinterest()) + "万元",
								twodecDf.format(cpfAcbi.getMonthpay() + businessAcbi.getMonthpay()) + "元", null, null);
						break;
					case 1:
						AC cpfAc = new AC(cpfamount, term, BASE_CPF_RATE);
						AC businessAc = new AC(businessamount, term, businessrate);
						ArrayList<Double> cpfMonthpay = cpfAc.getMonthpay();
						ArrayList<Double> businessMonthpay = businessAc.getMonthpay();
						calculateMortgage(twodecDf.format(cpfAc.getAmount() + businessAc.getAmount()) + "万元",
								fourdecDf.format(businessrate) + "%", fourdecDf.format(BASE_CPF_RATE) + "%",
								repaytermList[repaytermPos], fourdecDf.format(cpfAc.getAllpay() + businessAc.getAllpay())
										+ "万元",
								fourdecDf.format(cpfAc.getGrossinterest() + businessAc.getGrossinterest()) + "万元",
								null, twodecDf.format(cpfMonthpay.get(0) + businessMonthpay.get(0)) + "元",
								twodecDf.format(cpfMonthpay.get(term - 1) + businessMonthpay.get(term - 1)) + "元");
						break;
					default:
						break;
					}
				}
				break;
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 计算房贷结果
	 * 
	 * @param mortgagesum
	 *            贷款总额
	 * @param businessrate
	 *            商业贷款利率
	 * @param cpfrate
	 *            公积金贷款利率
	 * @param repayterm
	 *            贷款期限
	 * @param repaysum
	 *            本息合计
	 * @param repayinterest
	 *            总支付利息
	 * @param repaymonthpay
	 *            每月还款额
	 * @param firstmonthpay
	 *            首月还贷
	 * @param lastmonthpay
	 *            末月还款
	 */
	private void calculateMortgage(String mortgagesum, String businessrate, String cpfrate, String repayterm,
			String repaysum, String repayinterest, String repaymonthpay, String firstmonthpay, String lastmonthpay) {
		// The extra keys must match those read in MortgageResultActivity.initData; null strings
		// pass through unchanged.
		Intent intent = new Intent(context, MortgageResultActivity.class);
		intent.putExtra("mortgagetype", mortgagetype);
		intent.putExtra("repaytype", repaytype);
		intent.putExtra("mortgagesum", mortgagesum);
		intent.putExtra("businessrate", businessrate);
		intent.putExtra("cpfrate", cpfrate);
		intent.putExtra("repayterm", repayterm);
		intent.putExtra("repaysum", repaysum);
		intent.putExtra("repayinterest", repayinterest);
		intent.putExtra("repaymonthpay", repaymonthpay);
		intent.putExtra("firstmonthpay", firstmonthpay);
		intent.putExtra("lastmonthpay", lastmonthpay);
		startActivity(intent);
	}

}
