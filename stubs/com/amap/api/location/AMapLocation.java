/*
 * Stand-in for the AMap location SDK (com.amap.api.location), written from this project's calls, not
 * from the SDK's code. It reads the device's android.location.LocationManager; no AMap service.
 */
package com.amap.api.location;

import android.location.Location;

/**
 * A location result. Error code 0 means a position was found, with its city, district, city code and
 * district code (adcode).
 */
public class AMapLocation extends Location {

    private int errorCode;
    private String errorInfo;
    private String city;
    private String district;
    private String cityCode;
    private String adCode;

    AMapLocation(Location location) {
        super(location);
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    void setCity(String city) {
        this.city = city;
    }

    void setDistrict(String district) {
        this.district = district;
    }

    void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    void setAdCode(String adCode) {
        this.adCode = adCode;
    }
}
