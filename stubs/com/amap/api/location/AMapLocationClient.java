/*
 * Stand-in for the AMap location SDK (com.amap.api.location), written from this project's calls, not
 * from the SDK's code. It reads the device's android.location.LocationManager; no AMap service.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * One-shot locating: startLocation takes the newest last-known location of the enabled providers
 * and looks up its city, district and their codes with the device's geocoder. The result is delivered
 * once, on the main looper, unless stopLocation or onDestroy came first. Without a location, or
 * without an address for it, the result has a non-zero error code and an error text.
 */
public class AMapLocationClient {

    private static final int ERROR_NO_ADDRESS = 4;
    private static final int ERROR_NO_PERMISSION = 12;
    private static final int ERROR_NO_LOCATION = 13;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private volatile AMapLocationListener listener;
    /** Counts starts and stops; a result is delivered only while its start is the latest. */
    private volatile int request;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Each call locates once and reads only the mock setting of the option; the real client keeps
     * locating at the option's interval unless the option asks for a single fix.
     */
    public void startLocation() {
        final int id = ++request;
        final boolean mockEnable = option.isMockEnable();
        // The geocoder may use the network, so the lookup runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AMapLocation result = locate(mockEnable);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AMapLocationListener l = listener;
                        if (id == request && l != null) {
                            l.onLocationChanged(result);
                        }
                    }
                });
            }
        }, "AMapLocationClient").start();
    }

    public void stopLocation() {
        request++;
    }

    public void onDestroy() {
        request++;
        listener = null;
    }

    private AMapLocation locate(boolean mockEnable) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            // Only last-known fixes are used and no new one is requested, unlike the real client,
            // which works out a current position itself.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location == null || (!mockEnable && location.isFromMockProvider())) {
                    continue;
                }
                if (newest == null || location.getTime() > newest.getTime()) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation(ERROR_NO_PERMISSION, "location permission not granted");
        }
        if (newest == null) {
            return new AMapLocation(ERROR_NO_LOCATION, "no location available");
        }
        Address address = null;
        if (Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.CHINA)
                        .getFromLocation(newest.getLatitude(), newest.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    address = addresses.get(0);
                }
            } catch (IOException e) {
                // No address service reachable: reported below as no address.
            }
        }
        // AMap answers a fix with its city: the district's administrative code (adcode) and the city's code come
        // from the address's extras "adcode" and "citycode".
        if (address == null || address.getExtras() == null || address.getExtras().getString("adcode") == null) {
            return new AMapLocation(ERROR_NO_ADDRESS, "no address for the location");
        }
        AMapLocation result = new AMapLocation(newest);
        result.setCity(address.getLocality());
        result.setDistrict(address.getSubLocality());
        result.setAdCode(address.getExtras().getString("adcode"));
        result.setCityCode(address.getExtras().getString("citycode"));
        return result;
    }
}
