/*
 * Picks a power-of-two inSampleSize from bounds already read into BitmapFactory.Options, so that
 * the decoded image stays at least the requested size on both sides.
 */
package com.garviRia.utils;

import android.graphics.BitmapFactory;

/**
 * 解码图片时的采样率
 */
public class BitmapSimpleSize {

    /** 使图片不小于 reqWidth*reqHeight 的最大的2的幂 */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Example: a 2000x4000 image with a 480x800 request has halves of 1000x2000; sizes 1
            // and 2 pass, at 4 the height check gives 500<800, so the result is 4 and the decode
            // is 500x1000.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
