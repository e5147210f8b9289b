/*
 * Initialises the shared ImageLoader singleton on first construction, then loads images into views
 * with one fixed set of options.
 */
package com.valnofen.alliance.imageloder;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** Shows images by URL (http://, file://, drawable://id ...) through Universal Image Loader. */
public class ImageLoaderManager {

	public ImageLoaderManager(Context context) {
		// The class lock keeps two managers made at once from both running init, and later
		// constructions see isInited and skip it. The application context keeps the loader from
		// holding the activity.
		synchronized (ImageLoaderManager.class) {
			if (!ImageLoader.getInstance().isInited()) {
				ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
			}
		}
	}

	/** Loads url into view; defaultRes shows while loading, for an empty url and on failure. */
	public void setViewImage(ImageView view, String url, int defaultRes) {
		// Options are built per call so each view gets its own default image. Memory and disk
		// caching avoid reloading when rows are bound again.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes)
				.showImageOnFail(defaultRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		ImageLoader.getInstance().displayImage(url, view, options);
	}
}
