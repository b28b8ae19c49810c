/*
 * Lists radar clients in a ListView, one row per RadarClient, showing name, remark and distance in
 * meters, and opens a chat with that client when the recommend-building label is tapped. getCount
 * follows the size of the list passed to the constructor. getView inflates a row only when no
 * recycled view is offered, and caches the row's child views in a ViewHolder stored as the view's
 * tag.
 */
package com.dordenor.scrm.activity.marketing.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordenor.imclient.activity.im.STChatActivity;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.marketing.entity.RadarClient;
import com.dordenor.scrm.utils.ImageHelper;

import java.util.List;

/**
 * 雷达带看Adapter
 */
public class RadarClientAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<RadarClient> clients;
	private ImageHelper imgHelper;

	public RadarClientAdapter(Context context, List<RadarClient> clients) {
		this.context = context;
		this.clients = clients;
		this.inflater = LayoutInflater.from(context);
		imgHelper = new ImageHelper(context);
	}

	@Override
	public int getCount() {
		return clients.size();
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// A fresh row is built only here; recycled rows skip inflation and the lookups below,
			// relying on the holder set as the tag just after.
			convertView = this.inflater.inflate(R.layout.radarclient_item, null);
			holder.headerIv = (ImageView) convertView.findViewById(R.id.riv_header);
			holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
			holder.recommendbuildingTv = (TextView) convertView.findViewById(R.id.tv_recommend_building);
			holder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
			holder.distanceTv = (TextView) convertView.findViewById(R.id.tv_distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final RadarClient client = this.clients.get(position);

		holder.nameTv.setText(client.getCname());
		holder.contentTv.setText(client.getCmark());
		// Distance is shown as the raw value with an "m" suffix, so a distance of 350 appears as
		// "350m".
		holder.distanceTv.setText(client.getDistance() + "m");

		// 点击推荐楼盘，打开与该客户的聊天
		holder.recommendbuildingTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chat address is the client's login name plus a fixed domain suffix, and the
				// whole string is lowercased before it goes into the "to" extra, so a login name
				// "Ab" is sent as "ab" followed by the suffix.
				String jid = client.getCloginname() + "@im.example";
				Intent intent = new Intent(context, STChatActivity.class);
				intent.putExtra("to", jid.toLowerCase());
				intent.putExtra("nickname",client.getCname());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		// 客户头像
		ImageView headerIv;
		// 客户姓名
		TextView nameTv;
		// 备注内容
		TextView contentTv;
		// 距离
		TextView distanceTv;
		// 推荐楼盘
		TextView recommendbuildingTv;
	}
}
