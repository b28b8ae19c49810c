/*
 * Draws the image clipped to a circle centred in the view. When a border thickness is set, it then
 * strokes two concentric rings of that thickness: the outer one in outsideColor touching the view
 * edge, and the inner one in insideColor just inside it.
 */
package com.dordenor.scrm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dordenor.scrm.R;

/**
 * 圆形头像，可带内外两圈边框（border_thickness、border_inside_color、border_outside_color）
 */
public class RoundImageView extends ImageView {

	private int borderThickness;
	private int insideColor;
	private int outsideColor;
	private final Path clip = new Path();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		borderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		insideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
		outsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		a.recycle();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(borderThickness);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		float r = Math.min(cx, cy);
		clip.reset();
		// The clip radius r - 2t leaves room for both rings; a 100px view with t 4 gives r 50 and
		// an image radius of 42.
		clip.addCircle(cx, cy, r - 2 * borderThickness, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
		if (borderThickness > 0) {
			paint.setColor(outsideColor);
			// Strokes centre on the circle, so r - t/2 spans r-t to r and r - 1.5t spans r-2t to
			// r-t; with r 50 and t 4 that is 46-50 and 42-46.
			canvas.drawCircle(cx, cy, r - borderThickness / 2f, paint);
			paint.setColor(insideColor);
			canvas.drawCircle(cx, cy, r - borderThickness * 1.5f, paint);
		}
	}
}
