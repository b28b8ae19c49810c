/*
 * Formats numbers, server times and text for display, and checks email and mobile number formats.
 * Server times arrive as seconds and are multiplied by 1000 before SimpleDateFormat, except in
 * getTimeType1, which takes milliseconds.
 */
package com.dordenor.scrm.utils;

import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 字符串、日期格式化等工具（服务器时间为秒）
 */
public class StringUtil {

	/** 两位数字，如倒计时 05 */
	public static String toTwoNum(int num) {
		return String.format(Locale.US, "%02d", num);
	}

	/** 最多保留两位小数 */
	public static String toTwoDec(double num) {
		// Trailing zeros are dropped: 3.50 gives 3.5 and 2.0 gives 2, with DecimalFormat's default
		// half-even rounding.
		return new DecimalFormat("0.##").format(num);
	}

	public static boolean isEmail(String str) {
		// Needs at least one dot after the @, so a domain without a dot is rejected.
		return str != null && str.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	public static boolean isMobileNO(String str) {
		// Exactly 11 digits with a leading 1.
		return str != null && str.matches("^1\\d{10}$");
	}

	public static boolean isEmptyList(List<?> list) {
		return list == null || list.isEmpty();
	}

	/** 空值显示为"暂无" */
	public static String changeNull(Object obj) {
		// Blank text and null both show as the placeholder; any other value is shown via toString.
		if (obj == null || TextUtils.isEmpty(obj.toString())) {
			return "暂无";
		}
		return obj.toString();
	}

	public static String bitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	public static CharSequence changeHtml(String html) {
		return html == null ? "" : Html.fromHtml(html);
	}

	private static String format(String pattern, long millis) {
		// A new formatter is made on each call, so no SimpleDateFormat, which is not thread-safe,
		// is shared.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	/** 秒 → yyyy-MM-dd，未设置(0)时为空串 */
	public static String getDays(long seconds) {
		// Zero or a negative value counts as unset and gives an empty string.
		return seconds <= 0 ? "" : format("yyyy-MM-dd", seconds * 1000);
	}

	/** 秒（字符串）→ yyyy-MM-dd，不是数字时为 null */
	public static String getDay(String seconds) {
		try {
			// Non-numeric text yields null, while getDays yields an empty string for 0.
			return getDays(Long.parseLong(seconds));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** 秒 → yyyy-MM-dd */
	public static String getTimeDay(long seconds) {
		// Unlike getDays, this formats 0 instead of blanking it.
		return format("yyyy-MM-dd", seconds * 1000);
	}

	/** 毫秒（字符串）→ yyyy-MM-dd HH:mm */
	public static String getTimeType1(String millis) {
		// Non-numeric input throws NumberFormatException here.
		return format("yyyy-MM-dd HH:mm", Long.parseLong(millis));
	}

	/** 日期时间串（yyyy-MM-dd…）只留日期部分 */
	public static String getDayFor(String dateTime) {
		if (dateTime == null) {
			return "";
		}
		// Keeps the first 10 characters, the length of yyyy-MM-dd; shorter text is returned
		// unchanged.
		return dateTime.length() > 10 ? dateTime.substring(0, 10) : dateTime;
	}
}
