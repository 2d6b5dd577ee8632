package com.garviRia.utils;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音(小写, 无声调, 无空格); 其它字符不变
 */
public class PinYinUtils {

    private static Transliterator transliterator;

    public static synchronized String getPinYin(String str) {
        if (str == null) {
            return "";
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return transliterator.transliterate(str).replace(" ", "");
    }
}
