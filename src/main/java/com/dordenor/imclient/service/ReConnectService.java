/*
 * Keeps the shared connection logged in from a background thread. Each round it logs in if the
 * connection is not authenticated, then sleeps RETRY_MS. A failed login is printed and retried in
 * the next round. Stopping the service clears a flag that the loop checks.
 */
package com.dordenor.imclient.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dordenor.imclient.manager.XmppConnectionManager;

import org.jivesoftware.smack.XMPPException;

/**
 * 连接服务：启动后连接登录聊天服务器，之后每隔 RETRY_MS 检查一次，连接断开时重新连接登录，直到服务停止。
 */
public class ReConnectService extends Service {

	private static final long RETRY_MS = 5000;

	/**
	 * volatile, so the worker thread sees the false written by onDestroy on the main thread.
	 */
	private volatile boolean running;

	@Override
	public void onCreate() {
		super.onCreate();
		running = true;
		new Thread() {
			@Override
			public void run() {
				while (running) {
					try {
						XmppConnectionManager manager = XmppConnectionManager.getInstance();
						if (!manager.getConnection().isAuthenticated()) {
							// A blocking network call, which is why it runs on this thread; a
							// connection newly built by getConnection is picked up here as well.
							manager.login();
						}
					} catch (XMPPException e) {
						e.printStackTrace();
					}
					try {
						Thread.sleep(RETRY_MS);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}.start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// The thread ends at its next check, up to RETRY_MS later or after a login already in
		// progress.
		running = false;
		super.onDestroy();
	}
}
