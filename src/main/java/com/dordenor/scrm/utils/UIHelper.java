/*
 * Static helpers for hiding the soft keyboard and for reading the screen size and status bar
 * height in pixels.
 */
package com.dordenor.scrm.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 屏幕尺寸与软键盘
 */
public class UIHelper {

	public static void HideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The view's window token tells the input method which window to hide the keyboard for.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Looks up the platform dimen by name and returns 0 when none exists.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
