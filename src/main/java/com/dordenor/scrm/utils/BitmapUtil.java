/*
 * Loads a picture from a content Uri, then shrinks it in two steps: first by side length to at
 * most 800 pixels on the longer edge, then by JPEG quality toward 100 KB. Reading for selection
 * stops past 5 MB and returns null, and each loader returns null when the stream or the decode
 * fails. Callers therefore check for null before compressImageBySize, which calls compress on its
 * argument directly.
 */
package com.dordenor.scrm.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 图片读取、压缩与回收
 */
public class BitmapUtil {

	/** 可选图片的最大字节数（5M） */
	private static final int MAX_FILE_SIZE = 5 * 1024 * 1024;
	/** 压缩后的最长边（像素） */
	private static final int MAX_SIDE = 800;
	/** 按大小压缩的目标（字节） */
	private static final int MAX_BYTES = 100 * 1024;

	/**
	 * Ignores null and already recycled bitmaps.
	 */
	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/** 读取Uri指向的图片 */
	public static Bitmap getBitmapFromUri(Context context, Uri uri) {
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 读取所选图片，超过5M或无法读取时返回 null */
	public static Bitmap getPath(Context context, Uri uri) {
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			byte[] buf = new byte[8192];
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int n;
			while ((n = in.read(buf)) > 0) {
				// The check runs before writing, so a file of exactly 5,242,880 bytes passes and
				// one more byte returns null.
				if (out.size() + n > MAX_FILE_SIZE) {
					return null;
				}
				out.write(buf, 0, n);
			}
			return BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 按边长缩小到最长边不超过 MAX_SIDE */
	public static Bitmap compressImageByDistance(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (side <= MAX_SIDE) {
			return bitmap;
		}
		// Example: 1600x1200 gives a scale of 0.5 and an 800x600 result; createScaledBitmap
		// returns a new bitmap and leaves the input as it was.
		float scale = (float) MAX_SIDE / side;
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
				Math.round(bitmap.getHeight() * scale), true);
	}

	/** 降低JPEG质量直到不超过 MAX_BYTES */
	public static Bitmap compressImageBySize(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality steps 100, 90 and so on down to 10; if quality 10 is still over 100 KB, that
		// result is returned anyway.
		while (out.size() > MAX_BYTES && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		// Decoding the JPEG bytes returns a new bitmap that carries the quality loss.
		return BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
	}
}
