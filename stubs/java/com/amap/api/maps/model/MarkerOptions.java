// Stand-in for the AMap map and location SDK (a renderer and a device), which is not rebuilt here.
package com.amap.api.maps.model;

import java.util.ArrayList;

/**
 * Stand-in for AMap's MarkerOptions (the AMap map SDK is not rebuilt here): anchor, the frames of
 * an animated icon and the frame period.
 */
public class MarkerOptions {

    float anchorU;
    float anchorV;
    ArrayList<BitmapDescriptor> icons;
    int period;

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
        this.icons = icons;
        return this;
    }

    public MarkerOptions period(int period) {
        this.period = period;
        return this;
    }
}
