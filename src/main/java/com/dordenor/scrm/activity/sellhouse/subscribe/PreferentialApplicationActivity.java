/*
 * Edits the discount part of a subscription record and returns it. It reads a SubscrV0Add from the
 * "sub" extra, or builds a type-1 default, and fills the radio buttons, value fields and note from
 * it. The chosen type is kept in tupe as the radio group changes. Tapping the note field opens
 * PreferentialApplication2Activity, and the text it returns is copied into that field. Pressing
 * complete writes type, note and parsed value into the record and finishes with result code 1072,
 * carrying the record under "sub".
 */
package com.dordenor.scrm.activity.sellhouse.subscribe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.entity.SubscrV0Add;

import java.util.regex.Pattern;

public class PreferentialApplicationActivity extends BaseActivity {
	private TextView tv_pagetitle; // 页面title名称
	private TextView tv_my_pitch; // 提交 信息
	private RadioGroup prefer_appli_1; // 优惠类型的单选按钮的容器
	private RadioButton prefer_appli_1r, prefer_appli_1l; // 优惠类型的单选按钮
	private EditText prefer_appli_2, prefer_appli_3; // 佣金，返点
	private EditText  prefer_appli_nr; // 备注
	private LinearLayout prefer_appli_5, prefer_appli_6; // 要添加或每隐藏的布局
	private ImageView backIv;
	/**
	 * This is both the request code for the note screen and the result code returned to this
	 * activity's caller.
	 */
	private static final int PreferentialCode = 1072; // 状态
	private String discountcontent;
	/**
	 * Current discount type: 1 for the right radio button, 2 for the left. On completion it
	 * decides which field the value is read from.
	 */
	int tupe = 1;
	/**
	 * Only digits match, so signs, decimals and spaces make the value invalid.
	 */
	String NUMBER_PATTERN = "^[0-9]+$";
	private int discountvalue;
	private SubscrV0Add subAdd;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_preferential_application);

	}

	@Override
	protected void findAllViewById() {
		tv_pagetitle = (TextView) findViewById(R.id.tv_pagetitle);
		tv_my_pitch = (TextView) findViewById(R.id.tv_my_pitch);
		prefer_appli_1 = (RadioGroup) findViewById(R.id.prefer_appli_1);

		prefer_appli_1r = (RadioButton) findViewById(R.id.prefer_appli_1r);
		prefer_appli_1l = (RadioButton) findViewById(R.id.prefer_appli_1l);
		prefer_appli_2 = (EditText) findViewById(R.id.prefer_appli_2);
		prefer_appli_3 = (EditText) findViewById(R.id.prefer_appli_3);
		prefer_appli_nr = (EditText) findViewById(R.id.prefer_appli_nr);
		prefer_appli_5 = (LinearLayout) findViewById(R.id.prefer_appli_5);
		prefer_appli_6 = (LinearLayout) findViewById(R.id.prefer_appli_6);
		backIv = (ImageView) findViewById(R.id.ib_back);

	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected void initData() {
		tv_pagetitle.setText("优惠申请");
		tv_my_pitch.setText(R.string.complete);
		subAdd = (SubscrV0Add) getIntent().getSerializableExtra("sub");
		// With no record passed in, it starts from type 1, an empty note and value 0.
		if (subAdd == null) {
			subAdd = new SubscrV0Add();
			subAdd.setDiscounttype(1);
			prefer_appli_1r.setChecked(true);
			subAdd.setDiscountcontent("");
			subAdd.setDiscountvalue(0);
		}
		prefer_appli_nr
				.setText(subAdd.getDiscountcontent());
		if (subAdd.getDiscounttype()==1) {
			tupe = 1;
			prefer_appli_5.setVisibility(View.GONE);
			prefer_appli_6.setVisibility(View.VISIBLE);
			// A stored value of 0 leaves the field empty rather than showing "0". Type 1 fills
			// prefer_appli_3 and type 2 fills prefer_appli_2.
			if (subAdd.getDiscountvalue() != 0) {
				prefer_appli_3.setText(subAdd.getDiscountvalue()+"");
			}
			prefer_appli_1r.setChecked(true);
		} else if (subAdd.getDiscounttype()==2) {
			tupe = 2;
			prefer_appli_5.setVisibility(View.VISIBLE);
			prefer_appli_6.setVisibility(View.GONE);
			if (subAdd.getDiscountvalue() != 0) {
				prefer_appli_2.setText(subAdd.getDiscountvalue()+"");
			}
			prefer_appli_1l.setChecked(true);
		} else {
			// Any other stored type is reset to 1 with the right button checked.
			subAdd.setDiscounttype(1);
			prefer_appli_1r.setChecked(true);
		}
	}

	@Override
	protected void setListener() {
		tv_my_pitch.setOnClickListener(this);
		backIv.setOnClickListener(this);
		prefer_appli_nr.setOnClickListener(this);

		prefer_appli_1
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						// 点左边
						case R.id.prefer_appli_1l:
							prefer_appli_5.setVisibility(View.VISIBLE);
							prefer_appli_6.setVisibility(View.GONE);
							tupe = 2;
							break;
						// 点击右边
						case R.id.prefer_appli_1r:
							prefer_appli_5.setVisibility(View.GONE);
							prefer_appli_6.setVisibility(View.VISIBLE);
							tupe = 1;
							break;

						}
						// The record's type follows each radio change at once, not only on
						// completion.
						subAdd.setDiscounttype(tupe);
					}

				});

	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.prefer_appli_nr:// 申请备注
			startActivityForResult(new Intent(context, PreferentialApplication2Activity.class), PreferentialCode);
			break;
		// 完成
		case R.id.tv_my_pitch: {

			InputMethodManager imm = (InputMethodManager) tv_my_pitch
					.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) { // 隐藏键盘
				imm.hideSoftInputFromWindow(
						tv_my_pitch.getApplicationWindowToken(), 0);
			}
			String pre2 = "";
			String pre3 = prefer_appli_3.getText().toString().trim();
			pre2 = prefer_appli_2.getText().toString().trim();
			subAdd.setDiscounttype(tupe);
			discountcontent = prefer_appli_nr.getText().toString().trim();
			subAdd.setDiscountcontent(discountcontent);

			// Type 1 takes its value from prefer_appli_3 instead of prefer_appli_2. For example,
			// type 1 with "15" there gives discountvalue 15, whatever prefer_appli_2 holds.
			if (subAdd.getDiscounttype() == 1) {
				pre2 = pre3;
			}
			Pattern pattern = Pattern.compile(NUMBER_PATTERN);
			// Empty input counts as 0. Text with any non-digit, or digits too large for an int
			// (such as "9999999999", where parseInt throws), breaks out before setValue and
			// setResult. The screen then stays open and no value is stored, although type and note
			// are already written.
			if ("".equals(pre2)) {
				discountvalue = 0;
			} else if (pattern.matcher(pre2).matches()) {
				try {
					discountvalue =  Integer.parseInt(pre2);
				} catch (NumberFormatException e) {
					break;
				}
			} else {
				break;
			}
			subAdd.setDiscountvalue(discountvalue);
			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putSerializable("sub", subAdd);
			intent.putExtras(b);
			setResult(PreferentialCode, intent);
			finish();
			break;
		}
		default:
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String name = "";
		// Only replies to the note request with result code 1080 are used. The returned text
		// replaces the note field and reaches the record only when complete is pressed.
		if (PreferentialCode == requestCode) {
			switch (resultCode) {

			// 备注页返回
			case 1080:
				Bundle extras = data.getExtras();
				name = extras.getString("discountcontent");
				discountcontent = name;
				prefer_appli_nr.setText(name);
				break;
			default:
				break;
			}
		}
	}

}
