/*
 * Scales a bitmap to an exact size.
 */
package com.valnofen.alliance.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/** Bitmap helpers. */
public class ImageTools {

	/** The bitmap scaled to newWidth x newHeight. */
	public static Bitmap zoomBitmap(Bitmap bitmap, double newWidth, double newHeight) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// Example: a 200x100 bitmap scaled to 100x100 uses factors 0.5 and 1.0, so aspect ratio is
		// not kept. Filtering is on.
		matrix.postScale((float) (newWidth / w), (float) (newHeight / h));
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
	}
}
