/*
 * Converts text to and from Base64 over UTF-8 bytes. A null input gives null in both directions,
 * and decoding uses the MIME decoder, so line breaks in the input are skipped.
 */
package com.dorrerio.common.encrytion;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * 文本的Base64编码和解码(UTF-8, 标准字母表)
 */
public class Base64Encytion {

	public static String encodeEncytion(String content) {
		if (content == null) {
			return null;
		}
		return Base64.getEncoder().encodeToString(content.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * 解码; 换行和空白被忽略
	 */
	public static String dencodeEncytion(String content) {
		if (content == null) {
			return null;
		}
		return new String(Base64.getMimeDecoder().decode(content), StandardCharsets.UTF_8);
	}
}
