/*
 * Holds one image download request in static fields, so every use shares a single set of values.
 */
package com.garviRia.utils;

public class AbImageDownloadItem {

	public static String imageUrl;
	public static int type;
	public static int width;
	public static int height;
}
