// Stand-in for the AMap map and location SDK (a renderer and a device), which is not rebuilt here.
package com.amap.api.location;

import android.location.LocationListener;

/**
 * Stand-in for AMap's location listener (the AMap location SDK is not rebuilt here).
 */
public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
