/*
 * Fixed text prefixes for console log lines. Each level gets its own marker, and PRE_LINE is a
 * plain separator.
 */
package com.renlelio.services.commons;

public class LogConstants {

	/**DEBUG级别的信息输出 */
	public static final String PRE_DEBUG = "------[DEBUG]:";
	/**INFO级别的信息输出*/
	public static final String PRE_INFO = "------[INFO]:";
	/**WARN的信息输出*/
	public static final String PRE_WARN = "<<<<<<WARN! MSG:";
	/**Error的信息error*/
	public static final String PRE_ERR = ">>>>>>ERROR! MSG:";
	/**分隔线前缀*/
	public static final String PRE_LINE = "------";
}
