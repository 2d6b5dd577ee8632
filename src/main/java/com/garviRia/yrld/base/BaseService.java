/*
 * A service meant only to be started, not bound, which logs its create, start and destroy
 * callbacks under the tag "yrldsv" and otherwise keeps the default Service behaviour for
 * subclasses to build on.
 */
package com.garviRia.yrld.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class BaseService extends Service
{

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        Log.d("yrldsv","onCreate");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Log.d("yrldsv","onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.d("yrldsv","onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }
}
