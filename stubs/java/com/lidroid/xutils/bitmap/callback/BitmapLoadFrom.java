// Stand-in for xUtils 2's image source (xUtils is served by no registry): where a displayed image came from.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    MEMORY_CACHE, DISK_CACHE, URI
}
