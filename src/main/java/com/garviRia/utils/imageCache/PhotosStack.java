package com.garviRia.utils.imageCache;

import android.widget.ImageView;

import java.util.Stack;

/**
 * Pending loads, newest on top. The loader thread waits on the stack and pops from it.
 */
class PhotosStack {
	Stack<MyPhoto> stack = new Stack<MyPhoto>();

	/** Drops earlier pending loads for this view, so it only shows the picture asked for last. */
	public void remove(ImageView iv) {
		synchronized (stack) {
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).imageView == iv) {
					stack.remove(i);
				}
			}
		}
	}
}
