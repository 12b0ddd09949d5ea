// Stand-in for the AMap map and location SDK (a renderer and a device), which is not rebuilt here.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/**
 * Stand-in for AMap's CameraUpdate (the AMap map SDK, a renderer, is not rebuilt here): a move
 * to a target, to a zoom level, or by a zoom step.
 */
public class CameraUpdate {

    final LatLng target;
    final Float zoom;
    final float zoomBy;

    CameraUpdate(LatLng target, Float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }
}
