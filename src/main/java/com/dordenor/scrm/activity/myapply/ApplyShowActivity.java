/*
 * Lets the user type an application note and return it. Tapping the top-right "完成" text sends the
 * trimmed text back under "str" with result code 10 and closes the screen, provided it is 5 to 300
 * characters long. Otherwise a toast is shown and the screen stays open.
 */
package com.dordenor.scrm.activity.myapply;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;

/**
 * 
 * 	备注
 * 
 * 
 * */
public class ApplyShowActivity extends BaseActivity {
	private ImageView backIv;
	private TextView titleTv;
	private EditText applyEd;
	private TextView topTv;
	private int getApply;
	private String getData;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_apply_show);
	}

	@Override
	protected void findAllViewById() {
		backIv = (ImageView) findViewById(R.id.ib_back);
		titleTv = (TextView) findViewById(R.id.tv_pagetitle);
		topTv = (TextView) findViewById(R.id.tv_my_pitch);
		applyEd = (EditText) findViewById(R.id.ed_apply);
	}

	@Override
	protected void initData() {
		titleTv.setText("申请备注");
		topTv.setText("完成");		
		getApply = getIntent().getIntExtra("apply",1);
	}

	@Override
	protected void setListener() {
		backIv.setOnClickListener(this);
		topTv.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.tv_my_pitch:		
			intent();
			break;
		}		
	}

	private void intent() {
		getData = applyEd.getText().toString().trim();
		Intent intent = new Intent();
		// Both bounds are inclusive and apply to the trimmed text. "abc  " trims to 3 characters
		// and is refused, while "abcde" is accepted.
		if (getData!= null && getData.length()>=5 && getData.length()<=300) {
			intent.putExtra("str", getData);
			// ChangeHouseActivity's onActivityResult reads result code 10 as a returned note.
			setResult(10, intent);
			finish();
		}else{
			Toast.makeText(context, "请输入大于5或小于300个字符", Toast.LENGTH_SHORT).show();
		}
	}
}
