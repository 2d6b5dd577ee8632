/*
 * Demonstrates Base64 round trips with three libraries: main encodes the same sample text with the
 * JDK, Commons Codec and Bouncy Castle encoders in turn, and each method prints its encoded form
 * and the text decoded back from it. Every method turns the text into UTF-8 bytes first and
 * decodes back with UTF-8, so the printed decoded text should equal the input.
 */
package com.renlelio.common.utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;


/**
 * 对Base64编码进行测试
 * 1. JDK,    java.util.Base64方式；
 * 2. CC,     org.apache.commons.codec.binary.Base64方式；
 * 3. BC,     org.bouncycastle.util.encoders.Base64方式；
 *
 */
public class Base64Test {

    /**
     * UTF-8 must be supported by every Java platform, so the encoding exceptions caught below are
     * not expected with this value.
     */
    public static final String DEFAULT_ENCODING = "UTF-8";

    public static void main(String[] args) {
        String src = "Base64 编码测试";

        jdkBase64(src);
        System.out.println("--------------");
        ccBase64(src);
        System.out.println("--------------");
        bcBase64(src);
    }

    /**
     * JDK, java.util.Base64方式
     *
     * @param src
     */
    public static void jdkBase64(String src) {
        try {
            // The MIME encoder starts a new line every 76 output characters. The other two
            // encoders never wrap, so their output matches this one only for short input like
            // this.
            String encodeStr = java.util.Base64.getMimeEncoder().encodeToString(src.getBytes(DEFAULT_ENCODING));
            System.out.println("JDK BASE64 encoder: " + encodeStr);

            // The MIME decoder skips characters outside the Base64 alphabet, such as the line
            // breaks its encoder adds, so wrapped output decodes unchanged.
            String decodeStr = new String(java.util.Base64.getMimeDecoder().decode(encodeStr), DEFAULT_ENCODING);
            System.out.println("JDK BASE64 decoder: " + decodeStr);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * CC, org.apache.commons.codec.binary.Base64方式
     *
     * @param src
     */
    public static void ccBase64(String src) {
        try {
            byte[] encodeBytes = org.apache.commons.codec.binary.Base64.encodeBase64(src.getBytes(DEFAULT_ENCODING));
            String encodeStr = new String(encodeBytes, DEFAULT_ENCODING);
            System.out.println("CC BASE64 encoder: " + encodeStr);

            // Decoding starts from the bytes of the encoded string, mirroring how the encoded
            // bytes were turned into text above.
            byte[] decodeBytes = org.apache.commons.codec.binary.Base64.decodeBase64(encodeStr.getBytes(DEFAULT_ENCODING));
            String decodeStr = new String(decodeBytes, DEFAULT_ENCODING);
            System.out.println("CC BASE64 decoder: " + decodeStr);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * BC, org.bouncycastle.util.encoders.Base64方式
     *
     * @param src
     */
    public static void bcBase64(String src) {
        try {
            byte[] encodeBytes = org.bouncycastle.util.encoders.Base64.encode(src.getBytes(DEFAULT_ENCODING));
            String encodeStr = new String(encodeBytes, DEFAULT_ENCODING);
            System.out.println("BC BASE64 encoder: " + encodeStr);

            // Bouncy Castle decodes straight from the String, without a byte conversion step.
            byte[] decodeBytes = org.bouncycastle.util.encoders.Base64.decode(encodeStr);
            String decodeStr = new String(decodeBytes, DEFAULT_ENCODING);
            System.out.println("BC BASE64 decoder: " + decodeStr);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
