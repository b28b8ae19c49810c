/*
 * Drives one chat end to end under Robolectric. It logs in, hand-starts the services the main
 * screen asked for and waits for the app's XMPP connection to authenticate. A second connection
 * then acts as the client and checks messages in both directions, the chat list row, and a logout
 * that stops every service. The steps share the app's singleton connection and the services map,
 * and must run in order because each screen is built from the intent the previous one started.
 */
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
import android.widget.ListView;

import com.dordenor.imclient.activity.im.STChatActivity;
import com.dordenor.imclient.activity.im.STChatListActivity;
import com.dordenor.imclient.manager.XmppConnectionManager;
import com.dordenor.scrm.R;
import com.dordenor.scrm.TestSupport;
import com.dordenor.scrm.activity.main.MainActivity;
import com.dordenor.scrm.activity.marketing.QianClientActivity;
import com.dordenor.scrm.activity.personal.account.AccountSafeActivity;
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
import org.robolectric.shadows.ShadowDialog;

/** Chat with a client through the prosody stand-in (stubs/xmpp/start.sh must be running). */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	/**
	 * Bare address of the client account; the chat list row must start a chat whose "to" extra
	 * equals it.
	 */
	private static final String CLIENT = "13700000001@im.chat.example";

	@Test
	public void chatWithPotentialClientThenLogout() throws Exception {
		// after login the main screen starts the chat services (run here as Android would)
		TestSupport.reset();
		// Logging in returns the intent LoginActivity started, and building MainActivity from it
		// makes the main screen request the chat services.
		Activity main = Robolectric.buildActivity(MainActivity.class, TestSupport.login("13800000001", "123456"))
				.setup().get();
		Map<String, ServiceController<? extends Service>> services = new HashMap<>();
		Intent started;
		// Robolectric only records startService calls. Each recorded service is therefore created
		// and given one start command here, keyed by class name so the logout loop can destroy it;
		// three are expected.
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
		// The client logs in with MD5.threeTimesMD5 of its password, not the plain text.
		client.login("13700000001", MD5.threeTimesMD5("123456"));
		// The collector is made before anything is sent, so the app's chat message is queued even
		// if it arrives before nextResult is called.
		PacketCollector inbox = client.createPacketCollector(new MessageTypeFilter(Message.Type.chat));

		// a potential client's row opens the chat (QianClientAdapter)
		QianClientActivity qian = Robolectric.buildActivity(QianClientActivity.class).setup().get();
		ListView clients = (ListView) qian.findViewById(R.id.lv_list);
		// Waits until rows exist and the list no longer has a footer view attached.
		waitFor(() -> clients.getChildCount() > 0 && clients.getFooterViewsCount() == 0);
		clients.getChildAt(0).findViewById(R.id.tv_recommend_building).performClick();
		STChatActivity chat = Robolectric.buildActivity(STChatActivity.class, nextStarted(qian)).setup().get();
		assertEquals("陈先生", TestSupport.text(chat, R.id.tv_pagetitle));
		TestSupport.type(chat, R.id.chat_content, "hello");
		chat.findViewById(R.id.chat_sendbtn).performClick();
		// Waits up to five seconds. The sender is compared without the resource part after "/".
		Message got = (Message) inbox.nextResult(5000);
		assertEquals("hello", got.getBody());
		assertEquals("13800000001@im.example", got.getFrom().split("/")[0]);

		// The reply goes to the full sender address, and the chat screen must then list the sent
		// and received bodies in that order.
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
		// Two visible texts mean a single row with name and last message; clicking it must start a
		// chat addressed to CLIENT.
		assertEquals(Arrays.asList("陈先生", "你好"), visibleTexts(rows));
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		assertEquals(CLIENT, nextStarted(list).getStringExtra("to"));

		// logout (account and security screen) stops the services, which closes the connection
		AccountSafeActivity account = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
		account.findViewById(R.id.tv_logout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		Intent stopped;
		// Each recorded stop request destroys the controller kept under that class name; an empty
		// map afterwards shows that every started service was stopped.
		while ((stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
			services.remove(stopped.getComponent().getClassName()).destroy();
		}
		assertEquals(0, services.size());
		assertFalse(connection.isConnected());
		// The client's own connection is closed by the test itself.
		client.disconnect();
	}
}
