/*
 * Turns an image file into text for upload. The bounds are read first, BitmapSimpleSize picks a
 * power-of-two sample for 480x800, the sampled decode is rotated if asked, and then the image is
 * compressed to JPEG at quality 40 and Base64-encoded without line breaks. A missing or
 * undecodable file gives an empty string rather than an exception.
 */
package com.garviRia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 上传用的图片: 按尺寸缩小后压缩为JPEG, 再转为Base64文本
 */
public class CalculateBitmap {

    /** 缩小后的图片(不超过480*800左右) */
    public static Bitmap getSmallBitmap(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // The first decode reads only the bounds, so the sample size is chosen without loading the
        // full pixels; the second decode applies it.
        options.inSampleSize = BitmapSimpleSize.calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    public static String bitmapToString(String filePath) {
        return bitmapToString(getSmallBitmap(filePath));
    }

    /** 按 degree 旋转后转换 */
    public static String bitmapToString(String filePath, int degree) {
        Bitmap bm = getSmallBitmap(filePath);
        if (bm != null && degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // A 90 or 270 degree turn gives a new bitmap with width and height swapped; degree 0
            // skips this copy.
            bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        }
        return bitmapToString(bm);
    }

    public static String bitmapToString(Bitmap bm) {
        if (bm == null) {
            return "";
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 40 keeps the upload small at the cost of detail.
        bm.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }
}
