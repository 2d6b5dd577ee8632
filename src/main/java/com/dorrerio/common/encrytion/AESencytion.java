/*
 * Encrypts and decrypts UTF-8 text with AES, turning a password into a 16-byte key and carrying
 * the ciphertext as Base64 text. Both public methods build a new Cipher through the same helper
 * and return null on any failure.
 */
package com.dorrerio.common.encrytion;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密和解密: 密码的UTF-8字节补齐或截取为16字节作密钥, 结果为Base64文本
 */
public class AESencytion {

	private static Cipher cipher(int mode, String psw) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// Arrays.copyOf pads short password bytes with zeros and cuts long ones. For example,
		// "abc" gives 3 password bytes followed by 13 zeros, and passwords that share their first
		// 16 bytes give the same key.
		cipher.init(mode, new SecretKeySpec(Arrays.copyOf(psw.getBytes(StandardCharsets.UTF_8), 16), "AES"));
		return cipher;
	}

	/**
	 * @return 密文的Base64文本, 失败时返回null
	 */
	public static String encryptStr(String content, String psw) {
		try {
			byte[] enc = cipher(Cipher.ENCRYPT_MODE, psw).doFinal(content.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(enc);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * @return 明文, 密文或密码不对时返回null
	 */
	public static String decryptStr(String enc, String psw) {
		try {
			// The MIME decoder skips line breaks in the Base64 text.
			byte[] dec = cipher(Cipher.DECRYPT_MODE, psw).doFinal(Base64.getMimeDecoder().decode(enc));
			return new String(dec, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
