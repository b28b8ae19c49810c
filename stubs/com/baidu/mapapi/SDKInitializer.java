// Plain stand-in for the Baidu map SDK's SDKInitializer: the map stand-ins need no set-up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
