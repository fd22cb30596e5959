/*
 * Looks up coordinates for address text with the AMap GeocodeSearch service and reports them to a
 * CallBackFuncWithParam as a string map. Each getLatLng call creates its own search object and
 * listener, and the answer arrives asynchronously.
 */
package com.dalrerio.app.user.utils.map;

import android.app.Activity;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dalrerio.app.user.utils.CallBackFuncWithParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 地址解析：用高德地理编码把地址文字换成经纬度
 */
public class MapsUtils {

    /**
     * 高德搜索成功的返回码
     */
    private static final int AMAP_SUCCESS = 1000;

    /**
     * Used as the Context for every GeocodeSearch.
     */
    private Activity activity;

    public MapsUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * The callback gets "status" "1" with "lat" and "lon" for the first match, or "status" "-1"
     * when the address is not found or the search fails.
     */
    public void getLatLng(String address, final CallBackFuncWithParam callback) {
        GeocodeSearch geocodeSearch = new GeocodeSearch(activity);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
                Map<String, String> param = new HashMap<String, String>();
                // Success needs code 1000 and at least one match; any other code, a null result or
                // an empty list gives status "-1".
                if (rCode == AMAP_SUCCESS && result != null && result.getGeocodeAddressList() != null
                        && result.getGeocodeAddressList().size() > 0) {
                    LatLonPoint point = result.getGeocodeAddressList().get(0).getLatLonPoint();
                    param.put("status", "1");
                    // Coordinates are sent as decimal strings made by String.valueOf.
                    param.put("lat", String.valueOf(point.getLatitude()));
                    param.put("lon", String.valueOf(point.getLongitude()));
                } else {
                    param.put("status", "-1");
                }
                // Called once per search on both paths, so the caller gets an answer whenever the
                // search returns.
                callback.todo(param);
            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            }
        });
        // The city is left empty, so the whole country is searched.
        geocodeSearch.getFromLocationNameAsyn(new GeocodeQuery(address, ""));
    }
}
