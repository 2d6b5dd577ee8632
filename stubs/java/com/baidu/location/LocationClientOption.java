// Stand-in for the Baidu location SDK's request options (the SDK is served by no registry). The set position
// needs no mode, coordinate type, GPS, address or cache: only the scan span and the POI request change a fix,
// the other settings have nothing to act on.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    int scanSpan;
    boolean needPoiList;

    /** Milliseconds between fixes; below 1000 there is one fix only. */
    public void setScanSpan(int span) {
        scanSpan = span;
    }

    public void setIsNeedLocationPoiList(boolean need) {
        needPoiList = need;
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String type) {
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setOpenGps(boolean open) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }
}
