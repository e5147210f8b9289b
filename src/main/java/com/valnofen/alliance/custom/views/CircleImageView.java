package com.valnofen.alliance.custom.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image clipped to a circle (centre crop unless the layout sets a
 * scaleType).
 */
public class CircleImageView extends ImageView {
	private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "scaleType") == null) {
			setScaleType(ScaleType.CENTER_CROP);
		}
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		if (w == 0 || h == 0) {
			return;
		}
		int save = canvas.saveLayer(0, 0, w, h, null);
		super.onDraw(canvas);
		float cx = (w + getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = (h + getPaddingTop() - getPaddingBottom()) / 2f;
		float r = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom()) / 2f;
		path.reset();
		path.addCircle(cx, cy, r, Path.Direction.CW);
		path.setFillType(Path.FillType.INVERSE_WINDING);
		canvas.drawPath(path, clearPaint); // 清掉圆外的部分
		canvas.restoreToCount(save);
	}
}
