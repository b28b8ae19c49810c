/*
 * Builds a PopupWindow holding a list of six fixed option labels, 200 pixels wide and as tall as
 * its content. The window lives in a static field, so each showPro call replaces the previous
 * instance. Tapping any entry dismisses whichever instance the field holds at that moment.
 */
package com.dordenor.scrm.activity.marketing.myshare;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dordenor.scrm.R;

public class PopupWindowRight {
	static PopupWindow popupWindow;
	@SuppressLint("InlinedApi")
	public static void showPro(Context context) {
		
		final String[] pp = {"优惠","换房","延时付款","首付分期","更名","请假"};
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				context,R.layout.ppp, pp);
		View view = LayoutInflater.from(context).inflate(
				R.layout.found_edittext_li, null);
		ListView listview = (ListView) view.findViewById(R.id.listview);
		listview.setAdapter(adapter);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
					
				String string = pp[arg2].toString ();
				popupWindow.dismiss();
			}
		});
		
		// 得到PopupWindow的实例
		popupWindow = new PopupWindow(context);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setWidth(200);
		popupWindow.setContentView(view);
		// The transparent background, with outside-touchable and focusable, lets a touch outside
		// the window dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
	}
}
