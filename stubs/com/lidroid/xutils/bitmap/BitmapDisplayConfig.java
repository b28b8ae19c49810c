// Stand-in for xUtils 2.x BitmapDisplayConfig: the drawable shown while an image loads.
package com.lidroid.xutils.bitmap;

import android.graphics.drawable.Drawable;

public class BitmapDisplayConfig {

	private Drawable loadingDrawable;

	public void setLoadingDrawable(Drawable loadingDrawable) {
		this.loadingDrawable = loadingDrawable;
	}

	public Drawable getLoadingDrawable() {
		return loadingDrawable;
	}
}
