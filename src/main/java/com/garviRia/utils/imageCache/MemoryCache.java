/*
 * Maps paths to soft references to bitmaps, so the collector may drop entries under memory
 * pressure. Methods are synchronized for the UI and loader threads.
 */
package com.garviRia.utils.imageCache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class MemoryCache {
	private HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();

	public synchronized Bitmap get(String path) {

		// Null when the path is absent or its bitmap was collected.
		return cache.get(path)==null?null:cache.get(path).get();
	}

	public synchronized void put(String url, Bitmap bitmap) {
		cache.put(url, new SoftReference<Bitmap>(bitmap));
	}

	public synchronized void clear() {
		cache.clear();
	}

}
