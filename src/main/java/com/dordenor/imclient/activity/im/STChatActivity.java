/*
 * Shows and sends the chat with one contact. On creation the page reads the contact's address and
 * nickname, registers with MessageManager and loads that contact's history. Every later add for
 * the same address reloads the full list. Sending posts a chat packet over the shared XMPP
 * connection, then records it locally as the user's own message, which triggers the same reload.
 * The listener is removed again in onDestroy.
 */
package com.dordenor.imclient.activity.im;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordenor.imclient.manager.MessageManager;
import com.dordenor.imclient.manager.MessageManager.ChatMsg;
import com.dordenor.imclient.manager.XmppConnectionManager;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;

/**
 * 与一个联系人聊天。extras："to" 对方地址（小写，不带资源），"nickname" 对方昵称。
 */
public class STChatActivity extends BaseActivity2 implements MessageManager.OnMessageListener {

	private String to;
	private String nickname;

	private ListView chatLv;
	private EditText msgEdtv;
	private Button sendBtn;

	/**
	 * Backing list for adapter; each reload replaces its whole content rather than appending to
	 * it.
	 */
	private List<ChatMsg> messages = new ArrayList<ChatMsg>();
	private ArrayAdapter<ChatMsg> adapter;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_im_chat);
		isShowNextBtn = false;
	}

	@Override
	protected void findAllViewById() {
		chatLv = (ListView) findViewById(R.id.chat_list);
		msgEdtv = (EditText) findViewById(R.id.chat_content);
		sendBtn = (Button) findViewById(R.id.chat_sendbtn);
	}

	@Override
	protected void initData() {
		to = getIntent().getStringExtra("to");
		nickname = getIntent().getStringExtra("nickname");
		titleTv.setText(nickname);
		// 对方的消息靠左、自己的靠右
		adapter = new ArrayAdapter<ChatMsg>(context, android.R.layout.simple_list_item_1, messages) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// simple_list_item_1 is a bare TextView, so the cast holds. The text is set from
				// body because the default would show ChatMsg.toString.
				TextView textView = (TextView) super.getView(position, convertView, parent);
				ChatMsg msg = getItem(position);
				textView.setText(msg.body);
				textView.setGravity(msg.mine ? Gravity.END : Gravity.START);
				return textView;
			}
		};
		chatLv.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		sendBtn.setOnClickListener(this);
		// Registered after initData, so onMessage never runs before adapter exists; removed in
		// onDestroy.
		MessageManager.addListener(this);
	}

	@Override
	protected void processLogic() {
		// The initial load reuses the reload path with this contact's address.
		onMessage(to);
	}

	@Override
	public void onMessage(String jid) {
		// Updates for other contacts are ignored; for this one the whole history is copied again,
		// not just the new message.
		if (jid.equals(to)) {
			messages.clear();
			messages.addAll(MessageManager.getMessages(to));
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onClick(int id) {
		if (id == R.id.chat_sendbtn) {
			send();
		}
	}

	private void send() {
		// Blank or whitespace-only input is dropped without any feedback.
		String body = msgEdtv.getText().toString().trim();
		if (body.length() == 0) {
			return;
		}
		XMPPConnection connection = XmppConnectionManager.getInstance().getConnection();
		// Only an authenticated connection is used for sending; otherwise a toast is shown and the
		// typed text stays in the box for another try.
		if (!connection.isAuthenticated()) {
			Toast.makeText(context, "聊天服务器未连接，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		Message msg = new Message(to, Message.Type.chat);
		msg.setBody(body);
		connection.sendPacket(msg);
		msgEdtv.setText("");
		// Recorded only after sendPacket returns. mine=true puts it on the right, and because add
		// notifies this page, the new message appears through onMessage.
		MessageManager.add(to, nickname, body, true);
	}

	@Override
	protected void onDestroy() {
		MessageManager.removeListener(this);
		super.onDestroy();
	}
}
