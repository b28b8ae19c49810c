// Stand-in for xUtils 2.x LogUtils: android.util.Log with the calling class's simple name as tag.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	private static String tag() {
		String name = new Throwable().getStackTrace()[2].getClassName();
		return name.substring(name.lastIndexOf('.') + 1);
	}

	public static void d(String msg) {
		Log.d(tag(), msg);
	}

	public static void w(String msg) {
		Log.w(tag(), msg);
	}

	public static void e(String msg) {
		Log.e(tag(), msg);
	}
}
