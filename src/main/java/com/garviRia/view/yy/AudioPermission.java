/*
 * Reports whether RECORD_AUDIO is currently granted; the method only checks the permission and
 * does not ask the user for it.
 */
package com.garviRia.view.yy;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Whether the app may record sound.
 */
public class AudioPermission {

    public static boolean isHasPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }
}
