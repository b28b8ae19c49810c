/*
 * Shows a floor-plan screen. Its title and top text come from string resources, and the only
 * action is the back button, which finishes the activity. Clicks on the top text reach onClick
 * too, but fall into the default branch and do nothing. The screen extends BaseActivity rather
 * than BaseActivity2, so it finds its own back button and title views.
 */
package com.dordenor.scrm.activity.marketing;

import android.widget.ImageView;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;

/**
 * 
 * Name：RoomTypeActivity.java
 * Description：户型图
 *
 */
public class RoomTypeActivity extends BaseActivity {
	
	private ImageView backIv;
	private TextView titleTv;
	private TextView topTv;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_room_type);
	}

	@Override
	protected void findAllViewById() {
		backIv = (ImageView) findViewById(R.id.ib_back);
		titleTv = (TextView) findViewById(R.id.tv_pagetitle);
		topTv = (TextView) findViewById(R.id.tv_my_pitch);
	}

	@Override
	protected void initData() {
		titleTv.setText(R.string.house_type_title);
		topTv.setText(R.string.house_type_top);
	}

	@Override
	protected void setListener() {
		// Both views route to this class's onClick(int).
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
		default:
			break;
		}
	}

}
