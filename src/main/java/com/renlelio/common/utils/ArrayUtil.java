/*
 * Joins a string array into one text with Commons Lang, turning a null array into an empty string.
 */
package com.renlelio.common.utils;

import java.util.Objects;

import org.apache.commons.lang3.ArrayUtils;

public class ArrayUtil {

	public ArrayUtil() {

	}

	/**
	 * Null input is reported and yields ""; otherwise ArrayUtils.toString gives the brace form, so
	 * {"a","b"} becomes {a,b}.
	 */
	public String convertToString(String[] strArray) {
		String strCombin = "";
		// 判断是否为空
		if (Objects.isNull(strArray)) {
			StdoutUtil.error("strArray is empty");
			strCombin = "";
		} else {
			strCombin = ArrayUtils.toString(strArray);
		}
		return strCombin;
	}
}
