/*
 * Fills one equal-width slot of the view's full height with the selected colour. The slot is
 * chosen by currentItem out of pageCount, and both setters only store the value and redraw.
 */
package com.dordenor.scrm.view.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dordenor.scrm.R;

/**
 * 选项下方的下划线：宽度均分为 pageCount 段，在当前项下画线（-1 表示不选）
 */
public class UnderlineIndicator extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int pageCount = 1;
	private int currentItem = -1;

	public UnderlineIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UnderlineIndicator);
		paint.setColor(a.getColor(R.styleable.UnderlineIndicator_selectedColor, 0xFF33B5E5));
		a.recycle();
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
		invalidate();
	}

	public void setCurrentItem(int item) {
		currentItem = item;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A negative item hides the line; a count of zero or less is skipped, which also keeps the
		// division below away from zero.
		if (currentItem < 0 || pageCount <= 0) {
			return;
		}
		// E.g. width 300 with three pages gives slots 100px wide, and item 1 fills x 100 to 200.
		float w = (float) getWidth() / pageCount;
		canvas.drawRect(currentItem * w, 0, (currentItem + 1) * w, getHeight(), paint);
	}
}
