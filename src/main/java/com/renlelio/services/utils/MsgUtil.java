package com.renlelio.services.utils;

import org.apache.commons.lang.StringUtils;

/**
 * 消息处理工具类
 */
public class MsgUtil {

	/**
	 * 替换base64的特殊字符,用于IOS 隐式替换
	 * @param text
	 * @return
	 */
	public static String replaceForIOSBase64String(String text){
		// Null stays null; e.g. "ab c=" becomes "ab+c=".
		return StringUtils.replace(text, " ", "+");
	}
}
