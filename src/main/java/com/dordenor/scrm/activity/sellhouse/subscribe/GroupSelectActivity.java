/*
 * Lists group entries passed in through the "groupInfo" extra, using the same row layout as the
 * coupon list. Tapping a row does not return a result. Instead it starts AddSubscribeActivity when
 * "from" equals "add", and EditSubscribeActivity otherwise. The new screen gets the entry's fid as
 * "groupid" and its title as "title", and is started with request code 1071. The adapter and the
 * click handler both index groupList by row position.
 */
package com.dordenor.scrm.activity.sellhouse.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;

import java.util.List;

public class GroupSelectActivity extends BaseActivity {

	private TextView tv_pagetitle;
	private TextView tv_my_pitch;
	private ListView select_list;

	private ImageButton back;

	private List<GroupStruct> groupList;
	/**
	 * getStringExtra replaces the "" default, so a missing "from" extra leaves null here and the
	 * equals call in the click handler throws NullPointerException.
	 */
	private String from = "";

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_additem_list);
		groupList = (List<GroupStruct>) getIntent().getSerializableExtra(
				"groupInfo");

		from = getIntent().getStringExtra("from");
	}

	@Override
	protected void findAllViewById() {
		tv_pagetitle = (TextView) findViewById(R.id.tv_pagetitle);
		tv_my_pitch = (TextView) findViewById(R.id.tv_my_pitch);
		tv_my_pitch.setVisibility(View.INVISIBLE);
		select_list = (ListView) findViewById(R.id.select_list);

		back = (ImageButton) findViewById(R.id.ib_back);

		initTitle();
	}

	@Override
	protected void initData() {
		select_list.setAdapter(new GroupAdapter(LayoutInflater.from(this)));
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);

		select_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Bundle bundle = new Bundle();
				bundle.putString("groupid", groupList.get(position).getFid());
				bundle.putString("title", groupList.get(position).getTitle());
				Intent intent;
				// Any value other than "add", including "", opens the edit screen.
				if (from.equals("add")) {
					intent = new Intent(GroupSelectActivity.this,
							AddSubscribeActivity.class);
				} else {
					intent = new Intent(GroupSelectActivity.this,
							EditSubscribeActivity.class);
				}
				intent.putExtras(bundle);
				// This screen stays on the back stack underneath the started activity instead of
				// finishing.
				GroupSelectActivity.this.startActivityForResult(intent, 1071);
			}
		});
	}

	private void initTitle() {

		// This screen uses the same title text as the coupon screen.
		tv_pagetitle.setText("选择优惠券");
		tv_my_pitch.setText("完成");
	}

	@Override
	protected void processLogic() {

	}

	private class GroupAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public GroupAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
		}

		@Override
		public int getCount() {

			// An empty list shows no rows; a null list fails with a NullPointerException.
			return groupList.size();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// New rows are inflated and their views cached in the tag; recycled rows reuse that
			// holder.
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

			holder.housename.setText(groupList.get(position).getHousename());
			holder.title.setText(groupList.get(position).getTitle());
			// validtime is shown as the text it arrives as, unlike the coupon list, which parses
			// seconds into a date.
			holder.validtime.setText(groupList.get(position).getValidtime());
			return convertView;
		}
	}

	public class ViewHolder {

		private TextView housename;
		private TextView title;
		private TextView validtime;
	}

	/**
	 * Every view id is ignored here, including the back button registered in setListener.
	 */
	@Override
	protected void onClick(int v) {
	}
}
