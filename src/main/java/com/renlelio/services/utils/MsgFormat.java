package com.renlelio.services.utils;

/**
 * 规范的日志输出
 */
public class MsgFormat {
	/**
	 * 调试信息
	 * 
	 * @param msg
	 * @return
	 */
	public static String debug(String msg) {
		return "------" + msg;
	}

	/**
	 * 普通信息
	 * 
	 * @param msg
	 * @return
	 */
	public static String info(String msg) {
		return "------" + msg;
	}

	/**
	 * 警告信息
	 * 
	 * @param msg
	 * @return
	 */
	public static String warn(String msg) {
		return "<<<<<<WARN! MSG:" + msg;
	}

	/**
	 * 异常信息
	 * 
	 * @param msg
	 * @return
	 */
	public static String error(String msg) {
		return ">>>>>>ERROR! MSG:" + msg;
	}

	/**
	 * 调试信息
	 * 
	 * @param msg
	 *            消息
	 * @param args
	 *            参数
	 * @return
	 */
	public static String debug(String msg, Object... args) {
		// msg is part of the format string, so a literal '%' in it must be written "%%". These
		// variants add a level tag such as "[DEBUG]".
		return String.format("------[DEBUG]:" + msg, args);
	}

	/**
	 * 普通信息输出
	 * 
	 * @param msg
	 *            消息
	 * @param args
	 *            参数
	 * @return
	 */
	public static String info(String msg, Object... args) {
		return String.format("------[INFO]:" + msg, args);
	}

	/**
	 * 警告信息
	 * 
	 * @param msg
	 *            消息
	 * @param args
	 *            参数
	 * @return
	 */
	public static String warn(String msg, Object... args) {
		return String.format("<<<<<<WARN! MSG:" + msg, args);
	}

	/**
	 * 异常信息
	 * 
	 * @param msg
	 *            消息
	 * @param args
	 *            参数
	 * @return
	 */
	public static String error(String msg, Object... args) {
		return String.format(">>>>>>ERROR! MSG:" + msg, args);
	}
}
