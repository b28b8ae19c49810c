/*
 * Opens a ShareSDK OnekeyShare dialog, with the SDK initialized once in the constructor. showShare
 * passes an image URL, while showShareImage first writes a Bitmap to an app-private file with
 * saveBitmap and passes its path. In both, an empty link falls back to a default site, and the
 * caller's listener receives the share result.
 */
package com.dordenor.scrm.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dordenor.scrm.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MyShare {

	private Context context;

	public MyShare(Context context) {
		this.context = context;

		// 初始化社会化分享
		ShareSDK.initSDK(context);
	}

	public void showShare(String title, String url, String imgurl,
			String content, PlatformActionListener call) {
		// A new OnekeyShare is built on each call, so no settings carry over between shares.
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题，微信、QQ和QQ空间等平台使用
		if (TextUtils.isEmpty(url)) {
			url = "http://www.share.example/";
		}
		if (!TextUtils.isEmpty(title))
			oks.setTitle(title);
		// text是分享文本，所有平台都需要这个字段
		if (!TextUtils.isEmpty(content)) {
			// The text is the link, three spaces, then the content; with empty content, neither
			// text nor comment is set.
			oks.setText(url + "   " + content);
			oks.setComment(content);
		}
		// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl(url);

		// url QQ和QQ空间跳转链接
		oks.setUrl(url);
		oks.setSiteUrl(url);

		oks.setSite(context.getResources().getString(R.string.app_name));

		// 以对话框形式显示分享界面
		oks.setDialogMode();

		// 分享结果监听回调
		oks.setCallback(call);

		// With no image, the bundled launcher icon path is shared.
		if (imgurl == null || imgurl.equals("")) {
			oks.setImagePath("file:///android_res/drawable-xhdpi/ic_launcher.png");
		} else {
			if (!TextUtils.isEmpty(url)) {
				if (imgurl.startsWith("http://") || imgurl.startsWith("https://")) {
					oks.setImageUrl(imgurl);
				} else {
					// A relative path gets the host prefix, with a slash inserted when it is
					// missing: "a.png" becomes host + "/a.png".
					oks.setImageUrl("http://img.host.example" + (imgurl.indexOf("/") != 0 ? "/" : "") + imgurl);
				}
			}
		}
		// 启动分享
		oks.show(context);
	}

	public void showShareImage(String title, String url, Bitmap imgurl,
			String content, PlatformActionListener call) {
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		if (TextUtils.isEmpty(url)) {
			url = "http://www.share.example/";
		}
		if (!TextUtils.isEmpty(title)) {
			oks.setTitle(title);
			// The comment is the title and the link joined with no separator, and is set only when
			// the title is non-empty.
			oks.setComment(title + url);
		}
		oks.setTitleUrl(url);
		oks.setUrl(url);
		oks.setSiteUrl(url);
		if (!TextUtils.isEmpty(content)) {
			oks.setText(content);
		}

		// Every call writes to the same files/temp path, replacing the previous image.
		String path = saveBitmap(imgurl);
		oks.setImagePath(path);
		oks.setSite(context.getResources().getString(R.string.app_name));
		// This replaces the site URL set from url above with the fixed default site.
		oks.setSiteUrl("http://www.share.example/");

		oks.setDialogMode();

		oks.setCallback(call);

		oks.show(context);
	}

	/**
	 * Deletes any existing "temp" entry, writes the bitmap as PNG, and returns the path even if
	 * writing failed; exceptions are only printed. PNG is lossless, so the quality value 90 has no
	 * effect.
	 */
	public String saveBitmap(Bitmap bitmap) {
		File dir = new File(context.getApplicationContext().getFilesDir(),
				"temp");
		if (dir.exists()) {
			dir.delete();
		}
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(dir);
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, os);
			os.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return context.getApplicationContext().getFilesDir() + "/temp";
	}
}
