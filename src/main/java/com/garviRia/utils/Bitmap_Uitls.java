/*
 * Static bitmap helpers for rounded corners, share thumbnails and their JPEG size limit, loading
 * from a file path or URL, reading orientation from bounds, and drawing a picture inside a chat
 * bubble shape. Rounded and bubble images both draw a mask shape first and then the picture with
 * SRC_IN, so only the pixels where the mask is opaque remain. None of the methods recycle their
 * input bitmaps, so the caller keeps ownership of them.
 */
package com.garviRia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片的加载, 圆角, 缩小等
 */
public class Bitmap_Uitls {

    /** 分享缩略图的最大边长(像素) */
    private static final int THUMB_SIZE = 150;

    /** 加载网络图片的工具 */
    public static BitmapUtils getBitmapUtils(Context context) {
        return new BitmapUtils(context);
    }

    /** 圆角图片, ret 为圆角半径 */
    public static Bitmap getRoundImage(Bitmap bitmap, float ret) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(new RectF(rect), ret, ret, paint);
        // SRC_IN keeps the bitmap's pixels only where the antialiased round rect just drawn is
        // opaque, which cuts off the corners smoothly.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /** 缩小到最长边不超过150像素(分享的缩略图) */
    public static Bitmap checkImageSize(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int max = Math.max(w, h);
        if (max <= THUMB_SIZE) {
            return bitmap;
        }
        // Example: 600x300 gives a scale of 0.25 and a 150x75 result; Math.max(1, …) keeps a very
        // thin image from scaling to zero width or height, which createScaledBitmap rejects.
        float scale = THUMB_SIZE * 1f / max;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)), true);
    }

    /** 压缩到32KB以下(微信分享缩略图的上限) */
    public static Bitmap getBitmapSmallerThan32(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int quality = 100;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality falls in steps of 10 from 100, and the loop ends at quality 10 whatever the size
        // is by then.
        while (out.size() > 32 * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] data = out.toByteArray();
        // The returned bitmap is decoded from those JPEG bytes, so it has the same dimensions,
        // carries the compression loss and has no transparency.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /** 本地文件或网络地址的图片(同步, 在子线程调用), 失败时为null */
    public static Bitmap GetLocalOrNetBitmap(Context context, String url) {
        if (url == null) {
            return null;
        }
        // Any string that names an existing file is read from disk; anything else is treated as a
        // URL, so a missing local path ends in a MalformedURLException that is caught below and
        // returns null.
        if (new File(url).exists()) {
            return BitmapFactory.decodeFile(url);
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // Connect and read each time out after 5 s; a timeout or an HTTP error status throws
            // here and ends in null.
            InputStream in = conn.getInputStream();
            try {
                // decodeStream gives null for data that is not an image, so null can also mean the
                // server sent something else.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 图片的方向: 0 竖图, 1 横图, 2 方图 */
    public static int BitmapType(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only outWidth and outHeight are filled, without loading pixels; for an unreadable file
        // the two sizes come out equal, so it reports 2.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outHeight > options.outWidth) {
            return 0;
        } else if (options.outHeight < options.outWidth) {
            return 1;
        }
        return 2;
    }

    /**
     * 聊天图片: 把 bm 画进气泡 bg 的形状里, 大小 w*h, 显示在 iv 上
     */
    public static void showImage(Context context, ImageView iv, Bitmap bg, Bitmap bm, int w, int h) {
        // For a null picture or a non-positive size nothing is drawn, and iv keeps its old image.
        if (bm == null || w <= 0 || h <= 0) {
            return;
        }
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect dst = new Rect(0, 0, w, h);
        if (bg != null) {
            // The bubble is stretched to w*h and becomes the mask; without bg the picture is just
            // scaled to w*h with no clipping.
            canvas.drawBitmap(bg, null, dst, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        canvas.drawBitmap(bm, null, dst, paint);
        iv.setImageBitmap(output);
    }
}
