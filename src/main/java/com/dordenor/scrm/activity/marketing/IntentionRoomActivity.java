/*
 * Shows a fixed list of five room-type labels through IntentionRoomAdapter, hides the top-right
 * text and closes when the back icon is tapped.
 */
package com.dordenor.scrm.activity.marketing;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.marketing.adapter.IntentionRoomAdapter;

public class IntentionRoomActivity extends BaseActivity{
	private ImageView backIv;
	private TextView titleTv,topTv;
	private ListView roomsLv;
	private IntentionRoomAdapter adapter;
	/**
	 * The first four labels match the ones ImmediatelyReferralActivity turns into "1" to "4".
	 */
	private String [] rooms={"一居室","二居室","三居室","四居室","其他"};
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_intention_room);
	}

	@Override
	protected void findAllViewById() {
		backIv=(ImageView) findViewById(R.id.ib_back);
		titleTv=(TextView) findViewById(R.id.tv_pagetitle);
		topTv=(TextView) findViewById(R.id.tv_my_pitch);
		roomsLv=(ListView) findViewById(R.id.lv_intention);
	}

	@Override
	protected void initData() {
		titleTv.setText("意向居室");
		topTv.setVisibility(View.INVISIBLE);
		// No item click listener is set in this class, so tapping a row here returns nothing to
		// the caller.
		adapter=new IntentionRoomAdapter(context, rooms);
		roomsLv.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		backIv.setOnClickListener(this);
		topTv.setVisibility(View.INVISIBLE);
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
