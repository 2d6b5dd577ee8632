// Stand-in for the Polyv video SDK's client (the Polyv SDK is served by no registry): there is no account, download
// store or crash reporting to set up here; startService starts the service it is given.
package com.easefun.polyvsdk;

import android.content.Context;
import android.content.Intent;

import java.io.File;

public class PolyvSDKClient {

    private static final PolyvSDKClient INSTANCE = new PolyvSDKClient();

    public static PolyvSDKClient getInstance() {
        return INSTANCE;
    }

    public void setConfig(String config) {
        // No account here: uploads and plays need no key.
    }

    public void setDownloadDir(File dir) {
        // Nothing is downloaded here.
    }

    public void initDatabaseService(Context context) {
        // No download records to keep.
    }

    public void startService(Context context, Class<?> serviceClass) {
        context.startService(new Intent(context, serviceClass));
    }

    public void initCrashReport(Context context) {
        // No crash reporting here.
    }
}
