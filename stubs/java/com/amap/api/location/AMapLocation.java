// Stand-in for the AMap map and location SDK (a renderer and a device), which is not rebuilt here.
package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for AMap's location fix (the AMap location SDK, a device service, is not rebuilt
 * here): a platform Location handed on as it came.
 */
public class AMapLocation extends Location {

    /**
     * Only the platform fix; AMap's adds address.
     */
    public AMapLocation(Location location) {
        super(location);
    }
}
