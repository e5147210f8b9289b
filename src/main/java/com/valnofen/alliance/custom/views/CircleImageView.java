/*
 * Clips to the largest circle centred in the padded box, reusing RoundedImageView's drawing.
 */
package com.valnofen.alliance.custom.views;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

import com.valnofen.alliance.custom.rounded.RoundedImageView;

/**
 * ImageView that shows its image clipped to a circle.
 */
public class CircleImageView extends RoundedImageView {
	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void addShape(Path path, float left, float top, float right, float bottom) {
		// The radius is half the shorter side: a 100 by 60 box gives radius 30.
		path.addCircle((left + right) / 2, (top + bottom) / 2, Math.min(right - left, bottom - top) / 2, Path.Direction.CW);
	}
}
