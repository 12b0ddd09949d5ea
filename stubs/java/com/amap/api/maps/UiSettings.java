// Stand-in for the AMap map and location SDK (a renderer and a device), which is not rebuilt here.
package com.amap.api.maps;

/**
 * Stand-in for AMap's UiSettings (the AMap map SDK, a renderer, is not rebuilt here): it keeps
 * whether the map's own controls are shown.
 */
public class UiSettings {

    boolean myLocationButtonEnabled = true;
    boolean zoomControlsEnabled = true;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
