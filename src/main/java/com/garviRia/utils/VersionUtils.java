package com.garviRia.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 版本号
 */
public class VersionUtils {

    /** 本应用的版本名 */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * @return true: 服务器的版本与本地的不同(有新版本), false: 已是最新版本
     */
    public static boolean isVersionNameEquals(String localVersion, String serverVersion) {
        return !String.valueOf(localVersion).equals(String.valueOf(serverVersion));
    }
}
