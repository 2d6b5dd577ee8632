// Stand-in for the Baidu location SDK's point of interest (the SDK is served by no registry); the set position
// comes without points of interest, so none is ever made.
package com.baidu.location;

public final class Poi {

    private Poi() {
    }
}
