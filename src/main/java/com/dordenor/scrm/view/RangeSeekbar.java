/*
 * Draws a track with evenly spaced stops, one per mark, and two cursors that snap to stops. xOf
 * turns a stop index into a pixel x, and indexAt turns a touch x back into the nearest stop.
 * Measuring, drawing and touch handling all take their geometry from these two methods and trackY.
 * ACTION_DOWN picks the cursor a gesture moves, and each later event snaps only that cursor,
 * clamped against the other one.
 */
package com.dordenor.scrm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dordenor.scrm.R;

/**
 * 区间选择条：一排刻度（markTextArray / setTextMarks），左右两个游标各停在一个刻度上，
 * 左游标不越过右游标；游标移动时通知 OnCursorChangeListener
 */
public class RangeSeekbar extends View {

	public interface OnCursorChangeListener {
		void onLeftCursorChanged(int location, String textMark);

		void onRightCursorChanged(int location, String textMark);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String[] marks = new String[0];
	/**
	 * Stop indices of the cursors. setTextMarks and the touch clamps keep 0 <= leftIndex <=
	 * rightIndex < marks.length, and both stay 0 when there are no marks.
	 */
	private int leftIndex, rightIndex;
	private int seekbarHeight, spaceBetween, cursorRadius;
	private int textColorNormal, textColorSelected, seekbarColorNormal, seekbarColorSelected;
	private Drawable leftCursor, rightCursor;
	private boolean draggingLeft;
	private OnCursorChangeListener listener;

	public RangeSeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekbar);
		seekbarHeight = a.getDimensionPixelSize(R.styleable.RangeSeekbar_seekbarHeight, (int) (4 * density));
		spaceBetween = a.getDimensionPixelSize(R.styleable.RangeSeekbar_spaceBetween, (int) (8 * density));
		paint.setTextSize(a.getDimension(R.styleable.RangeSeekbar_textSize, 14 * density));
		textColorNormal = a.getColor(R.styleable.RangeSeekbar_textColorNormal, 0xFF999999);
		textColorSelected = a.getColor(R.styleable.RangeSeekbar_textColorSelected, 0xFF1E88E5);
		seekbarColorNormal = a.getColor(R.styleable.RangeSeekbar_seekbarColorNormal, 0xFFDDDDDD);
		seekbarColorSelected = a.getColor(R.styleable.RangeSeekbar_seekbarColorSelected, 0xFF1E88E5);
		leftCursor = a.getDrawable(R.styleable.RangeSeekbar_leftCursorBackground);
		rightCursor = a.getDrawable(R.styleable.RangeSeekbar_rightCursorBackground);
		CharSequence[] array = a.getTextArray(R.styleable.RangeSeekbar_markTextArray);
		a.recycle();
		// Fixed at 10dp, not read from attributes; xOf also insets both track ends by it, so a
		// cursor on an end stop stays inside the padding.
		cursorRadius = (int) (10 * density);
		if (array != null) {
			String[] texts = new String[array.length];
			for (int i = 0; i < array.length; i++) {
				texts[i] = array[i].toString();
			}
			setTextMarks(texts);
		}
	}

	public void setTextMarks(String... marks) {
		this.marks = marks;
		leftIndex = 0;
		// Cursors jump to the two ends without notifying the listener: five marks give 0 and 4,
		// while one mark or none gives 0 and 0.
		rightIndex = Math.max(0, marks.length - 1);
		requestLayout();
		invalidate();
	}

	public int getLeftCursorIndex() {
		return leftIndex;
	}

	public int getRightCursorIndex() {
		return rightIndex;
	}

	public void setOnCursorChangeListener(OnCursorChangeListener listener) {
		this.listener = listener;
	}

	private float trackY() {
		// Stacks the top padding, one line of mark text, the gap and one radius. E.g. padding 0,
		// font spacing 19, gap 8 and radius 10 put the track centre at y 37, so the cursor's top
		// meets the gap.
		return getPaddingTop() + paint.getFontSpacing() + spaceBetween + cursorRadius;
	}

	private float xOf(int index) {
		float x0 = getPaddingLeft() + cursorRadius;
		float x1 = getWidth() - getPaddingRight() - cursorRadius;
		// Stops spread linearly between the inset edges. E.g. width 220, no padding, radius 10 and
		// five marks give x0 10 and x1 210, so index 2 sits at 110. With fewer than two marks
		// every stop is at x0, so the division never sees zero.
		return marks.length < 2 ? x0 : x0 + (x1 - x0) * index / (marks.length - 1);
	}

	private int indexAt(float x) {
		int best = 0;
		for (int i = 1; i < marks.length; i++) {
			// Strict < keeps the lower index on a tie, so a touch exactly halfway between stops 1
			// and 2 picks 1.
			if (Math.abs(xOf(i) - x) < Math.abs(xOf(best) - x)) {
				best = i;
			}
		}
		return best;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height comes from the content: track centre plus one radius plus bottom padding; the
		// width is whatever the parent offers.
		int h = (int) (trackY() + cursorRadius) + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (marks.length == 0) {
			return;
		}
		float y = trackY();
		paint.setStrokeWidth(seekbarHeight);
		paint.setColor(seekbarColorNormal);
		// The full track goes first in the normal colour and the span between the cursors is drawn
		// over it, so only that span shows as selected.
		canvas.drawLine(xOf(0), y, xOf(marks.length - 1), y, paint);
		paint.setColor(seekbarColorSelected);
		canvas.drawLine(xOf(leftIndex), y, xOf(rightIndex), y, paint);
		// Only the two end labels are drawn in the normal colour, and only when no cursor sits on
		// them; inner labels appear only under a cursor, in the selected colour.
		for (int end : new int[] { 0, marks.length - 1 }) {
			if (end != leftIndex && end != rightIndex) {
				drawMark(canvas, end, textColorNormal);
			}
		}
		drawCursor(canvas, leftCursor, leftIndex, y);
		drawCursor(canvas, rightCursor, rightIndex, y);
	}

	private void drawMark(Canvas canvas, int index, int color) {
		String text = marks[index];
		paint.setColor(color);
		canvas.drawText(text, xOf(index) - paint.measureText(text) / 2, getPaddingTop() - paint.ascent(), paint);
	}

	private void drawCursor(Canvas canvas, Drawable cursor, int index, float y) {
		float x = xOf(index);
		if (cursor != null) {
			cursor.setBounds((int) x - cursorRadius, (int) y - cursorRadius, (int) x + cursorRadius, (int) y + cursorRadius);
			cursor.draw(canvas);
		} else {
			paint.setColor(seekbarColorSelected);
			canvas.drawCircle(x, y, cursorRadius, paint);
		}
		drawMark(canvas, index, textColorSelected);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (marks.length == 0) {
			return false;
		}
		float x = event.getX();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			float dl = Math.abs(x - xOf(leftIndex)), dr = Math.abs(x - xOf(rightIndex));
			// On a tie, as when both cursors share a stop, a touch left of the left cursor takes
			// the left one and any other touch takes the right one, so the pair can be pulled
			// apart either way.
			draggingLeft = dl < dr || (dl == dr && x < xOf(leftIndex));
			return true;
		}
		int index = indexAt(x);
		// Clamping lets the cursors share a stop but never cross; e.g. with the right cursor at 2,
		// dragging the left one to stop 4 leaves it at 2. The listener hears only real index
		// changes.
		if (draggingLeft && Math.min(index, rightIndex) != leftIndex) {
			leftIndex = Math.min(index, rightIndex);
			if (listener != null) {
				listener.onLeftCursorChanged(leftIndex, marks[leftIndex]);
			}
		} else if (!draggingLeft && Math.max(index, leftIndex) != rightIndex) {
			rightIndex = Math.max(index, leftIndex);
			if (listener != null) {
				listener.onRightCursorChanged(rightIndex, marks[rightIndex]);
			}
		}
		invalidate();
		return true;
	}
}
