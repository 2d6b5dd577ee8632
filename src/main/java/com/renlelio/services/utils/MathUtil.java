/*
 * Draws random whole numbers from a shared SecureRandom and checks whether a string holds only
 * ASCII digits. Each draw scales nextDouble() by the bound and rounds, so results run from 0 to
 * the bound inclusive; for example, 0.9999996 × 999999 rounds to 999999.
 */
package com.renlelio.services.utils;

import java.security.SecureRandom;
import java.util.regex.Pattern;

public class MathUtil {

	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * 取0到100000的随机数字
	 * 
	 * @return
	 */
	public static long getNumber() {
		// 获取随机数
		return Math.round(RANDOM.nextDouble() * 100000);
	}

	/**
	 * 取0到maxRange的随机数字
	 * 
	 * @return
	 */
	public static long getNumber(int maxRange) {
		// 获取随机数
		return Math.round(RANDOM.nextDouble() * maxRange);
	}

	/**
	 * 取得验证码
	 * 
	 * @return
	 */
	public static long getValiCode() {
		// 获取随机数
		return getNumber(999999);
	}

	public static void main(String[] args) {
		System.out.println(getNumber(999999));
	}

	/**
	 * 判断字符串是不是数字
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		// The pattern also matches zero digits, so an empty string returns true, and a null str
		// makes matcher throw.
		return pattern.matcher(str).matches();
	}
}
