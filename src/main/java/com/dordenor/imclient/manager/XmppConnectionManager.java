/*
 * Holds one lazily built XMPP connection for the whole app. getConnection creates it unconnected
 * so listeners can be attached early. login connects and authenticates it on a background thread,
 * and disconnect drops it so the next getConnection builds a fresh one. Creation and disposal
 * share the instance monitor, while login uses its own lock.
 */
package com.dordenor.imclient.manager;

import com.dordenor.scrm.application.DordenorApplication;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * 聊天服务器连接（XMPP）。服务器由系统属性 scrm.xmpp.host / scrm.xmpp.port 指定，
 * 以应用当前用户登录：账号为用户名，密码为应用保存的 MD5.threeTimesMD5(登录密码)。
 */
public class XmppConnectionManager {

	/** 销售账号所在的域 */
	private static final String SERVER_NAME = "im.example";

	/**
	 * Created by getInstance under the class monitor.
	 */
	private static XmppConnectionManager instance;

	/**
	 * Null until the first getConnection, and again after disconnect.
	 */
	private XMPPConnection connection;

	/** 串行化登录过程，不占用 getConnection 所用的锁 */
	private final Object loginLock = new Object();

	public static synchronized XmppConnectionManager getInstance() {
		if (instance == null) {
			instance = new XmppConnectionManager();
		}
		return instance;
	}

	/**
	 * 当前连接；没有时新建（尚未连上），以便先挂上监听
	 */
	public synchronized XMPPConnection getConnection() {
		if (connection == null) {
			// Integer.getInteger falls back to 5222 when the port property is missing or not a
			// number.
			ConnectionConfiguration config = new ConnectionConfiguration(
					System.getProperty("scrm.xmpp.host", "127.0.0.1"),
					Integer.getInteger("scrm.xmpp.port", 5222), SERVER_NAME);
			config.setSecurityMode(SecurityMode.disabled);
			// 断线重连由 ReConnectService 负责
			config.setReconnectionAllowed(false);
			connection = new XMPPConnection(config);
		}
		return connection;
	}

	/**
	 * 连接并登录（已登录则不做什么），会阻塞，须在后台线程调用
	 */
	public XMPPConnection login() throws XMPPException {
		// Without this lock, two racing callers could both connect or both log in. The instance
		// monitor is held only briefly inside getConnection, so getConnection and disconnect do
		// not wait on the network I/O here.
		synchronized (loginLock) {
			XMPPConnection conn = getConnection();
			if (!conn.isConnected()) {
				conn.connect();
			}
			if (!conn.isAuthenticated()) {
				DordenorApplication app = DordenorApplication.getInstance();
				// Credentials are read at login time, not when the connection is built.
				conn.login(app.getUsername(), app.getPassword());
			}
			return conn;
		}
	}

	/**
	 * 断开并丢弃连接，下次以当时的用户重新建立
	 */
	public synchronized void disconnect() {
		if (connection != null) {
			// Nulling after disconnect makes the next getConnection build a new connection with
			// the current settings.
			connection.disconnect();
			connection = null;
		}
	}
}
