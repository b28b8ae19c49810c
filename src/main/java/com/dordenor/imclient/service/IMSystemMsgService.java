/*
 * Attaches a listener for server notices to the shared connection. Messages with a body and any
 * type but error, whose sender address has no local part, are stored under the sender's address
 * with a fixed nickname. Stopping the service only detaches the listener and leaves the connection
 * to the other services.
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
 * 系统消息服务：收聊天服务器（域名本身）发来的通知，作为“系统消息”会话存入 MessageManager。
 */
public class IMSystemMsgService extends Service {

	private XMPPConnection connection;
	private PacketListener systemListener;

	/** 发送方只有域名、没有用户名的消息 */
	private final PacketFilter systemFilter = new PacketFilter() {
		@Override
		public boolean accept(Packet packet) {
			// The empty local part is the opposite of IMChatService's check, so no message is
			// stored by both services.
			return packet instanceof Message && ((Message) packet).getBody() != null
					&& ((Message) packet).getType() != Message.Type.error
					&& StringUtils.parseName(packet.getFrom()).length() == 0;
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// Because a nickname is given, each stored notice resets the conversation's name to this
		// label.
		systemListener = MessageManager.storeListener("系统消息");
		connection = XmppConnectionManager.getInstance().getConnection();
		connection.addPacketListener(systemListener, systemFilter);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		connection.removePacketListener(systemListener);
		super.onDestroy();
	}
}
