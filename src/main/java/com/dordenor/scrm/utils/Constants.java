/*
 * Builds the shared image cache and temp file paths once from the external storage root, and hands
 * out request sequence numbers from a synchronized counter so two threads never receive the same
 * value.
 */
package com.dordenor.scrm.utils;

import android.os.Environment;

/**
 * 全局常量
 */
public class Constants {

	/** 图片缓存目录 */
	public static final String IMG_CACHE_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/scrm/imgcache/";

	/** 头像、证件照处理时的临时图片文件 */
	public static final String IMG_TEMP_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/scrm/temp.jpg";

	private static int i = 0;

	/** 请求序号，服务器原样返回在"i"中，用于对应请求与应答 */
	public static synchronized String getI() {
		return String.valueOf(++i);
	}
}
