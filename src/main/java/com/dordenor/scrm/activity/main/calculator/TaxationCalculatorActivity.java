/*
 * Validates a unit price and an area typed as whole numbers, multiplies them into a house total,
 * and derives the fees from that total. Each figure becomes a two-decimal string with a currency
 * suffix, carried in an Intent to TaxationResultActivity. onClick does the checks before it calls
 * calculateTax.
 */
package com.dordenor.scrm.activity.main.calculator;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity2;
import com.dordenor.scrm.utils.StringUtil;

public class TaxationCalculatorActivity extends BaseActivity2{
	private EditText priceEdtv,areaEdtv;
	private Button calculateBtn2;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_taxation_calculator);
		isShowNextBtn = false;
	}

	@Override
	protected void findAllViewById() {
		priceEdtv = (EditText) findViewById(R.id.edtv_price);
		areaEdtv = (EditText) findViewById(R.id.edtv_area);
		calculateBtn2 = (Button) findViewById(R.id.btn_calculate2);
		
	}

	@Override
	protected void initData() {
		titleTv.setText("税费计算器");
		

	}

	@Override
	protected void setListener() {
		calculateBtn2.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		
		
		
		
	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.btn_calculate2:
			String unitpriceStr=priceEdtv.getText().toString().trim();
			String areaStr=areaEdtv.getText().toString().trim();
			// Empty checks run before parsing, so blank input gets its own message and never
			// reaches Integer.parseInt.
			if(TextUtils.isEmpty(unitpriceStr))
			{
				Toast.makeText(context, "请输入单价", Toast.LENGTH_SHORT).show();
				return;
			}
			if(TextUtils.isEmpty(areaStr))
			{
				Toast.makeText(context, "请输入面积", Toast.LENGTH_SHORT).show();
				return;
			}
			
			int unitprice;
			int area;
			try
			{
				// One catch covers both fields: a non-digit string, a decimal or a value beyond
				// int range in either field gives the same toast, and nothing is sent.
				unitprice=Integer.parseInt(unitpriceStr);
				area=Integer.parseInt(areaStr);
			}
			catch(NumberFormatException e)
			{
				Toast.makeText(context, "请输入有效的整数", Toast.LENGTH_SHORT).show();
				return;
			}
			calculateTax(area, unitprice);
			break;

		default:
			break;
		}
		
	}

	
	private void calculateTax(int area,int unitprice)
	{
		Intent intent=new Intent(context,TaxationResultActivity.class);
		
		// Example: area 100 and price 10000 give 1000000, so stamp tax 500, notarial 3000, deed
		// tax 30000 and property fees 3000.
		int housesum=area*unitprice;
		intent.putExtra("housesum",StringUtil.toTwoDec(housesum)+"元");
		intent.putExtra("stamptax",StringUtil.toTwoDec(housesum*0.0005)+"元");//印花税
		intent.putExtra("notarialfees",StringUtil.toTwoDec(housesum*0.003)+"元");//公证费
		intent.putExtra("deedtax",StringUtil.toTwoDec(housesum*0.03)+"元");//契税
		intent.putExtra("propertyfees",StringUtil.toTwoDec(housesum*0.003)+"元");//权证费
		// The sales fee tier depends on area, not on the total: 100 gives 500, 200 gives 1500,
		// 6000 gives 5000; exactly 120 falls to 500 and exactly 5000 to 1500.
		if(area>5000)//销售费
		{
			intent.putExtra("salefees",StringUtil.toTwoDec(5000)+"元");
		}
		else if(area>120){
			intent.putExtra("salefees",StringUtil.toTwoDec(1500)+"元");
		}
		else {
			intent.putExtra("salefees",StringUtil.toTwoDec(500)+"元");
		}
		
		startActivity(intent);
	}
}
