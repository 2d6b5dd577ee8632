package com.garviRia.utils;

/**
 * JSON里的 null ("null") 显示为空
 */
public class StringUtilOfAndroid {

    public static String reStr(String str) {
        if (str == null || str.equals("null")) {
            return "";
        }
        return str;
    }
}
