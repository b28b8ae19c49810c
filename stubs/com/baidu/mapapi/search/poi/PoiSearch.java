// Stand-in for the Baidu search SDK's PoiSearch: a nearby search answers, on the main thread, the
// places of the stand-in's data file (Places) within the radius of the centre that match the
// keyword, nearest first.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;

public class PoiSearch {

	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchNearby(PoiNearbySearchOption option) {
		PoiResult result = new PoiResult(Places.near(option.location, option.radius, option.keyword));
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) {
				listener.onGetPoiResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
