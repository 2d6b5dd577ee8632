package com.garviRia.utils;

import java.util.Locale;

/**
 * 录像计时的显示
 */
public class XgoTimeUtils {

    /** 秒数显示为 mm:ss (一小时以上为 h:mm:ss) */
    public static String stringForTime(int timeSec) {
        int seconds = timeSec % 60;
        int minutes = (timeSec / 60) % 60;
        int hours = timeSec / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
