/*
 * Shows the six figures that TaxationCalculatorActivity already formatted. initData copies the
 * Intent extras into fields and processLogic copies those fields into the text views. processLogic
 * therefore needs both findAllViewById and initData to have run first.
 */
package com.dordenor.scrm.activity.main.calculator;

import android.content.Intent;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity2;

public class TaxationResultActivity extends BaseActivity2{
	private TextView housesumTv,stamptaxTv,notarialfeesTv,deedtaxTv,propertyfeesTv,salefeesTv;
	/**
	 * Held as ready-made display strings; no arithmetic happens here.
	 */
	private String housesum,stamptax,notarialfees,deedtax,propertyfees,salefees;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_taxation_result);
		isShowNextBtn = false;
	}

	@Override
	protected void findAllViewById() {
		
		housesumTv = (TextView) findViewById(R.id.tv_housesum);
		stamptaxTv = (TextView) findViewById(R.id.tv_stamptax);
		notarialfeesTv = (TextView) findViewById(R.id.tv_notarialfees);
		deedtaxTv = (TextView) findViewById(R.id.tv_deedtax);
		propertyfeesTv = (TextView) findViewById(R.id.tv_propertyfees);
		salefeesTv = (TextView) findViewById(R.id.tv_salefees);
		
		
	}

	@Override
	protected void initData() {
		titleTv.setText("计算结果");
		// Keys must match the ones TaxationCalculatorActivity puts; a missing key gives null from
		// getStringExtra.
		Intent intent=getIntent();
		housesum=intent.getStringExtra("housesum");
		stamptax=intent.getStringExtra("stamptax");
		notarialfees=intent.getStringExtra("notarialfees");
		deedtax=intent.getStringExtra("deedtax");
		propertyfees=intent.getStringExtra("propertyfees");
		salefees=intent.getStringExtra("salefees");
		

	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void processLogic() {
		housesumTv.setText(housesum);
		stamptaxTv.setText(stamptax);
		notarialfeesTv.setText(notarialfees);
		deedtaxTv.setText(deedtax);
		propertyfeesTv.setText(propertyfees);
		salefeesTv.setText(salefees);
		
		
	}

	@Override
	protected void onClick(int id) {
		
		
	}

}
