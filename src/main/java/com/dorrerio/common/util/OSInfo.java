/*
 * Reports which operating system the JVM runs on by passing through the flags of Commons Lang
 * SystemUtils.
 */
package com.dorrerio.common.util;

import org.apache.commons.lang.SystemUtils;

/**
 * 当前操作系统
 */
public class OSInfo {

	public static boolean isLinux() {
		return SystemUtils.IS_OS_LINUX;
	}

	public static boolean isMacOSX() {
		return SystemUtils.IS_OS_MAC_OSX;
	}

	public static boolean isWindows() {
		return SystemUtils.IS_OS_WINDOWS;
	}
}
