/*
 * Adds a tap-to-clear icon to an EditText. A text watcher shows the icon in the right compound
 * drawable slot only while there is text, and a touch released over that slot clears the text and
 * calls the listener.
 */
package com.dordenor.scrm.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有内容时右侧显示清除图标，点击清空并通知 DataCancelListaner
 */
public class CustomEditText extends EditText {

	public interface DataCancelListaner {
		void dataCanceled();
	}

	private DataCancelListaner dataCancelListaner;
	private Drawable clearDrawable;

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Index 2 is the right drawable; a drawable from the layout is used first, and otherwise
		// the platform clear icon.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		}
		// Bounds must be set because setCompoundDrawables, unlike its WithIntrinsicBounds variant,
		// draws with the bounds given.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		showClear(false);
		addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				showClear(s.length() > 0);
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void showClear(boolean show) {
		Drawable[] d = getCompoundDrawables();
		// The left, top and bottom slots are passed back unchanged, so only the right icon
		// toggles.
		setCompoundDrawables(d[0], d[1], show ? clearDrawable : null, d[3]);
	}

	public void setOnDataCancelListaner(DataCancelListaner listener) {
		dataCancelListaner = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Hit test: with a width of 400 and a total right padding of 60, a release at x over 340
		// lands on the icon; the event is consumed and never reaches the EditText.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			setText("");
			if (dataCancelListaner != null) {
				dataCancelListaner.dataCanceled();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
