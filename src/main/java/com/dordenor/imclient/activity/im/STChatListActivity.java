/*
 * Lists every in-memory conversation, newest activity first, each with its nickname and last
 * message text. The whole list is rebuilt from MessageManager on start and on each message
 * notification, whatever the contact. Tapping a row opens STChatActivity with that conversation's
 * address and nickname.
 */
package com.dordenor.imclient.activity.im;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dordenor.imclient.manager.MessageManager;
import com.dordenor.imclient.manager.MessageManager.ChatMsg;
import com.dordenor.imclient.manager.MessageManager.Conversation;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息：每个联系人一行（昵称、最后一条消息），最近的在前；点一行进入聊天。
 */
public class STChatListActivity extends BaseActivity2 implements MessageManager.OnMessageListener,
		AdapterView.OnItemClickListener {

	private ListView chatListLv;

	/**
	 * Snapshot from getConversations; positions here match the rows, which onItemClick relies on.
	 */
	private List<Conversation> conversations = new ArrayList<Conversation>();
	private ArrayAdapter<Conversation> adapter;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_im_list);
		isShowNextBtn = false;
	}

	@Override
	protected void findAllViewById() {
		chatListLv = (ListView) findViewById(R.id.list);
	}

	@Override
	protected void initData() {
		titleTv.setText("我的消息");
		adapter = new ArrayAdapter<Conversation>(context, android.R.layout.simple_list_item_2,
				android.R.id.text1, conversations) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// super.getView fills text1 from toString first; both text fields are overwritten
				// right after.
				View view = super.getView(position, convertView, parent);
				Conversation conversation = getItem(position);
				// Never empty: MessageManager creates a conversation only inside add, which
				// appends a message before storing it, so size()-1 is at least 0.
				List<ChatMsg> messages = conversation.messages;
				((TextView) view.findViewById(android.R.id.text1)).setText(conversation.nickname);
				((TextView) view.findViewById(android.R.id.text2)).setText(messages.get(messages.size() - 1).body);
				return view;
			}
		};
		chatListLv.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		chatListLv.setOnItemClickListener(this);
		MessageManager.addListener(this);
	}

	@Override
	protected void processLogic() {
		// Passes null because this listener ignores the address.
		onMessage(null);
	}

	@Override
	public void onMessage(String jid) {
		// jid is unused: any new message can reorder conversations, so everything is reloaded.
		conversations.clear();
		conversations.addAll(MessageManager.getConversations());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Read from the same snapshot the adapter shows, so the row and the opened chat agree.
		Conversation conversation = conversations.get(position);
		Intent intent = new Intent(context, STChatActivity.class);
		intent.putExtra("to", conversation.jid);
		intent.putExtra("nickname", conversation.nickname);
		startActivity(intent);
	}

	@Override
	protected void onClick(int id) {
	}

	@Override
	protected void onDestroy() {
		MessageManager.removeListener(this);
		super.onDestroy();
	}
}
