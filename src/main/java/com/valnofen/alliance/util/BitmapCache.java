/*
 * Volley's ImageLoader asks this cache for a URL before downloading and hands it each decoded
 * bitmap. The cache keeps bitmaps in a least-recently-used map limited by total bytes.
 */
package com.valnofen.alliance.util;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/** Memory cache for Volley's ImageLoader, bounded by bitmap bytes (1/8 of the heap). */
public class BitmapCache implements ImageLoader.ImageCache {
	private final LruCache<String, Bitmap> cache;

	public BitmapCache() {
		// Example: a 256 MB heap gives a 32 MB budget. Math.min keeps the value within int range.
		int maxBytes = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
		cache = new LruCache<String, Bitmap>(maxBytes) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Counting bitmap bytes makes the budget a byte limit. Without this override,
				// LruCache would count entries instead.
				return value.getByteCount();
			}
		};
	}

	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}
