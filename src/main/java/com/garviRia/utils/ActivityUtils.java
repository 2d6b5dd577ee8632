package com.garviRia.utils;

import android.app.Activity;

/**
 * Activity工具类
 *
 */
public class ActivityUtils {
	/**
	 * 判断当前Activity是否位于顶层(屏幕最前端), 目前始终返回 false
	 * 
	 * @param activity
	 * @return false
	 */
	public static boolean isTopActivity(Activity activity) {
		return false;
	}
}
