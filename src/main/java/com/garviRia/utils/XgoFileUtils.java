package com.garviRia.utils;

import android.os.Environment;

import java.io.File;

/**
 * 录制和压缩后的视频的目录(外部存储)
 */
public class XgoFileUtils {

    /** 录制的视频 */
    public static String getVideoDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "yrld" + File.separator + "video";
    }

    /** 压缩后的视频 */
    public static String getVideoSmailDir() {
        return getVideoDir() + File.separator + "small";
    }
}
