/*
 * Starts driving directions from the current position to a destination in an external map. If the
 * app named by AMAP_PACKAGE is installed it opens that app; otherwise it opens the same service's
 * web navigation page in a browser. All of this happens in the constructor, so creating the object
 * launches the activity.
 */
package com.dalrerio.app.user.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 用外部地图导航：装了高德地图时打开高德，否则在浏览器中打开高德网页导航
 */
public class OpenExtralMap {
    private static final String AMAP_PACKAGE = "com.autonavi.minimap";

    /**
     * lat/lng为目的地，myLat/myLng为当前位置
     */
    public OpenExtralMap(Activity activity, String lat, String lng, String myLat, String myLng) {
        Intent intent;
        // getPackageInfo throws NameNotFoundException when the package is absent, and isInstalled
        // turns that into false.
        if (isInstalled(activity, AMAP_PACKAGE)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("amapuri://route/plan/?sourceApplication="
                    + activity.getPackageName() + "&slat=" + myLat + "&slon=" + myLng
                    + "&dlat=" + lat + "&dlon=" + lng + "&dev=0&t=0"));
            // setPackage makes only that app handle the route URI, which takes each latitude and
            // longitude as a separate parameter.
            intent.setPackage(AMAP_PACKAGE);
        } else {
            // 高德网页导航的坐标为"经度,纬度"
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://uri.amap.com/navigation?from="
                    + myLng + "," + myLat + "&to=" + lng + "," + lat + "&mode=car&src=" + activity.getPackageName()));
        }
        // If no installed app can handle the intent, startActivity throws
        // ActivityNotFoundException, which is not caught here.
        activity.startActivity(intent);
    }

    private static boolean isInstalled(Activity activity, String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
