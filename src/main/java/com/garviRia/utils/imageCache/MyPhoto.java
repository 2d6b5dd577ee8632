/*
 * Pairs an image path with the view meant to show it.
 */
package com.garviRia.utils.imageCache;

import android.widget.ImageView;

class MyPhoto {
	public String path;
	public ImageView imageView;

	public MyPhoto(String path, ImageView imageView) {
		this.path = path;
		this.imageView = imageView;
	}
}
