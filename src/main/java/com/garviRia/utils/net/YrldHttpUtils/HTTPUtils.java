/*
 * Gives the app one static place for its update package's file name.
 */
package com.garviRia.utils.net.YrldHttpUtils;

/**
 * 下载的更新安装包的文件名
 */
public class HTTPUtils {
    public static String APK_NAME = "yrld.apk";
}
