// Stand-in for the Baidu map SDK's start-up call (the SDK is served by no registry): nothing to start here, it keeps the application context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
