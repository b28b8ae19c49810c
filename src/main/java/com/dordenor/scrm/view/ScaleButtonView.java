/*
 * Scales the text view to 90% whenever the framework marks it pressed and back to full size when
 * released; the constructor makes it clickable so that touches set the pressed state.
 */
package com.dordenor.scrm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 首页图标按钮：文字加图标，按下时略微缩小
 */
public class ScaleButtonView extends TextView {

	private static final float PRESSED_SCALE = 0.9f;

	public ScaleButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		float scale = pressed ? PRESSED_SCALE : 1f;
		setScaleX(scale);
		setScaleY(scale);
	}
}
