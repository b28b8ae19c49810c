/*
 * Turns an image address into a stream, decodes it into a Bitmap or Drawable, and writes bitmaps
 * as JPEG files; DownLoadAppHelper uses the same open method.
 */
package com.dordenor.scrm.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 网络图片下载与本地保存
 */
public class ImageDownloadUtil {

	/** 打开一个地址（相对路径加图片服务器）；设置了 scrm.server 时换成该服务器（保留路径） */
	static InputStream open(String url) throws IOException {
		// A relative path gets the image server prefix, and a leading slash is not doubled.
		if (!url.contains("://")) {
			url = "http://img.host.example" + (url.startsWith("/") ? "" : "/") + url;
		}
		String server = System.getProperty("scrm.server");
		if (!TextUtils.isEmpty(server)) {
			// The regex swaps only the scheme-and-host prefix for the configured server and keeps
			// the path and query.
			url = url.replaceFirst("^[a-zA-Z]+://[^/]+", server);
		}
		URLConnection conn = new URL(url).openConnection();
		// Ten seconds to connect and thirty to read bound how long a stalled server blocks the
		// calling thread.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		return conn.getInputStream();
	}

	/** 下载图片，失败返回 null（须在后台线程调用） */
	public static Bitmap getImgByUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		try (InputStream in = open(url)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Drawable getDrawableByUrl(String url) {
		Bitmap bitmap = getImgByUrl(url);
		// The one-argument BitmapDrawable constructor takes no Resources, so no screen density is
		// applied.
		return bitmap == null ? null : new BitmapDrawable(bitmap);
	}

	/** 保存为JPEG文件，bitmap 为 null 时不保存 */
	public static void saveImg(String path, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		File file = new File(path);
		// Parent folders are created first; a failed write is logged and not rethrown.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
