// Stand-in for the Baidu location SDK's fix (the SDK is served by no registry): position and kind of fix.
package com.baidu.location;

import java.util.List;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final double latitude;
    private final double longitude;
    private final int locType;
    private final List<Poi> poiList;

    /**
     * Only classes in this package can build a fix here. The SDK class also has a public
     * no-argument constructor.
     */
    BDLocation(double latitude, double longitude, int locType, List<Poi> poiList) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locType = locType;
        this.poiList = poiList;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return locType;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
