package com.dorrerio.common.util;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * @ClassName 类型转换工具类
 */
public class DataConvertUtil {

	/**
	 * 将对象数组 拼接成字符(,号链接)
	 * 
	 * @param oo
	 * @return
	 */
	public static String objectsToArray(Object[] oo) {
		return oo == null ? null : StringUtils.join(oo, ",");
	}

}
