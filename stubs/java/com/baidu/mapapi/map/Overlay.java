// Stand-in for the Baidu map SDK's overlay (the SDK is served by no registry): something drawn on the map.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
