/*
 * Collects a free-text note and passes it back to the screen that opened it. The "完成" button trims
 * the typed text, puts it in the result intent under "discountcontent" and finishes with result
 * code 1080. The back icon finishes without setting a result.
 */
package com.dordenor.scrm.activity.sellhouse.subscribe;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;

public class PreferentialApplication2Activity extends BaseActivity {
	private TextView tv_pagetitle; // 页面title名称
	private TextView tv_my_pitch; // 提交 信息
	private EditText interation_nr;
	private ImageView backIv;
	private String discountcontent;
	/**
	 * This value (1080) is sent back as the result code, and PreferentialApplicationActivity's
	 * onActivityResult checks for the same number, so the two must change together.
	 */
	private static final int PreferentialApp2Code = 1080; // 到备注
	private String date;


	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activit_interaction_textl);

	}

	@Override
	protected void findAllViewById() {
		tv_pagetitle = (TextView) findViewById(R.id.tv_pagetitle);
		tv_my_pitch = (TextView) findViewById(R.id.tv_my_pitch);
		interation_nr = (EditText) findViewById(R.id.interation_nr);
		backIv = (ImageView) findViewById(R.id.ib_back);

	}

	@Override
	protected void processLogic() {
	}
	@Override
	protected void initData() {
		tv_pagetitle.setText("申请备注");
		tv_my_pitch.setText("完成");
	}

	@Override
	protected void setListener() {
		backIv.setOnClickListener(this);
		tv_my_pitch.setOnClickListener(this);

	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.ib_back: {
			finish();
			break;
		}
		case R.id.tv_my_pitch: {
			Intent intent = new Intent();
			// Trimming drops surrounding spaces, so "  ok " comes back as "ok".
			discountcontent = interation_nr.getText().toString().trim();
			if (discountcontent == null) {
				discountcontent = "";
			}
			intent.putExtra("discountcontent", discountcontent);
			setResult(PreferentialApp2Code, intent);
			finish();
			break;
		}
		default:
			break;
		}

	}
}
