/*
 * Attaches an incoming-chat listener to the shared connection while the service runs. Packets that
 * pass the filter go to MessageManager on the main thread, keeping any existing nickname. Stopping
 * the service detaches the listener and disconnects the shared connection.
 */
package com.dordenor.imclient.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dordenor.imclient.manager.MessageManager;
import com.dordenor.imclient.manager.XmppConnectionManager;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 聊天服务：持有聊天连接（由 ReConnectService 连接登录），收到的联系人消息存入 MessageManager；
 * 停止时断开连接。
 */
public class IMChatService extends Service {

	/**
	 * The instance the listener was added to, kept so onDestroy removes the listener from that
	 * same connection even if the manager later builds another.
	 */
	private XMPPConnection connection;
	private PacketListener chatListener;

	/** 联系人（带用户名的地址）发来的 chat / normal 消息 */
	private final PacketFilter chatFilter = new PacketFilter() {
		@Override
		public boolean accept(Packet packet) {
			// Non-message packets and messages without a body are rejected.
			if (!(packet instanceof Message) || ((Message) packet).getBody() == null) {
				return false;
			}
			Message.Type type = ((Message) packet).getType();
			// Requiring a non-empty local part leaves server-domain senders to IMSystemMsgService;
			// error, groupchat and headline types are dropped here.
			return (type == Message.Type.chat || type == Message.Type.normal)
					&& StringUtils.parseName(packet.getFrom()).length() > 0;
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// A null nickname means the conversation keeps its current name, or the address's local
		// part when it is new.
		chatListener = MessageManager.storeListener(null);
		connection = XmppConnectionManager.getInstance().getConnection();
		connection.addPacketListener(chatListener, chatFilter);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		connection.removePacketListener(chatListener);
		// disconnect also discards the connection in the manager, so the next getConnection starts
		// over.
		XmppConnectionManager.getInstance().disconnect();
		super.onDestroy();
	}
}
