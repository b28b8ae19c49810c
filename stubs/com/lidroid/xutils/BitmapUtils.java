// Stand-in for xUtils 2.x BitmapUtils: loads an image from a URL (rewritten by system property
// "scrm.server" like HttpUtils) or a local file into a view off the main thread, with a disk cache
// (files named by the MD5 of the URL) in the configured directory.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.BitmapGlobalConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Each display is queued on HttpUtils.POOL and waits there while pauseTasks holds. A local path is
 * read as is; a URL is read through an MD5-named file in the disk cache directory. The result is
 * reported on the main thread only if the view still wants that URI. Unlike xUtils, this stub
 * keeps no memory cache, so clearCache deletes only disk files.
 */
public class BitmapUtils {

	private static final String CACHE_NAME = "[0-9a-f]{32}";

	private BitmapGlobalConfig globalConfig;
	/** The last URI asked for each view, so a reused list row shows only its latest image. */
	private final Map<View, String> latest = new WeakHashMap<View, String>();
	private boolean paused;

	public BitmapUtils(Context context) {
		globalConfig = new BitmapGlobalConfig(context, null);
	}

	public void configGlobalConfig(BitmapGlobalConfig globalConfig) {
		this.globalConfig = globalConfig;
	}

	public <T extends View> void display(T container, String uri, BitmapDisplayConfig displayConfig,
			BitmapLoadCallBack<T> callBack) {
		latest.put(container, uri);
		if (TextUtils.isEmpty(uri)) {
			callBack.onLoadFailed(container, uri, null);
			return;
		}
		if (container instanceof ImageView && displayConfig != null && displayConfig.getLoadingDrawable() != null) {
			((ImageView) container).setImageDrawable(displayConfig.getLoadingDrawable());
		}
		BitmapGlobalConfig config = globalConfig;
		HttpUtils.POOL.execute(() -> {
			awaitResume();
			BitmapLoadFrom from = BitmapLoadFrom.DISK_CACHE;
			Bitmap bitmap = null;
			try {
				File file;
				if (uri.startsWith("/") || uri.startsWith("file://")) {
					file = new File(uri.replaceFirst("^file://", ""));
				} else {
					file = new File(config.getDiskCachePath(), md5(uri));
					if (!file.exists()) {
						download(uri, file);
						trim(config);
						from = BitmapLoadFrom.URI;
					}
				}
				// The file is decoded at full size, where xUtils scales the image down to a target
				// size.
				bitmap = BitmapFactory.decodeFile(file.getPath());
			} catch (IOException | RuntimeException e) {
				e.printStackTrace();
			}
			Bitmap result = bitmap;
			BitmapLoadFrom loadFrom = from;
			HttpUtils.onMain(() -> {
				if (!uri.equals(latest.get(container))) {
					return;
				}
				if (result == null) {
					callBack.onLoadFailed(container, uri, null);
				} else {
					callBack.onLoadCompleted(container, uri, result, displayConfig, loadFrom);
				}
			});
		});
	}

	public void clearCache() {
		for (File f : cacheFiles(globalConfig)) {
			f.delete();
		}
	}

	public synchronized void pauseTasks() {
		paused = true;
	}

	public synchronized void resumeTasks() {
		paused = false;
		notifyAll();
	}

	private synchronized void awaitResume() {
		try {
			while (paused) {
				wait();
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static void download(String uri, File file) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(HttpUtils.atServer(uri)).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		try {
			if (conn.getResponseCode() >= 300) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + uri);
			}
			file.getParentFile().mkdirs();
			File tmp = new File(file.getPath() + ".tmp");
			try (InputStream in = conn.getInputStream()) {
				Files.copy(in, tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} finally {
			conn.disconnect();
		}
	}

	/** Deletes the oldest cached images while the cache is over its configured size. */
	private static void trim(BitmapGlobalConfig config) {
		File[] files = cacheFiles(config);
		Arrays.sort(files, Comparator.comparingLong(File::lastModified));
		long total = 0;
		for (File f : files) {
			total += f.length();
		}
		for (int i = 0; total > config.getDiskCacheSize() && i < files.length; i++) {
			total -= files[i].length();
			files[i].delete();
		}
	}

	private static File[] cacheFiles(BitmapGlobalConfig config) {
		File[] files = new File(config.getDiskCachePath()).listFiles((dir, name) -> name.matches(CACHE_NAME));
		return files == null ? new File[0] : files;
	}

	private static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
