/*
 * Reports connectivity from the active network, treating a missing ConnectivityManager or no
 * active network as disconnected.
 */
package com.dordenor.scrm.utils.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkHelper {

	private static NetworkInfo activeInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** 是否有可用网络 */
	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected();
	}

	/** 当前是否为移动数据网络 */
	public static boolean isMobileDataConnected(Context context) {
		NetworkInfo info = activeInfo(context);
		// The type must be TYPE_MOBILE, so Wi-Fi or any other active type returns false even when
		// connected.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}
}
