// Part of the Baidu search stand-in (no map server is rebuilt): the places the POI search and the
// reverse geocoder answer from, read from places.tsv beside this file
// (category, name, address, latitude, longitude; tab-separated).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Places {

	private static List<String[]> rows;

	/**
	 * The places within radius metres of centre (any distance when radius <= 0) whose category is
	 * the keyword or whose name contains it (any place when keyword is null), nearest first.
	 */
	public static List<PoiInfo> near(LatLng centre, int radius, String keyword) {
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (String[] row : rows()) {
			PoiInfo poi = new PoiInfo();
			poi.name = row[1];
			poi.address = row[2];
			poi.location = new LatLng(Double.parseDouble(row[3]), Double.parseDouble(row[4]));
			boolean matches = keyword == null || row[0].equals(keyword) || row[1].contains(keyword);
			if (matches && (radius <= 0 || DistanceUtil.getDistance(centre, poi.location) <= radius)) {
				found.add(poi);
			}
		}
		found.sort(Comparator.comparingDouble(p -> DistanceUtil.getDistance(centre, p.location)));
		return found;
	}

	private static synchronized List<String[]> rows() {
		if (rows == null) {
			List<String[]> list = new ArrayList<String[]>();
			try (BufferedReader in = new BufferedReader(new InputStreamReader(
					Places.class.getResourceAsStream("places.tsv"), StandardCharsets.UTF_8))) {
				for (String line; (line = in.readLine()) != null;) {
					if (!line.isEmpty() && !line.startsWith("#")) {
						list.add(line.split("\t"));
					}
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			rows = list;
		}
		return rows;
	}
}
