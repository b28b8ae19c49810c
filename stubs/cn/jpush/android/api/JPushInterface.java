// Plain stand-in for JPush's JPushInterface: push messaging is not rebuilt; the app only starts it.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}
}
