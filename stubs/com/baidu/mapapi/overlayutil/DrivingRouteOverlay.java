// Stand-in for the Baidu map SDK's sample DrivingRouteOverlay: puts a route's start and end markers
// on a BaiduMap and fits the map status around them (nothing is drawn).
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOverlay implements BaiduMap.OnMarkerClickListener {

	private final BaiduMap map;
	private DrivingRouteLine route;

	public DrivingRouteOverlay(BaiduMap map) {
		this.map = map;
	}

	public void setData(DrivingRouteLine route) {
		this.route = route;
	}

	public void addToMap() {
		if (route != null) {
			map.addOverlay(new MarkerOptions().position(route.getStarting().getLocation()).title("起点"));
			map.addOverlay(new MarkerOptions().position(route.getTerminal().getLocation()).title("终点"));
		}
	}

	/** Centres the map between start and end, at a zoom level that halves the scale per doubling of the route. */
	public void zoomToSpan() {
		if (route != null) {
			LatLng a = route.getStarting().getLocation(), b = route.getTerminal().getLocation();
			double zoom = 19 - Math.log(Math.max(route.getDistance(), 100) / 100.0) / Math.log(2);
			map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
					new LatLng((a.latitude + b.latitude) / 2, (a.longitude + b.longitude) / 2),
					(float) Math.max(3, zoom)));
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
