/*
 * Keeps chat history in memory, grouped per contact address, and notifies registered pages when it
 * changes. Outgoing messages are added directly on the main thread. Incoming ones arrive through
 * packet listeners built by storeListener, which hand them to the main thread before calling add.
 * Conversation order is kept by moving a conversation to the end of the map on each message, and
 * getConversations reverses that order for display.
 */
package com.dordenor.imclient.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 聊天记录（内存中），按联系人（小写的 bare JID）分成会话。只在主线程调用，
 * 连接线程上收到的消息经 storeListener 转到主线程。
 */
public class MessageManager {

	public static class ChatMsg {
		public final String body;
		/** true：自己发出的 */
		public final boolean mine;

		ChatMsg(String body, boolean mine) {
			this.body = body;
			this.mine = mine;
		}
	}

	public static class Conversation {
		public final String jid;
		public String nickname;
		/**
		 * Only grows: messages are appended in arrival order and never removed.
		 */
		public final List<ChatMsg> messages = new ArrayList<ChatMsg>();

		Conversation(String jid) {
			this.jid = jid;
			// The default nickname is the local part of the address until add supplies one.
			this.nickname = StringUtils.parseName(jid);
		}
	}

	public interface OnMessageListener {
		void onMessage(String jid);
	}

	/** 按最后一条消息的先后排列，最新的在末尾 */
	private static final LinkedHashMap<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();

	/**
	 * Plain list with no duplicate check: a listener added twice is called twice per message.
	 */
	private static final List<OnMessageListener> listeners = new ArrayList<OnMessageListener>();

	/**
	 * 记下一条消息；nickname 为 null 时沿用会话已有的昵称
	 */
	public static void add(String jid, String nickname, String body, boolean mine) {
		// Removing and then re-putting moves the conversation to the end; a put on an existing key
		// would keep its old place in insertion order.
		Conversation conversation = conversations.remove(jid);
		if (conversation == null) {
			conversation = new Conversation(jid);
		}
		if (nickname != null) {
			conversation.nickname = nickname;
		}
		conversation.messages.add(new ChatMsg(body, mine));
		conversations.put(jid, conversation);
		// Iterates a copy, so a listener may add or remove listeners during its callback without a
		// ConcurrentModificationException.
		for (OnMessageListener listener : new ArrayList<OnMessageListener>(listeners)) {
			listener.onMessage(jid);
		}
	}

	/**
	 * 把收到的消息（会话为发送方的 bare JID）转到主线程记下；nickname 同 add
	 */
	public static PacketListener storeListener(final String nickname) {
		// Created once per call and bound to the main looper, whatever thread calls storeListener.
		final Handler handler = new Handler(Looper.getMainLooper());
		return new PacketListener() {
			@Override
			public void processPacket(Packet packet) {
				// Runs on the connection thread. For example "Bob@host/res" becomes "bob@host",
				// matching the lowercase keys the chat page uses. The cast relies on the
				// registering filter passing only Message packets.
				final String from = StringUtils.parseBareAddress(packet.getFrom()).toLowerCase();
				final String body = ((Message) packet).getBody();
				handler.post(new Runnable() {
					@Override
					public void run() {
						add(from, nickname, body, false);
					}
				});
			}
		};
	}

	/** 与该联系人的消息，最早的在前 */
	public static List<ChatMsg> getMessages(String jid) {
		Conversation conversation = conversations.get(jid);
		// Returns a copy, so callers may keep or change it without touching the stored history; an
		// unknown address gives an empty list.
		return conversation == null ? new ArrayList<ChatMsg>() : new ArrayList<ChatMsg>(conversation.messages);
	}

	/** 全部会话，最近的在前 */
	public static List<Conversation> getConversations() {
		List<Conversation> list = new ArrayList<Conversation>();
		for (Conversation conversation : conversations.values()) {
			// Inserting each at index 0 reverses map order: stored A, B, C yields C, B, A.
			list.add(0, conversation);
		}
		return list;
	}

	public static void addListener(OnMessageListener listener) {
		listeners.add(listener);
	}

	public static void removeListener(OnMessageListener listener) {
		listeners.remove(listener);
	}
}
