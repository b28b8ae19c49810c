/*
 * Loads remote images into ImageViews through one shared xUtils BitmapUtils, and measures and
 * formats the size of files or folders. Both loadImg overloads turn a relative image path into an
 * absolute URL on the image host and read the "iswifiimg" preference. When that preference is on
 * and mobile data is connected, they show a placeholder; otherwise they rebuild the disk-cache
 * config and start an asynchronous display that fades the bitmap in. The size methods walk folders
 * recursively, sum the per-file sizes, then scale the total to B, KB, MB or GB rounded to two
 * decimals.
 */
package com.dordenor.scrm.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.BitmapGlobalConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.dordenor.scrm.R;
import com.dordenor.scrm.utils.http.NetworkHelper;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ImageHelper {

	
	/**
	 * Shared by both loadImg overloads, clearCache and getUtils; created in the constructor, and
	 * getUtils recreates it if it is null.
	 */
	private BitmapUtils utils;
	/**
	 * Used for preferences, resources, the mobile-data check and each BitmapGlobalConfig.
	 */
	private Context context;
	public ImageHelper(Context context) {
		this.context = context;
		utils = new BitmapUtils(context);
	}

	// -------------------TransitionDrawable---------->
	private ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
			android.R.color.transparent);

	/**
	 * Unlike the three-argument overload, this one prepends the host even when imgurl already
	 * contains "http".
	 */
	public void loadImg(final ImageView imageView, String imgurl) {
		// 有些图片之前没加“/”
		if (!TextUtils.isEmpty(imgurl) && imgurl.indexOf("/") != 0) {
			// Example: "a/b.jpg" becomes "/a/b.jpg"; the isEmpty guard keeps an empty string from
			// being changed here.
			imgurl = "/" + imgurl;
		}

		imgurl = "http://img.host.example" + imgurl;

		// The cast assumes the stored value is a Boolean; with no stored value the default false
		// lets images load on any network.
		boolean iswifiimg = (Boolean) SpfHelper.getParam(context, "iswifiimg",
				false);
		// With the preference on and mobile data active, no request is made and only the
		// placeholder is shown.
		if (iswifiimg && NetworkHelper.isMobileDataConnected(context)) {
			imageView.setImageResource(R.drawable.default_image1);
		} else {

			// The cache config is rebuilt and applied on every call; 1024 * 1024 * 200 is
			// 209,715,200 bytes, i.e. a 200 MB disk cache.
			BitmapGlobalConfig globalConfig = new BitmapGlobalConfig(context,
					Constants.IMG_CACHE_PATH);
			globalConfig.setDiskCacheSize(1024 * 1024 * 200);
			utils.configGlobalConfig(globalConfig);

			BitmapDisplayConfig config = new BitmapDisplayConfig();
			config.setLoadingDrawable(context.getResources().getDrawable(R.drawable.default_image1));
			// FIT_XY applies while the loading drawable is shown; the callback switches to
			// CENTER_CROP once the bitmap arrives.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			utils.display(imageView, imgurl, config,
					new BitmapLoadCallBack<ImageView>() {

						@Override
						public void onLoadCompleted(ImageView container,
								String uri, Bitmap bitmap,
								BitmapDisplayConfig config,
								BitmapLoadFrom from) {

							container.setScaleType(ImageView.ScaleType.CENTER_CROP);
							// 从透明渐变到加载出的图片
							final TransitionDrawable td = new TransitionDrawable(
									new Drawable[] {
											TRANSPARENT_DRAWABLE,
											new BitmapDrawable(container.getResources(), bitmap) });
							container.setImageDrawable(td);
							// Fades from the shared transparent layer to the bitmap over 500 ms.
							td.startTransition(500);
						}

						@Override
						public void onLoadFailed(ImageView container,
								String uri, Drawable drawable) {
						}
					});

		}

	}
	
	//可设置默认图片
	public void loadImg(final ImageView imageView, String imgurl, Drawable defaultDrawable) {
		// 有些图片之前没加“/”
		if (!TextUtils.isEmpty(imgurl) && !imgurl.contains("http")) {
			// Only strings without "http" are rewritten: "img/x.png" becomes "/img/x.png" and then
			// gets the host prefix, while a full http or https URL is left as is.
			if (imgurl.indexOf("/") != 0) {
				imgurl = "/" + imgurl;
			}
			imgurl = "http://img.host.example" + imgurl;
		}
		boolean iswifiimg = (Boolean) SpfHelper.getParam(context, "iswifiimg",
				false);
		// A null default falls back to default_image1, which then serves both as the mobile-data
		// placeholder and as the loading drawable.
		if (defaultDrawable==null){
			defaultDrawable = context.getResources().getDrawable(R.drawable.default_image1);
		}
		if (iswifiimg && NetworkHelper.isMobileDataConnected(context)) {
			imageView.setImageDrawable(defaultDrawable);
		} else {

			BitmapGlobalConfig globalConfig = new BitmapGlobalConfig(context,
					Constants.IMG_CACHE_PATH);
			globalConfig.setDiskCacheSize(1024 * 1024 * 200);
			utils.configGlobalConfig(globalConfig);

			// This overload sets no scale type, so the view keeps its own.
			BitmapDisplayConfig config = new BitmapDisplayConfig();
			config.setLoadingDrawable(defaultDrawable);

			utils.display(imageView, imgurl, config,
					new BitmapLoadCallBack<ImageView>() {

						@Override
						public void onLoadCompleted(ImageView container,
								String uri, Bitmap bitmap,
								BitmapDisplayConfig config,
								BitmapLoadFrom from) {

							// 从透明渐变到加载出的图片
							final TransitionDrawable td = new TransitionDrawable(
									new Drawable[] {
											TRANSPARENT_DRAWABLE,
											new BitmapDrawable(container.getResources(), bitmap) });
							container.setImageDrawable(td);
							td.startTransition(500);
						}

						@Override
						public void onLoadFailed(ImageView container,
								String uri, Drawable drawable) {
						}
					});

		}

	}

	/**
	 * The same config is applied first, so the cache that gets cleared is the one under
	 * IMG_CACHE_PATH.
	 */
	public void clearCache() {
		BitmapGlobalConfig globalConfig = new BitmapGlobalConfig(context,
				Constants.IMG_CACHE_PATH);
		globalConfig.setDiskCacheSize(1024 * 1024 * 200);
		utils.configGlobalConfig(globalConfig);
		utils.clearCache();
	}

	public BitmapUtils getUtils() {
		if (utils == null)
			utils = new BitmapUtils(context);
		return utils;
	}

	
	/**
	 * These values select the unit in FormetFileSize(long, int); any other value yields 0.0.
	 */
	public final static int SIZETYPE_B = 1;// 获取文件大小单位为B的double值
	public final static int SIZETYPE_KB = 2;// 获取文件大小单位为KB的double值
	public final static int SIZETYPE_MB = 3;// 获取文件大小单位为MB的double值
	public final static int SIZETYPE_GB = 4;// 获取文件大小单位为GB的double值

	/**
	 * 获取指定文件或者文件夹大小
	 * 
	 * @param path
	 *            文件或者文件夹路径
	 * @param sizeType
	 *            获取大小的类型 {SIZETYPE_B，SIZETYPE_KB，SIZETYPE_MB，SIZETYPE_GB}
	 * @return 返回double为如果传入的路径存在，则返回获取到的大小；否则返回0.0
	 */
	public double getFileOrFilesSize(String path, int sizeType) {
		// A folder is summed recursively and a file is read directly; if either throws, blockSize
		// stays 0 and the result is 0.0.
		File file = new File(path);
		long blockSize = 0;
		try {
			if (file.isDirectory()) {
				blockSize = getFileSizes(file);
			} else {
				blockSize = getFileSize(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("获取文件大小", "获取失败!");
		}
		return FormetFileSize(blockSize, sizeType);
	}
	
	/**
	 * 获取指定文件或者文件夹大小
	 * 
	 * @param path
	 *            文件或者文件夹路径

	 * @return 返回以MB为单位的double值，如果传入的路径存在，则返回获取到的大小；否则返回0.0
	 */
	public double getAutoFileOrFilesSize(String path) {
		// Same walk as getFileOrFilesSize, but the result is always in MB.
		File file = new File(path);
		long blockSize = 0;
		try {
			if (file.isDirectory()) {
				blockSize = getFileSizes(file);
			} else {
				blockSize = getFileSize(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("获取文件大小", "获取失败!");
		}
		return FormetFileSize(blockSize, SIZETYPE_MB);
	}

	/**
	 * 获取指定文件大小
	 * 
	 * @param file
	 */
	private long getFileSize(File file) throws Exception {
		long size = 0;
		// A missing file counts as 0; otherwise the size is what available() reports, and the
		// stream is closed in finally.
		if (file.exists()) {
			FileInputStream fis = new FileInputStream(file);
			try {
				size = fis.available();
			} finally {
				fis.close();
			}
		} else {
			Log.e("获取文件大小", "文件不存在!");
		}
		return size;
	}

	/**
	 * 获取指定文件夹
	 * 
	 * @param f
	 */
	private long getFileSizes(File f) throws Exception {
		long size = 0;
		// If listFiles returns null, the loop throws NullPointerException, which the public
		// callers catch and turn into 0.0.
		File flist[] = f.listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + getFileSizes(flist[i]);
			} else {
				size = size + getFileSize(flist[i]);
			}
		}
		return size;
	}

	/**
	 * 转换文件大小,返回字符串
	 * 
	 * @param fileS
	 */
	private String FormetFileSize(long fileS) {
		// Uses the default locale's symbols; "#.00" gives 5 bytes as "5.00B" and 1536 bytes as
		// "1.50KB", and 0 gives "0B".
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "0B";
		if (fileS != 0) {
			if (fileS < 1024) {
				fileSizeString = df.format((double) fileS) + "B";
			} else if (fileS < 1048576) {
				fileSizeString = df.format((double) fileS / 1024) + "KB";
			} else if (fileS < 1073741824) {
				fileSizeString = df.format((double) fileS / 1048576) + "MB";
			} else {
				fileSizeString = df.format((double) fileS / 1073741824) + "GB";
			}
		}
		return fileSizeString;
	}

	/**
	 * 转换文件大小
	 * 
	 * @param fileS
	 * @param sizeType
	 */
	private double FormetFileSize(long fileS, int sizeType) {
		// Locale.US forces '.' as the decimal separator so that Double.valueOf can parse the text;
		// example: 1,572,864 bytes in MB is 1.5, formatted "1.50" and parsed back to 1.5.
		DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		double fileSizeLong = 0;
		switch (sizeType) {
		case SIZETYPE_B:
			fileSizeLong = Double.valueOf(df.format((double) fileS));
			break;
		case SIZETYPE_KB:
			fileSizeLong = Double.valueOf(df.format((double) fileS / 1024));
			break;
		case SIZETYPE_MB:
			fileSizeLong = Double.valueOf(df.format((double) fileS / 1048576));
			break;
		case SIZETYPE_GB:
			fileSizeLong = Double
					.valueOf(df.format((double) fileS / 1073741824));
			break;
		// Unknown unit: returns 0.0.
		default:
			break;
		}
		return fileSizeLong;
	}

}
