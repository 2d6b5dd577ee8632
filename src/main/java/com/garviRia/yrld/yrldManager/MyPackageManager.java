/*
 * Lazily caches the PackageManager from the first Context it receives in a static field.
 * getFristInstallTime reuses that cache to look up this app's own package and return when it was
 * first installed.
 */
package com.garviRia.yrld.yrldManager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class MyPackageManager {

    static PackageManager packageManager;

    public static PackageManager getMyPackageManager(Context context) {
        if (packageManager == null) {
            packageManager = context.getPackageManager();
        }
        return packageManager;
    }

    public static long getFristInstallTime(Context context) {

        if (packageManager==null){
            packageManager=context.getPackageManager();
        }

        PackageInfo info2=null;

        // Stays 0 if the lookup throws, so callers get 0 instead of an exception.
        long fristInstallTime=0;
        try {
            // Flags 0 asks for no extra package details; firstInstallTime is in milliseconds since
            // the epoch.
            info2 = packageManager.getPackageInfo(context.getPackageName(), 0);
             fristInstallTime=info2.firstInstallTime;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return fristInstallTime;
    }
}
