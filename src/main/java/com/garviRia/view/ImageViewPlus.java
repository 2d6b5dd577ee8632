/*
 * Adds no behaviour of its own; CircleImageView's drawing shows the picture centre-cropped into a
 * circle.
 */
package com.garviRia.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round avatar image.
 */
public class ImageViewPlus extends CircleImageView {

    public ImageViewPlus(Context context) {
        super(context);
    }

    public ImageViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
