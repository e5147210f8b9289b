/*
 * Creates one cropped banner ImageView per URL and starts loading its image.
 */
package com.valnofen.alliance.cycleviewpager;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Builds the banner ImageViews for CycleViewPager; images load through Universal Image Loader,
 * which the caller must have initialised.
 */
public class ViewFactory {
	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The view can be returned before its image arrives.
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}
}
