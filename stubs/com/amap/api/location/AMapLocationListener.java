/*
 * Stand-in for the AMap location SDK (com.amap.api.location), written from this project's calls, not
 * from the SDK's code. It reads the device's android.location.LocationManager; no AMap service.
 */
package com.amap.api.location;

/**
 * Receives a location result, on the main thread.
 */
public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
