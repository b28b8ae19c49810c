/*
 * Shows four fixed leave types in a list and returns the chosen one to the calling activity.
 * Tapping a row sets result code 1210 with the row position under keyType and finishes; the back
 * arrow finishes without setting a result.
 */
package com.dordenor.scrm.activity.myapply;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.myapply.adapter.SelcetTypeAdapter;

public class SelectTypeActivity extends BaseActivity {
	private ImageView backIv;
	private TextView titleTv;
	private TextView topTv;
	private ListView typeLv;
	/**
	 * Row order defines the returned value: position 0 is the first entry and position 3 the last.
	 */
	private String[] typeStr = { "病假", "事假", "婚假", "调休" };
	private SelcetTypeAdapter adapter;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_select_type);

	}

	@Override
	protected void findAllViewById() {
		backIv = (ImageView) findViewById(R.id.ib_back);// 退出
		titleTv = (TextView) findViewById(R.id.tv_pagetitle);
		topTv = (TextView) findViewById(R.id.tv_my_pitch);
		typeLv=(ListView) findViewById(R.id.lv_leave_type);
	}

	@Override
	protected void initData() {
		titleTv.setText("选择类型");
		// GONE, unlike the INVISIBLE used in the other selectors, also frees the space the view
		// would take.
		topTv.setVisibility(View.GONE);
		
		adapter=new SelcetTypeAdapter(context, typeStr);
		typeLv.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		backIv.setOnClickListener(this);
		typeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent in = new Intent();
				// The position is 0 to 3, matching typeStr, because the adapter is built from that
				// array.
				in.putExtra("keyType", position);
				// Callers must check for code 1210; a back press leaves the default canceled
				// result.
				setResult(1210,in);
				finish();
			}
		});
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
		}
	}

}
