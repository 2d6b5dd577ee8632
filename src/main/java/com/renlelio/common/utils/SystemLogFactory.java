/*
 * Reads six logging switches from configuration once, when the class is initialized, and returns a
 * new SystemLog on each getSystemLog call with no caching. The flags are public and mutable; the
 * static block only ever turns them on.
 */
package com.renlelio.common.utils;

import org.apache.commons.lang.StringUtils;

/**
 * 日志工厂
 */
public class SystemLogFactory {
	/**
	 * These initializers run before the static block because they come earlier in the source, so
	 * they cannot undo its true assignments.
	 */
	public static boolean isDebug = false;
	public static boolean isInfo = false;
	public static boolean isWarn = false;
	public static boolean isError = false;
	public static boolean isSpecial = false;

	public static boolean isPrint = false;

	public static SystemLog getSystemLog(String className) {

		return new SystemLog(className);
	}

	public static SystemLog getSystemLog(Class<?> _class) {

		return new SystemLog(_class);
	}

	static {

		String isdebug = PropertiesConfigUtils.getSystemProperties("isDebug");
		// Only a case-insensitive "true" enables a flag; a missing or empty value, or one such as
		// "1", leaves it false.
		if (StringUtils.isNotEmpty(isdebug) && isdebug.equalsIgnoreCase("true")) {
			isDebug = true;
		}

		String isinfo = PropertiesConfigUtils.getSystemProperties("isInfo");
		if (StringUtils.isNotEmpty(isinfo) && isinfo.equalsIgnoreCase("true")) {
			isInfo = true;
		}

		String iswarn = PropertiesConfigUtils.getSystemProperties("isWarn");
		if (StringUtils.isNotEmpty(iswarn) && iswarn.equalsIgnoreCase("true")) {
			isWarn = true;
		}

		String iserror = PropertiesConfigUtils.getSystemProperties("isError");
		if (StringUtils.isNotEmpty(iserror) && iserror.equalsIgnoreCase("true")) {
			isError = true;
		}

		String isspecial = PropertiesConfigUtils.getSystemProperties("isSpecial");
		if (StringUtils.isNotEmpty(isspecial) && isspecial.equalsIgnoreCase("true")) {
			isSpecial = true;
		}

		String isprint = PropertiesConfigUtils.getSystemProperties("isPrint");
		if (StringUtils.isNotEmpty(isprint) && isprint.equalsIgnoreCase("true")) {
			isPrint = true;
		}
	}

}
