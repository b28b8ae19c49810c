/*
 * Static helpers for server JSON and time strings: split a paged user list into one JSON string
 * per item, parse time strings into Date, format a Date as ISO-style UTC text, and shorten a time
 * string for display. The parsers replace 'T' with a space and 'Z' with "+0000", then parse with a
 * minute-precision pattern.
 */
package com.dordenor.scrm.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	// 处理用户
	public static List<String> paseUser(String jsonData) {
		// A null input returns null; a missing key or bad JSON is logged and returns the items
		// collected so far.
		if (jsonData == null)
			return null;
		List<String> list = new ArrayList<String>();
		try {
			JSONObject jObject = new JSONObject(jsonData);
			JSONObject jsonObject = jObject.getJSONObject("value");
			JSONObject jsonObject2 = jsonObject.getJSONObject("innerPage");
			JSONArray jsonArray = jsonObject2.getJSONArray("pages");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				// Each page is wrapped as {"value": page} again, so it has the same top-level key
				// as the input.
				list.add("{\"value\":" + object.toString() + "}");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	// 将Json时间转换成Date对象
	public static Date JsonTimeToDate(String time) {
		Date datetime = null;
		// parse reads only the leading "yyyy-MM-dd HH:mm" and ignores trailing seconds or offset
		// text; time must not be null.
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 用来转换格式

		// 替换字符时间
		if (time.contains("T")) {
			time = time.replace('T', ' ');
		}
		if (time.contains("Z")) {
			time = time.replace("Z", "+0000");
			// The pattern has no zone field, so UTC is set explicitly; strings without 'Z' are
			// read in the default zone.
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		}
		try {
			// On a parse error this logs and returns null.
			datetime = sdf.parse(time);
		} catch (ParseException e) {
			Log.e("parse error", "JsonTimeToDate转换时间错误：" + time);
		}

		return datetime;
	}

	// 将Date对象转换成Json字符串
	public static String DateToJsonTime(Date dateTime) {
		String dateTime2 = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz");
		// 设置时区
		TimeZone tz = TimeZone.getTimeZone("UTC");
		sdf.setTimeZone(tz);
		String isoDate = sdf
				.format(dateTime);
		// The first 19 characters are "yyyy-MM-ddTHH:mm:ss", and "+00:00" is appended to them.
		String str1 = isoDate.substring(0, 19);
		String str2 = "+00:00";
		dateTime2 = (str1 + str2).replaceAll(
				"UTC", "+00:00");
		return dateTime2;
	}

	// 转换jsontime为短时间格式
	public static String GetShortTime(String time) {
		String timeStr = null;
		// No time zone is set here, so even 'Z' strings are read in the default zone, unlike
		// JsonTimeToDate.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		final Date now = new Date();
		// 替换字符时间
		if (time.contains("T")) {
			time = time.replace('T', ' ');
		}
		if (time.contains("Z")) {
			time = time.replace("Z", "+0000");
		}
		try {
			Date datetime = sdf.parse(time);
			// If the year matches the current one, "MM-dd HH:mm" is returned; otherwise the full
			// minute pattern is used, and null is returned on a parse error.
			if (datetime.getYear() == now.getYear()) {// 同一年则不显示年份
				SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd HH:mm");
				timeStr = sdf1.format(datetime);
			} else {
				timeStr = sdf.format(sdf.parse(time));
			}
		} catch (ParseException e) {
			Log.e("parse error", "转换时间错误：" + time);
		}

		return timeStr;
	}

}
