/*
 * Edits a customer's descriptive profile: profession, income, work area, living-space band,
 * marital status, family and interests. It works on a Customer passed in under the key "Customer",
 * or on a new one when none is passed. The radio listeners write the living-space band and marital
 * code into cust as they change. The text fields are copied in only when done is tapped, and then
 * the whole object is returned with result code 1230.
 */
package com.dordenor.scrm.activity.sellhouse.custmanage;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.entity.Customer;

public class AddLyricsActivity extends BaseActivity {

	@ViewInject(R.id.ib_back)
	private ImageView backIv;
	@ViewInject(R.id.tv_pagetitle)
	private TextView tv_pagetitle;
	@ViewInject(R.id.tv_my_pitch)
	private TextView tv_my_pitch;
	@ViewInject(R.id.ed_zy)
	private EditText ed_zy;
	@ViewInject(R.id.ed_income)
	private EditText ed_income;
	@ViewInject(R.id.ed_address)
	private EditText ed_address;
	/**
	 * Indexed by the stored living-space value, 1 to 5. Slot 0 repeats jz_item1 so those values
	 * index directly, and a value of 0 also selects the first button.
	 */
	private int[] addrId = new int[] { R.id.jz_item1, R.id.jz_item1,
			R.id.jz_item2, R.id.jz_item3, R.id.jz_item4, R.id.jz_item5 };

	@ViewInject(R.id.radio_address)
	private RadioGroup radio_address;
	@ViewInject(R.id.radio_marry)
	private RadioGroup radio_marry;
	@ViewInject(R.id.ed_home)
	private EditText ed_home;
	@ViewInject(R.id.ed_xq)
	private EditText ed_xq;
	private static final int AddLyricsCode = 1230;

	private Customer cust = null;// 此页面所用的对象

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_add_lycris);
		// Fields marked ViewInject are bound by this call, which is why findAllViewById has
		// nothing to do. It has to come after setContentView so the views exist.
		ViewUtils.inject(this);
	}

	@Override
	protected void findAllViewById() {
		
	}

	@Override
	protected void initData() {
		tv_pagetitle.setText("添加白描");
		tv_my_pitch.setText("完成");
		// 获取 传输 过来的对象，并给 这个页面赋值,有数据则给数据，没有则新建！
		cust = (Customer) getIntent().getSerializableExtra("Customer");
		if (cust == null) {
			cust = new Customer();
		} else { // 开始给初始信息
			ed_zy.setText(getInfo(cust.getProfession()));
			ed_income.setText(getInfo(cust.getIncome()));
			ed_address.setText(getInfo(cust.getWorkarea()));

			// With no stored area the first band is checked: a null roomarea gives index 1 and
			// jz_item1.
			int area = 1;
			if (cust.getRoomarea() != null) {
				area = Integer.parseInt(getInfo(cust.getRoomarea()));
			}
			((RadioButton) findViewById(addrId[area])).setChecked(true);

			// Marital code "1" checks unmarried and "2" checks married. Any other or missing value
			// is set to "2" without checking a button.
			if (cust.getMarital() != null) {
				if ("1".equals(cust.getMarital())) {
					((RadioButton) findViewById(R.id.marry_n)).setChecked(true);
				} else if ("2".equals(cust.getMarital())) {
					((RadioButton) findViewById(R.id.marry_y)).setChecked(true);
				} else {
					cust.setMarital("2");
				}
			} else {
				cust.setMarital("2");
			}
			ed_home.setText(getInfo(cust.getFamily()));
			ed_xq.setText(getInfo(cust.getInterest()));
		}
	}

	/**
	 * 过滤掉空值
	 */
	public String getInfo(String value) {
		if (value == null) {
			return "";
		}
		return value;
	}

	@Override
	protected void setListener() {
		backIv.setOnClickListener(this);
		tv_my_pitch.setOnClickListener(this);
		// 转化 居住面积
		radio_address.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A checked id outside the five buttons stores 0 as roomarea.
				int i = 0;
				switch (checkedId) {
				case R.id.jz_item1:
					i = 1;
					break;
				case R.id.jz_item2:
					i = 2;
					break;
				case R.id.jz_item3:
					i = 3;
					break;
				case R.id.jz_item4:
					i = 4;
					break;
				case R.id.jz_item5:
					i = 5;
					break;
				}
				cust.setRoomarea(i + "");
			}
		});
		// 转化 是否 已婚
		radio_marry.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Married is stored as 2 and unmarried as 1, the same codes initData reads back.
				int i = 0;
				switch (checkedId) {
				case R.id.marry_y:
					i = 2;
					break;
				case R.id.marry_n:
					i = 1;
					break;
				}
				cust.setMarital(i + "");
			}
		});
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.ib_back:// 返回
			finish();
			break;
		case R.id.tv_my_pitch:// 完成
			// The text fields are copied only now; the radio choices were already written by their
			// listeners.
			cust.setProfession(ed_zy.getText().toString()); // 职业
			cust.setIncome(ed_income.getText().toString()); // 月收入
			cust.setFamily(ed_home.getText().toString()); // 家庭成员
			cust.setInterest(ed_xq.getText().toString()); // 兴趣爱好
			cust.setWorkarea(ed_address.getText().toString()); // 工作地区

			Intent intent = new Intent();
			Bundle bd = new Bundle();
			bd.putSerializable("Customer", cust);
			intent.putExtras(bd);
			// 1230 is the result code the more-info page checks before replacing its customer with
			// this one.
			setResult(AddLyricsCode, intent);
			finish();
			break;
		}

	}
}
