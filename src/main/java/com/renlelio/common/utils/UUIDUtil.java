/*
 * Returns random UUID strings, either hyphenated (36 characters) or with the hyphens stripped (32
 * characters).
 */
package com.renlelio.common.utils;

import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class UUIDUtil {
	
	public static String getNormalUUID() {
		UUID uid = UUID.randomUUID();
		return uid.toString();
	}
	
	/*
	 * 获得不含'-'号的UUID
	 */
	public static String getUUID() {
		UUID uid = UUID.randomUUID();
		return StringUtils.remove(uid.toString(), "-");
	}
}
