package com.dalrerio.app.user.utils.map;

import com.amap.api.maps2d.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 配送区域：区域名、超市中心点和区域多边形的顶点，以及判断一个点是否在区域内
 */
public class PolygonUtils {

    private static String area_name = "";
    private static LatLng market_point;
    private static List<PointLatLng> points = new ArrayList<PointLatLng>();

    public static void clear() {
        points.clear();
    }

    public static void add(Double lat, Double lng) {
        points.add(new PointLatLng(lat, lng));
    }

    public static List<PointLatLng> getPoints() {
        return points;
    }

    /**
     * The list is copied, so later changes to the caller's list do not move the area.
     */
    public static void setPoints(List<PointLatLng> newPoints) {
        points = new ArrayList<PointLatLng>(newPoints);
    }

    public static String getArea_name() {
        return area_name;
    }

    public static void setArea_name(String name) {
        area_name = name;
    }

    public static LatLng getMarket_point() {
        return market_point;
    }

    public static void setMarket_point(Double lat, Double lng) {
        market_point = new LatLng(lat, lng);
    }

    /**
     * 射线法：从该点向东引一条水平射线，与多边形的边相交奇数次即在区域内。
     * Fewer than three vertices make no area, so every point is outside. A point exactly on an
     * edge may count either way.
     */
    public static boolean IsInside(PointLatLng point) {
        int n = points.size();
        if (n < 3) {
            return false;
        }
        boolean inside = false;
        for (int i = 0, j = n - 1; i < n; j = i++) {
            PointLatLng a = points.get(i);
            PointLatLng b = points.get(j);
            // The edge crosses the point's latitude, and the crossing lies east of the point.
            if ((a.Lat > point.Lat) != (b.Lat > point.Lat)
                    && point.Lng < (b.Lng - a.Lng) * (point.Lat - a.Lat) / (b.Lat - a.Lat) + a.Lng) {
                inside = !inside;
            }
        }
        return inside;
    }

    /**
     * 经纬度点
     */
    public static class PointLatLng {
        public double Lat;
        public double Lng;

        public PointLatLng(double lat, double lng) {
            this.Lat = lat;
            this.Lng = lng;
        }
    }
}
