package com.garviRia.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.garviRia.main_page.sendTalk.bean.ImageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机里的全部图片和视频(媒体库), 新的在前
 */
public class getAllImg {

    public static List<ImageModel> getImages(Context context) {
        List<ImageModel> list = new ArrayList<ImageModel>();
        for (String path : query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_MODIFIED)) {
            list.add(new ImageModel(path));
        }
        return list;
    }

    public static List<String> getVideo(Context context) {
        return query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DATE_MODIFIED);
    }

    private static List<String> query(Context context, android.net.Uri uri, String data, String date) {
        List<String> list = new ArrayList<String>();
        Cursor cursor = context.getContentResolver().query(uri, new String[]{data}, null, null, date + " DESC");
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
