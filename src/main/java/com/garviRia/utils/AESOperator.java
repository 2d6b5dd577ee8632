/*
 * Encrypts and decrypts Base64 text with a key that starts as APP_KEY and can be replaced with
 * setsKey. Whether setIvParameter has been given a non-null value picks the path for both
 * directions. Text encrypted one way can only be decrypted by an instance with the same key and
 * the same IV setting.
 */
package com.garviRia.utils;

import android.util.Base64;

import com.dorrerio.common.encrytion.AESencytion;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密和解密, 结果为Base64文本. 只有密钥时用 AESencytion (密钥的UTF-8字节补齐为16字节);
 * 另给了向量时用 CBC 模式 (密钥和向量同样补齐为16字节).
 */
public class AESOperator {

    // 本应用的默认密钥(注册和登录时的restpassword)
    private static final String APP_KEY = "yrdyLruUxaoMdg93";

    private String sKey = APP_KEY;
    private String ivParameter;

    public void setsKey(String sKey) {
        this.sKey = sKey;
    }

    public void setIvParameter(String ivParameter) {
        this.ivParameter = ivParameter;
    }

    /**
     * With no IV, AESencytion does the work and a null return becomes an exception; with an IV,
     * the UTF-8 bytes are CBC-encrypted and Base64-encoded without line breaks.
     */
    public String encrypt(String content) throws Exception {
        if (ivParameter == null) {
            String enc = AESencytion.encryptStr(content, sKey);
            if (enc == null) {
                throw new Exception("AES encrypt failed");
            }
            return enc;
        }
        byte[] enc = cipher(Cipher.ENCRYPT_MODE).doFinal(content.getBytes(Charset.forName("UTF-8")));
        return Base64.encodeToString(enc, Base64.NO_WRAP);
    }

    public String decrypt(String content) throws Exception {
        if (ivParameter == null) {
            String dec = AESencytion.decryptStr(content, sKey);
            if (dec == null) {
                throw new Exception("AES decrypt failed");
            }
            return dec;
        }
        // The input must be Base64 of ciphertext made with the same key and IV, or decoding or
        // doFinal throws.
        byte[] dec = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(content, Base64.DEFAULT));
        return new String(dec, Charset.forName("UTF-8"));
    }

    private Cipher cipher(int mode) throws Exception {
        Charset utf8 = Charset.forName("UTF-8");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Arrays.copyOf pads with zero bytes or cuts to 16 bytes, so a 10-byte key gets 6 zeros
        // appended and a 20-byte key keeps only its first 16; keys that share their first 16 bytes
        // encrypt alike.
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(sKey.getBytes(utf8), 16), "AES"),
                new IvParameterSpec(Arrays.copyOf(ivParameter.getBytes(utf8), 16)));
        return cipher;
    }
}
