package com.dalrerio.app.user.utils.map;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.dalrerio.app.user.base.RequestCallback;
import com.dalrerio.app.user.utils.LocationCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 获取当前位置：经纬度来自系统定位服务，地址文字来自系统地理编码
 */
public class LocationUtils {

    /**
     * Answers once with "cur_lat", "cur_lon" and "address" ("" when no address is known). GPS is
     * preferred over network; a cached fix answers as soon as its address is looked up, otherwise
     * the next fix does. With neither provider enabled, or without the location permission,
     * onFailure is called.
     */
    public static void getCurLocation(Context context, final RequestCallback<Map<String, String>> callback) {
        final Context appContext = context.getApplicationContext();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        String provider;
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else {
            callback.onFailure("定位失败，请打开定位服务");
            return;
        }

        try {
            Location lastKnown = locationManager.getLastKnownLocation(provider);
            if (lastKnown != null) {
                answer(appContext, lastKnown, callback);
                return;
            }
            locationManager.requestSingleUpdate(provider, new LocationCallback() {
                @Override
                protected void showLocation(Location location) {
                    super.showLocation(location);
                    answer(appContext, location, callback);
                }
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            callback.onFailure("定位失败，请允许应用使用定位权限");
        }
    }

    /**
     * Geocoding may wait on the network, so it runs on its own thread; the answer comes back on the
     * main thread.
     */
    private static void answer(final Context context, final Location location,
                               final RequestCallback<Map<String, String>> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = toResult(context, location);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }
        }).start();
    }

    private static Map<String, String> toResult(Context context, Location location) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("cur_lat", String.valueOf(location.getLatitude()));
        result.put("cur_lon", String.valueOf(location.getLongitude()));
        result.put("address", findAddress(context, location));
        return result;
    }

    /**
     * The first address line of the fix, e.g. "广西壮族自治区南宁市青秀区...", or "".
     */
    private static String findAddress(Context context, Location location) {
        try {
            List<Address> addresses = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0 && addresses.get(0).getAddressLine(0) != null) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            // no geocoder service: no address text
        }
        return "";
    }
}
