/*
 * A LocationListener base that passes each non-null fix to showLocation, which by default only
 * logs the latitude and longitude; the status and provider callbacks do nothing.
 */
package com.dalrerio.app.user.utils;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * 定位回调：位置变化时交给showLocation
 */
public class LocationCallback implements LocationListener {

    @Override
    public void onLocationChanged(Location location) {
        // Null fixes are dropped, so subclasses never receive null in showLocation.
        if (location != null) {
            showLocation(location);
        }
    }

    /**
     * 得到新位置，子类覆盖以使用它
     */
    protected void showLocation(Location location) {
        LogUtils.d("location: " + location.getLatitude() + "," + location.getLongitude());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
