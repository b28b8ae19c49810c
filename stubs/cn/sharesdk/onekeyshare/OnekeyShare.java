// Plain stand-in for ShareSDK's OnekeyShare: no share dialog or social platform is rebuilt; show()
// logs what would be shared and reports the share as done (onComplete) to the callback on the main
// thread, so the app's after-share code runs.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class OnekeyShare {

	/** ShareSDK's action code of a share. */
	private static final int ACTION_SHARE = 9;

	private final Map<String, String> share = new LinkedHashMap<String, String>();
	private PlatformActionListener callback;

	public void disableSSOWhenAuthorize() {
	}

	public void setDialogMode() {
	}

	public void setTitle(String title) {
		share.put("title", title);
	}

	public void setText(String text) {
		share.put("text", text);
	}

	public void setComment(String comment) {
		share.put("comment", comment);
	}

	public void setTitleUrl(String titleUrl) {
		share.put("titleUrl", titleUrl);
	}

	public void setUrl(String url) {
		share.put("url", url);
	}

	public void setSiteUrl(String siteUrl) {
		share.put("siteUrl", siteUrl);
	}

	public void setSite(String site) {
		share.put("site", site);
	}

	public void setImagePath(String imagePath) {
		share.put("imagePath", imagePath);
	}

	public void setImageUrl(String imageUrl) {
		share.put("imageUrl", imageUrl);
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		Log.i("OnekeyShare", "share " + share);
		final PlatformActionListener listener = callback;
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onComplete(new Platform(), ACTION_SHARE, new HashMap<String, Object>());
				}
			});
		}
	}
}
