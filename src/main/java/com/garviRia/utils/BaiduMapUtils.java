/*
 * Wraps one Baidu LocationClient built on the application context, so this object does not hold on
 * to an activity. The constructor asks for high-accuracy fixes in bd09ll coordinates with GPS on
 * and a 5000 ms scan span, so fixes repeat about every five seconds between start() and stop().
 * Each non-null fix is written to BaseValue.J and W first and only then passed to the callback, if
 * one is set.
 */
package com.garviRia.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garviRia.yrld.base.BaseValue;

/**
 * Baidu location: after start() every fix (longitude, latitude) goes to the onComplete callback
 * and into BaseValue.J/W, until stop().
 */
public class BaiduMapUtils {

    public interface onComplete {
        void getLocation(double longitude, double latitude);
    }

    private final LocationClient mLocationClient;
    private onComplete mComplete;

    public BaiduMapUtils(Context context) {
        mLocationClient = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll is Baidu's own latitude/longitude system, so the values differ from plain GPS
        // (WGS84) coordinates.
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);
        option.setOpenGps(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location == null) {
                    return;
                }
                BaseValue.J = location.getLongitude();
                BaseValue.W = location.getLatitude();
                // setmComplete may be called before or after start(); fixes that arrive while no
                // callback is set still update BaseValue.
                if (mComplete != null) {
                    mComplete.getLocation(location.getLongitude(), location.getLatitude());
                }
            }
        });
    }

    public void setmComplete(onComplete complete) {
        mComplete = complete;
    }

    public void start() {
        mLocationClient.start();
    }

    public void stop() {
        mLocationClient.stop();
    }
}
