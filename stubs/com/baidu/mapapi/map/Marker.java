// Stand-in for the Baidu map SDK's Marker: a marker kept by BaiduMap.
package com.baidu.mapapi.map;

public class Marker {

	private final MarkerOptions options;

	Marker(MarkerOptions options) {
		this.options = options;
	}

	public String getTitle() {
		return options.title;
	}
}
