/*
 * Shows the delivery service area on an AMap map: a translucent polygon built from PolygonUtils
 * points, a marker with the area name at the market point, and a second marker at the address
 * carried by the intent, when there is one. The camera starts centred on the market point at zoom
 * 14. The activity forwards its onCreate, onResume, onPause, onDestroy and onSaveInstanceState
 * calls to the MapView.
 */
package com.dalrerio.app.user.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.PolygonOptions;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.utils.map.PolygonUtils;

public class MarketAreaActivity extends BaseActivity {
    @BindView(R.id.top_title)
    CustomTopView top_title;

    @BindView(R.id.mv_market_area)
    MapView mv_market_area;

    AMap aMap;

    /**
     * Delivery address from the intent; each stays 0 when its extra is absent.
     */
    double lat = 0;
    double lon = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_area);
        // Binding comes after setContentView, so the views it looks up already exist.
        ButterKnife.bind(this);
        setTopBackGround(R.color.colorBlue);
        setTopView(top_title, "配送服务区域");
        readLocationExtras();
        // The MapView receives the saved state and is created before getMap is used;
        // readLocationExtras ran first so drawServiceArea sees lat and lon.
        mv_market_area.onCreate(savedInstanceState);
        aMap = mv_market_area.getMap();
        drawServiceArea();
    }

    private void readLocationExtras() {
        lat = getIntent().getDoubleExtra("lat", 0);
        lon = getIntent().getDoubleExtra("lon", 0);
    }

    private void setupLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(2);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
    }

    private void drawServiceArea() {
        PolygonOptions area = new PolygonOptions();

        for (PolygonUtils.PointLatLng point : PolygonUtils.getPoints()) {
            area.add(new LatLng(point.Lat, point.Lng));
        }
        // Stroke and fill share one colour with alpha 50 out of 255, so the area stays see-through
        // over the map.
        area.strokeWidth(15)
                .strokeColor(Color.argb(50, 1, 150, 150))
                .fillColor(Color.argb(50, 1, 150, 150));

        aMap.addPolygon(area);

        aMap.addMarker(new MarkerOptions().position(PolygonUtils.getMarket_point())
                .title("我们在这里")
                .snippet(PolygonUtils.getArea_name())).showInfoWindow();

        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(PolygonUtils.getMarket_point() , 14);
        aMap.moveCamera(cu);
        // Absent extras read as 0, so no address marker is added then; a coordinate of 1 or below
        // is skipped as well.
        if (lat > 1 && lon > 1) {
            aMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon))
                    .title("收货地址")).showInfoWindow();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mv_market_area.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mv_market_area.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mv_market_area.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mv_market_area.onSaveInstanceState(outState);
    }
}
