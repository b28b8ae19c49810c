/*
 * Shows a read-only "优惠信息" screen. The complete button is hidden and the text box is disabled and
 * emptied, so the back icon, which finishes the activity, is the only action.
 */
package com.dordenor.scrm.activity.sellhouse.subscribe;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;

public class PreferentialInfo2Activity extends BaseActivity {
	private TextView tv_pagetitle; // 页面title名称
	private TextView tv_my_pitch; // 提交 信息
	private EditText interation_nr;
	private ImageView backIv;
	private String date;

	private static final int AddNumeral2Activity = 1050; // 到增值条款
	private String type;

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
    protected void initData() {
		tv_pagetitle.setText("优惠信息");
		// While hidden, this button cannot fire the click listener that setListener attaches, and
		// onClick handles only ib_back anyway.
		tv_my_pitch.setVisibility(View.GONE);
		// Disabled so that nothing can be typed into the shared note layout.
		interation_nr.setEnabled(false);
		interation_nr.setText("");

	}

	@Override
	protected void processLogic() {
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
		default:
			break;
		}

	}
}
