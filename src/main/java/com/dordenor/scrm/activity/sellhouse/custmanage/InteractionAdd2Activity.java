/*
 * Collects one free-text interaction entry and hands it back to the screen that started it. The
 * overridden hooks set the layout, look up the views, set the titles and attach the listeners.
 * onClick(int) then handles the two buttons: back just finishes with no result set, and done
 * returns the trimmed text.
 */
package com.dordenor.scrm.activity.sellhouse.custmanage;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;

/**
 * 这个界面只添加文本,交互
 */
public class InteractionAdd2Activity extends BaseActivity {
	/**
	 * Sent back as the result code, so the starting screen's onActivityResult can pick out this
	 * reply.
	 */
	private static final int InteractionAdd2Code = 1030;
	private TextView tv_pagetitle;
	private TextView tv_my_pitch;
	private ImageView backIv;
	private String type;
	private String date;
	private EditText interation_nr;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activit_interaction_textl);
	}

	@Override
	protected void findAllViewById() {
		tv_pagetitle = (TextView) findViewById(R.id.tv_pagetitle);
		tv_my_pitch = (TextView) findViewById(R.id.tv_my_pitch);
		interation_nr=(EditText) findViewById(R.id.interation_nr);
		backIv = (ImageView) findViewById(R.id.ib_back);
	}

	@Override
	protected void initData() {
		tv_pagetitle.setText("交互内容");
		tv_my_pitch.setText("完成");
	}

	@Override
	protected void setListener() {
		backIv.setOnClickListener(this);
		tv_my_pitch.setOnClickListener(this);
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
		// The typed text is returned as the "type" extra with code 1030, and the success toast
		// shows before finish.
		case R.id.tv_my_pitch:
			// The text is trimmed, so a blank entry comes back as an empty string; an empty submit
			// is still accepted.
			type = interation_nr.getText().toString().trim();
			Toast.makeText(context, "内容添加成功", Toast.LENGTH_LONG).show();
			Intent intent=new Intent();
			intent.putExtra("type", type);
			setResult(InteractionAdd2Code, intent);
			finish();
			break;

		default:
			break;
		}
	}

}
