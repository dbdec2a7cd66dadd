/*
 * Stand-in for the AMap location SDK (com.amap.api.location), written from this project's calls, not
 * from the SDK's code. It reads the device's android.location.LocationManager; no AMap service.
 */
package com.amap.api.location;

/**
 * Location settings: the mode, and whether mock (test provider) locations are accepted.
 */
public class AMapLocationClientOption {

    /**
     * Only Hight_Accuracy exists here; the AMap SDK also has Battery_Saving and Device_Sensors.
     */
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean mockEnable = true;

    public void setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode;
    }

    public void setMockEnable(boolean enable) {
        this.mockEnable = enable;
    }

    boolean isMockEnable() {
        return mockEnable;
    }
}
