/*
 * Caches the PackageManager in a static field, taken lazily from the first context passed, and
 * reads this app's first install time with it.
 */
package com.garviRia.yrldManager;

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
	//获取安装时间fristInstallTime
	public static long getFristInstallTime(Context context){
		if (packageManager == null) {
			packageManager = context.getPackageManager();
		}
		// Stays 0 when the package lookup throws, so callers get 0 rather than an exception.
		long time = 0;
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			time = packageInfo.firstInstallTime;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return time;
	}
}
