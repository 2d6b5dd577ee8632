/*
 * Encodes bytes to Base64 text and decodes text back.
 */
package com.renlelio.services.utils;

import java.util.Base64;

/**
 * 图片数据在字节数组和Base64字符串之间的转换
 */
public class ImgUtil {

	public static String byteArrayTo64String(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	public static byte[] base64StrToByte(String base64Str) {
		// The MIME decoder also accepts line-wrapped input.
		return Base64.getMimeDecoder().decode(base64Str);
	}
}
