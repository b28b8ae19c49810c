/*
 * Shows QianClient entries in qianclient_item rows with name, channel and search keyword, reusing
 * rows through a ViewHolder kept in the row tag. Tapping a row's recommend-building text opens
 * STChatActivity to chat with that client. The chat is addressed by an id built from the client's
 * login name.
 */
package com.dordenor.scrm.activity.marketing.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordenor.imclient.activity.im.STChatActivity;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.marketing.entity.QianClient;
import com.dordenor.scrm.view.RoundImageView;

import java.util.List;

public class QianClientAdapter extends BaseAdapter {
	private List<QianClient> clients;
	private Context context;
	private LayoutInflater inflater;

	public QianClientAdapter(Context context, List<QianClient> clients) {
		this.context = context;
		this.clients = clients;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return clients.size();
	}

	@Override
	public Object getItem(int arg0) {

		return null;
	}

	@Override
	public long getItemId(int arg0) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.qianclient_item, null);
			holder.headerIv = (RoundImageView) convertView
					.findViewById(R.id.riv_header);
			holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
			holder.recommendbuildingTv = (TextView) convertView
					.findViewById(R.id.tv_recommend_building);
			holder.chanleTv = (TextView) convertView
					.findViewById(R.id.tv_clienttype);
			holder.searchkeywordTv = (TextView) convertView
					.findViewById(R.id.tv_search_keyword);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listener below can capture this row's client. A new listener
		// replaces the old one on each bind, so a recycled row never opens the previous client's
		// chat.
		final QianClient client = clients.get(position);
		holder.nameTv.setText(client.getCname());
		holder.chanleTv.setText(client.getChanle());
		holder.searchkeywordTv.setText(client.getSearchcontent());
		holder.recommendbuildingTv
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The chat id is the login name followed by a fixed chat-server suffix,
						// and the whole id is lowercased before it is passed as "to", with the
						// client name as "nickname"; for example, a login name of AB123 becomes
						// ab123 plus the suffix.
						String jid = client.getCloginname() + "@im.chat.example";
						Intent intent = new Intent(context,
								STChatActivity.class);
						intent.putExtra("to", jid.toLowerCase());
						intent.putExtra("nickname", client.getCname());
						context.startActivity(intent);
					}
				});

		return convertView;
	}

	/**
	 * Holds the row's views, which are found once when the row is inflated.
	 */
	class ViewHolder {
		RoundImageView headerIv;
		TextView nameTv;
		TextView recommendbuildingTv;
		TextView chanleTv;
		TextView searchkeywordTv;
	}

}
