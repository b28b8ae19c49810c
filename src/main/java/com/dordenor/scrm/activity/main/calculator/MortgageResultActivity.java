/*
 * Shows the figures computed by MortgageCalculatorActivity. initData copies the int and string
 * extras into fields, and processLogic then picks the visible rows from repaytype and mortgageType
 * before setting every text view. processLogic only reads those fields, so it relies on initData
 * having run first. All values arrive as formatted strings, so no arithmetic happens here.
 */
package com.dordenor.scrm.activity.main.calculator;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity2;

public class MortgageResultActivity extends BaseActivity2 {

	// 房贷类型 0-商业贷款 1-住房公积金 2-组合贷款
	private int mortgageType;
	// 还款方式 0-等额本息 1-等额本金
	private int repaytype;
	// 贷款总额
	private String mortgagesum;
	// 商业贷款利率
	private String businessrate;
	// 公积金贷款利率
	private String cpfrate;
	// 贷款期限
	private String repayterm;
	// 本息合计
	private String repaysum;
	// 总支付利息
	private String repayinterest;
	// 每月还款额
	private String repaymonthpay;
	// 首月还贷
	private String firstmonthpay;
	// 末月还款
	private String lastmonthpay;

	private TextView repaytypeTv;
	private TextView mortgagesumTv;
	private LinearLayout businessrateLlyt;
	private TextView businessrateTv;
	private LinearLayout cpfrateLlyt;
	private TextView cpfrateTv;
	private TextView repaytermTv;
	private TextView repaysumTv;
	private TextView repayinterestTv;
	private TextView repaymonthpayTv;
	private RelativeLayout acbiRlyt;
	private LinearLayout acLlyt;
	private TextView firstmonthpayTv;
	private TextView lastmonthpayTv;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_mortgage_result);
		isShowNextBtn = false;
	}

	@Override
	protected void findAllViewById() {
		repaytypeTv = (TextView) findViewById(R.id.tv_repaytype);
		mortgagesumTv = (TextView) findViewById(R.id.tv_mortgagesum);
		businessrateLlyt = (LinearLayout) findViewById(R.id.llyt_businessrate);
		businessrateTv = (TextView) findViewById(R.id.tv_businessrate);
		cpfrateLlyt = (LinearLayout) findViewById(R.id.llyt_cpfrate);
		cpfrateTv = (TextView) findViewById(R.id.tv_cpfrate);
		repaytermTv = (TextView) findViewById(R.id.tv_repayterm);
		repaysumTv = (TextView) findViewById(R.id.tv_repaysum);
		repayinterestTv = (TextView) findViewById(R.id.tv_repayinterest);
		repaymonthpayTv = (TextView) findViewById(R.id.tv_repaymonthpay);
		acbiRlyt = (RelativeLayout) findViewById(R.id.rlyt_acbi);
		acLlyt = (LinearLayout) findViewById(R.id.llyt_ac);
		firstmonthpayTv = (TextView) findViewById(R.id.tv_firstmonthpay);
		lastmonthpayTv = (TextView) findViewById(R.id.tv_lastmonthpay);
	}

	@Override
	protected void initData() {
		titleTv.setText("计算结果");

		Intent intent = getIntent();
		// A missing int extra defaults to 0, meaning a business loan with repayment method 0; a
		// missing string extra comes back null.
		mortgageType = intent.getIntExtra("mortgagetype", 0);
		repaytype = intent.getIntExtra("repaytype", 0);
		mortgagesum = intent.getStringExtra("mortgagesum");
		businessrate = intent.getStringExtra("businessrate");
		cpfrate = intent.getStringExtra("cpfrate");
		repayterm = intent.getStringExtra("repayterm");
		repaysum = intent.getStringExtra("repaysum");
		repayinterest = intent.getStringExtra("repayinterest");
		repaymonthpay = intent.getStringExtra("repaymonthpay");
		firstmonthpay = intent.getStringExtra("firstmonthpay");
		lastmonthpay = intent.getStringExtra("lastmonthpay");

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic() {
		// A repaytype other than 0 or 1 leaves both blocks at their layout visibility and the
		// method label unset.
		if (repaytype == 0) {
			repaytypeTv.setText("等额本息");
			acbiRlyt.setVisibility(View.VISIBLE);
			acLlyt.setVisibility(View.GONE);
		} else if (repaytype == 1) {
			repaytypeTv.setText("等额本金");
			acbiRlyt.setVisibility(View.GONE);
			acLlyt.setVisibility(View.VISIBLE);
		}

		// The rate row of the type that was not used is hidden, and the calculator passed null for
		// that rate.
		switch (mortgageType) {
		case 0:
			businessrateLlyt.setVisibility(View.VISIBLE);
			cpfrateLlyt.setVisibility(View.GONE);
			break;
		case 1:
			businessrateLlyt.setVisibility(View.GONE);
			cpfrateLlyt.setVisibility(View.VISIBLE);
			break;
		case 2:
			businessrateLlyt.setVisibility(View.VISIBLE);
			cpfrateLlyt.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

		// All nine texts are set regardless of visibility, including those that arrived as null
		// for the unused loan type or repayment method.
		mortgagesumTv.setText(mortgagesum);
		businessrateTv.setText(businessrate);
		cpfrateTv.setText(cpfrate);
		repaytermTv.setText(repayterm);
		repaysumTv.setText(repaysum);
		repayinterestTv.setText(repayinterest);
		repaymonthpayTv.setText(repaymonthpay);
		firstmonthpayTv.setText(firstmonthpay);
		lastmonthpayTv.setText(lastmonthpay);
	}

	@Override
	protected void onClick(int id) {

	}

}
