// Stand-in for xUtils 2.x BitmapGlobalConfig: where BitmapUtils keeps its disk cache and how big it may grow.
package com.lidroid.xutils.bitmap;

import android.content.Context;

import java.io.File;

public class BitmapGlobalConfig {

	private final String diskCachePath;
	private int diskCacheSize = 50 * 1024 * 1024;

	public BitmapGlobalConfig(Context context, String diskCachePath) {
		this.diskCachePath = diskCachePath != null ? diskCachePath
				: new File(context.getCacheDir(), "xBitmapCache").getPath();
	}

	public void setDiskCacheSize(int diskCacheSize) {
		this.diskCacheSize = diskCacheSize;
	}

	public String getDiskCachePath() {
		return diskCachePath;
	}

	public int getDiskCacheSize() {
		return diskCacheSize;
	}
}
