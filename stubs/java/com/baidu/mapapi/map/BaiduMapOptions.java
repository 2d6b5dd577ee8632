// Stand-in for the Baidu map SDK's map-view options (the SDK is served by no registry): the starting map state.
package com.baidu.mapapi.map;

public final class BaiduMapOptions {

    MapStatus mapStatus = new MapStatus.Builder().build();

    public BaiduMapOptions mapStatus(MapStatus status) {
        this.mapStatus = status;
        return this;
    }
}
