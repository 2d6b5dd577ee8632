// Stand-in for xUtils 2's display settings (xUtils is served by no registry): the pixel format an image is decoded to.
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;

public class BitmapDisplayConfig {

    private final Bitmap.Config bitmapConfig;

    public BitmapDisplayConfig(Bitmap.Config bitmapConfig) {
        this.bitmapConfig = bitmapConfig;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }
}
