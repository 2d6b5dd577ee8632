package com.garviRia.exam_page.exam.ExamineeInfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * Picture helpers of the examinee and judge forms: starts the album or the camera for a result,
 * names the camera's file, and loads, measures and turns the pictures taken.
 */
public class PhotoUitls {
    public static final String ACTION_FAIL_ABLUM = "获取相册图片失败";

    private final Activity activity;

    public PhotoUitls(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the album; the chosen picture's Uri comes back as the result's data.
     */
    public void getPicFromAblum(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the camera, which writes the full picture to getPhotopath(name).
     */
    public void getPicFromCamera(String name, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getPhotopath(name))));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The file the camera writes for this name: name.jpg at the root of external storage.
     */
    public String getPhotopath(String name) {
        return Environment.getExternalStorageDirectory() + "/" + name + ".jpg";
    }

    /**
     * Loads the picture at path, read at a reduced size that still covers width x height pixels
     * and then scaled to that size; null when the file cannot be read.
     */
    public Bitmap getBitmapFromUrl(String path, double width, double height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, (int) width, (int) height, true);
    }

    /**
     * The angle (0, 90, 180 or 270) by which the camera turned the picture, from its EXIF
     * orientation; 0 when it has none or cannot be read.
     */
    public static int readBitmapDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * The bitmap turned by degree clockwise (the same bitmap when there is nothing to turn).
     */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
