package com.garviRia.yrld.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the Polyv video client is given to start (PolyvSDKClient.startService) when the
 * talk feed or the exam video upload sets the client up: it keeps the app's process alive for the
 * client's downloads and uploads while they run. The client does its work itself; nothing binds.
 */
public class PolyvDemoService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
