package com.dordenor.imclient;

import static com.dordenor.scrm.TestSupport.nextStarted;
import static com.dordenor.scrm.TestSupport.visibleTexts;
import static com.dordenor.scrm.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.dordenor.imclient.activity.im.STChatActivity;
import com.dordenor.imclient.activity.im.STChatListActivity;
import com.dordenor.imclient.manager.XmppConnectionManager;
import com.dordenor.scrm.R;
import com.dordenor.scrm.TestSupport;
import com.dordenor.scrm.activity.main.MainActivity;
import com.dordenor.scrm.activity.user.LoginActivity;
import com.dordenor.scrm.utils.MD5;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Chat with a client through the prosody stand-in (stubs/xmpp/start.sh must be running). */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	private static final String CLIENT = "13700000001@im.chat.example";

	@Test
	public void chatWithClientThenLogout() throws Exception {
		// after login the main screen starts the chat services (run here as Android would)
		TestSupport.reset();
		Activity main = Robolectric.buildActivity(MainActivity.class, TestSupport.login("13800000001", "123456"))
				.setup().get();
		Map<String, ServiceController<? extends Service>> services = new HashMap<>();
		Intent started;
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			@SuppressWarnings("unchecked")
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
			services.put(cls.getName(), Robolectric.buildService(cls, started).create().startCommand(0, 1));
		}
		assertEquals(3, services.size());
		XMPPConnection connection = XmppConnectionManager.getInstance().getConnection();
		waitFor(connection::isAuthenticated);

		// the client's own XMPP account
		ConnectionConfiguration config = new ConnectionConfiguration(System.getProperty("scrm.xmpp.host", "127.0.0.1"),
				Integer.getInteger("scrm.xmpp.port", 5222), "im.chat.example");
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection client = new XMPPConnection(config);
		client.connect();
		client.login("13700000001", MD5.threeTimesMD5("123456"));
		PacketCollector inbox = client.createPacketCollector(new MessageTypeFilter(Message.Type.chat));

		// the intent QianClientAdapter builds for a potential client's row
		Intent open = new Intent(main, STChatActivity.class).putExtra("to", CLIENT).putExtra("nickname", "陈先生");
		STChatActivity chat = Robolectric.buildActivity(STChatActivity.class, open).setup().get();
		TestSupport.type(chat, R.id.chat_content, "hello");
		chat.findViewById(R.id.chat_sendbtn).performClick();
		Message got = (Message) inbox.nextResult(5000);
		assertEquals("hello", got.getBody());
		assertEquals("13800000001@im.example", got.getFrom().split("/")[0]);

		Message reply = new Message(got.getFrom(), Message.Type.chat);
		reply.setBody("你好");
		client.sendPacket(reply);
		ListView messages = (ListView) chat.findViewById(R.id.chat_list);
		waitFor(() -> visibleTexts(messages).contains("你好"));
		assertEquals(Arrays.asList("hello", "你好"), visibleTexts(messages));

		// the social tab's chat button opens the list: one row per contact with the last message
		main.findViewById(R.id.rb_social).performClick();
		main.findViewById(R.id.sbv_chat).performClick();
		STChatListActivity list = Robolectric.buildActivity(STChatListActivity.class, nextStarted(main)).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.list);
		assertEquals(Arrays.asList("陈先生", "你好"), visibleTexts(rows));
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		assertEquals(CLIENT, nextStarted(list).getStringExtra("to"));

		// leaving the app (back key on the login screen) stops the services and closes the connection
		Robolectric.buildActivity(LoginActivity.class).setup().get()
				.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent stopped;
		while ((stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
			services.remove(stopped.getComponent().getClassName()).destroy();
		}
		assertEquals(0, services.size());
		assertFalse(connection.isConnected());
		client.disconnect();
	}
}
