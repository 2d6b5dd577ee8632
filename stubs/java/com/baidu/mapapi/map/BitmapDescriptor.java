// Stand-in for the Baidu map SDK's marker icon (the SDK is served by no registry): an image resource.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
