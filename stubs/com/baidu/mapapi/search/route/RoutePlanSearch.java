// Stand-in for the Baidu search SDK's RoutePlanSearch (no map server is rebuilt): a driving plan
// answers, on the main thread, one route from the start to the end node, its length the distance
// between their coordinates, its steps the heading and that distance.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RoutePlanSearch {

	private static final String[] HEADINGS = { "北", "东北", "东", "东南", "南", "西南", "西", "西北" };

	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		List<DrivingRouteLine> lines = new ArrayList<DrivingRouteLine>();
		if (option.from != null && option.to != null) {
			LatLng a = option.from.getLocation(), b = option.to.getLocation();
			int distance = (int) Math.round(DistanceUtil.getDistance(a, b));
			double east = (b.longitude - a.longitude) * Math.cos(Math.toRadians(a.latitude));
			double bearing = Math.toDegrees(Math.atan2(east, b.latitude - a.latitude));
			String heading = HEADINGS[(int) Math.floorMod(Math.round(bearing / 45), 8L)];
			String length = distance < 1000 ? distance + "米" : String.format("%.1f公里", distance / 1000.0);
			lines.add(new DrivingRouteLine(option.from, option.to, distance, Arrays.asList(
					new DrivingRouteLine.DrivingStep("从起点出发，向" + heading + "方向行驶" + length),
					new DrivingRouteLine.DrivingStep("到达终点"))));
		}
		DrivingRouteResult result = new DrivingRouteResult(lines);
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) {
				listener.onGetDrivingRouteResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
