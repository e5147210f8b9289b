/*
 * Draws the normal image into an offscreen layer, then erases every pixel of that layer outside a
 * shape. Subclasses change the shape by overriding addShape; the view's background lies outside
 * the layer and stays whole.
 */
package com.valnofen.alliance.custom.rounded;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image with rounded corners (radius 6dp).
 */
public class RoundedImageView extends ImageView {
	private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private final float radius;

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 6dp in pixels, e.g. 12 at density 2.
		radius = 6 * context.getResources().getDisplayMetrics().density;
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		// Skips drawing while the view has no size, since the layer would have no area.
		if (w == 0 || h == 0) {
			return;
		}
		// The layer confines CLEAR to the image just drawn; without it, clearing would also punch
		// through whatever lies under the view. restoreToCount composites the layer back.
		int save = canvas.saveLayer(0, 0, w, h, null);
		super.onDraw(canvas);
		// The path field is reused on every draw, so it is reset first.
		path.reset();
		addShape(path, getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
		// Inverse fill covers everything outside the shape.
		path.setFillType(Path.FillType.INVERSE_WINDING);
		canvas.drawPath(path, clearPaint); // 清掉形状外的部分
		canvas.restoreToCount(save);
	}

	/** The shape the image keeps, within the padding. */
	protected void addShape(Path path, float left, float top, float right, float bottom) {
		path.addRoundRect(left, top, right, bottom, radius, radius, Path.Direction.CW);
	}
}
