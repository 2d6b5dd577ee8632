package com.garviRia.utils;

import android.content.Context;
import android.os.Build;

/**
 * 手机信息
 */
public class PhoneManager {

    private final Context context;

    private PhoneManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PhoneManager getPhoneManage(Context context) {
        return new PhoneManager(context);
    }

    /** 厂商和型号, 如 "Xiaomi MI 6" */
    public String getPhoneModelName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
