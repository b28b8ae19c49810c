/*
 * Shows a list of coupons passed in through the "couponlist" extra and returns the one the user
 * taps to the screen that started it. The adapter and the item-click handler both index the same
 * coupinList by row position. So the list must be loaded from the intent before the ListView asks
 * the adapter for its size. A tap sends back the coupon's fid as "couponid" and its title as
 * "title" with result code 1070, then closes the screen.
 */
package com.dordenor.scrm.activity.sellhouse.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CouponSelectActivity extends BaseActivity {

	private TextView tv_pagetitle;
	private TextView tv_my_pitch;
	private ListView select_list;

	private ImageButton back;

	/**
	 * Deserialized from the intent extra; nothing copies or filters it, so row N on screen is
	 * always coupinList.get(N).
	 */
	private List<CouponStruct> coupinList;
	private String from = "";

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_additem_list);
		coupinList = (List<CouponStruct>) getIntent().getSerializableExtra(
				"couponlist");

		from = getIntent().getStringExtra("from");
	}

	@Override
	protected void findAllViewById() {
		tv_pagetitle = (TextView) findViewById(R.id.tv_pagetitle);
		tv_my_pitch = (TextView) findViewById(R.id.tv_my_pitch);
		// INVISIBLE keeps the view's space in the title bar, so the title stays where it is even
		// though this screen has no confirm action.
		tv_my_pitch.setVisibility(View.INVISIBLE);
		select_list = (ListView) findViewById(R.id.select_list);

		back = (ImageButton) findViewById(R.id.ib_back);

		initTitle();
	}

	@Override
	protected void initData() {
		select_list.setAdapter(new CouponAdapter(LayoutInflater.from(this)));
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);

		select_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Bundle bundle = new Bundle();
				// The position is used directly as the list index, because getItem returns null
				// and gives the handler nothing to read.
				bundle.putString("couponid", coupinList.get(position).getFid());
				bundle.putString("title", coupinList.get(position).getTitle());
				Intent intent = new Intent();
				intent.putExtras(bundle);
				// 1070 is the result code that EditSubscribeActivity.onActivityResult matches to
				// read "couponid" and "title" back out of the extras.
				setResult(1070, intent);
				finish();
			}
		});
	}

	private void initTitle() {

		tv_pagetitle.setText("选择优惠券");
		tv_my_pitch.setText("完成");
	}

	@Override
	protected void processLogic() {

	}

	private class CouponAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public CouponAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
		}

		@Override
		public int getCount() {

			// Drives the row count; an empty list shows no rows, and a null list fails here with a
			// NullPointerException.
			return coupinList.size();
		}

		@Override
		public Object getItem(int position) {

			// No item object or stable id is exposed; all row data is read straight from
			// coupinList by position.
			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// Inflation and the three findViewById lookups happen only for new rows; recycled rows
			// reuse the holder stored in the view's tag.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.layout_coupon_listitem, null);
				holder = new ViewHolder();
				holder.housename = (TextView) convertView
						.findViewById(R.id.houseName);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.validtime = (TextView) convertView
						.findViewById(R.id.validTime);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The date line below parses validtime as a decimal count of seconds and multiplies it
			// by 1000 into milliseconds before formatting it as year.month.day. For example, 86400
			// becomes 86,400,000 ms, one day after the epoch. A non-numeric validtime makes
			// Long.parseLong throw.
			holder.housename.setText(coupinList.get(position).getHousename());
			holder.title.setText(coupinList.get(position).getTitle());
			// valid time is given in seconds
			holder.validtime.setText(new SimpleDateFormat("yyyy.MM.dd",
					Locale.CHINA).format(new Date(Long.parseLong(coupinList.get(position).getValidtime())* 1000)));
			// Every bound row is given full width and a fixed height of 300 pixels, replacing
			// whatever layout params the inflated view had.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, 300));
			return convertView;
		}
	}

	/**
	 * Caches the three row TextViews so that scrolling a recycled row skips the lookups.
	 */
	public class ViewHolder {

		private TextView housename;
		private TextView title;
		private TextView validtime;
	}

	@Override
	protected void onClick(int v) {
		// Only the back button is handled; any other id falls through and does nothing.
		switch (v) {

		case R.id.ib_back:
			finish();
			break;
		}
	}
}
