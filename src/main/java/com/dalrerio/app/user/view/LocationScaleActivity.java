/*
 * Shows a full-screen AMap map that geocodes an address from the intent, centres on the result and
 * draws a fixed shaded polygon; tapping the map drops plain markers. The activity lifecycle
 * callbacks are passed on to the MapView. A route path (setRoute, then resetMarkers, addMarkers
 * and configureMarker) places a start and an end marker, picks a zoom from the distance field that
 * updateEstimatedTime fills, and moves the camera to the midpoint of the two. onZoomChanged runs
 * when a camera move finishes and switches the static clusterState. A call-permission check and a
 * chain of settings-screen launchers fall back to the system app-details page.
 */
package com.dalrerio.app.user.view;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.bean.DotInfo;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.main.MyApplication;
import com.dalrerio.app.user.utils.map.PolygonUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocationScaleActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener{
    private static final int REQUEST_TIMEOUT = 30*1000;
    private TextView sendTimeText;
    LatLng startLatLng;
    LatLng endLatLng;
    /**
     * Straight-line distance in metres from startLatLng to endLatLng, set by updateEstimatedTime;
     * configureMarker reads it to choose the zoom and the label, and may overwrite it with a
     * rounded value.
     */
    float distance;
    public static final String TAG = OrderMapDetailsActivity.class.getSimpleName();

    //当前聚合状态
    public static int clusterState = 1;
    //设置聚合为normal标志
    public static final int MODE_NORMAL = 1;
    //设置聚合为cluster标志
    public static final int MODE_CLUSTER = 2;
    //点集合
    private List<DotInfo> dotList = new ArrayList<DotInfo>();
    //切换聚合显示的地图缩放级别
    public static float clusterZoom = 14f;

    //保存地图Marker标记
    public Map<String, Marker> markerMap = new ConcurrentHashMap<String, Marker>();

    private CustomTopView top_title;
    private MapView mapView;
    private UiSettings uiSettings;
    private LatLng centerPoint;
    private ImageView callSenderImage;

    /**
     * Route start coordinates; setRoute copies them into startDot and uses them to compute the
     * midpoint.
     */
    double startLat;
    double startLon;
    /**
     * Midpoint of start and end, rounded to six decimals by setRoute and stored in centerPoint for
     * the camera moves in configureMarker.
     */
    double centerLat;
    double centerLon;
    CameraUpdate cameraUpdate;

    GeocodeSearch geocodeSearch;
    private LatLonPoint geocodePoint;
    private AMap aMap;
    final private static int  REQUEST_CODE = 1;
    private Button cancelButton;
    /**
     * Set from the first geocode hit in onGeocodeSearched; they remain 0.0 until that callback
     * runs.
     */
    double targetLat;
    double targetLon;
    LinearLayout infoLayout;
    //起点,终点及备用坐标点
    DotInfo startDot = new DotInfo();
    /**
     * Reused on every setRoute call instead of being recreated, so dotList holds the same two
     * DotInfo objects each time.
     */
    DotInfo endDot = new DotInfo();
    DotInfo extraDot = new DotInfo();

    private TextView senderPhoneText;
    public String placeholderText = "";
    private String startText="";
    ArrayList<BitmapDescriptor> iconList = new ArrayList<>();
    String address = "";
    private String loadText="";
    private String noteText = "";


    /**
     * The MapView does not follow the activity lifecycle by itself, so each callback below passes
     * the same event on to it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The geocode request starts before the layout exists; its answer arrives later through
        // onGeocodeSearched, which by then can use aMap set up in initMap.
        address = getIntent().getStringExtra("address");
        searchAddress(address);
        // requestWindowFeature must run before setContentView, otherwise Android throws, so this
        // order has to stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.base_map_activity);

        setTopBackGround(R.color.colorBlue);
        initTopBar();
        cancelButton = (Button) findViewById(R.id.btn_cancel2);
        callSenderImage = (ImageView) findViewById(R.id.img_call_sender);
        infoLayout = (LinearLayout) findViewById(R.id.ll_layout);
        infoLayout.setVisibility(View.GONE);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mapView = (MapView) findViewById(R.id.mv_market_area);
        // mapView.onCreate has to receive the saved state before initMap calls getMap and before
        // any overlay is added.
        mapView.onCreate(savedInstanceState);
        sendTimeText = (TextView) findViewById(R.id.send_to_user_time);
        senderPhoneText = (TextView) findViewById(R.id.tv_sender_phone);

        initMap();

        drawServiceArea();

    }
    /**
     * Builds the polygon from the twelve fixed coordinate pairs below, shades it, centres the
     * camera and turns map taps into markers.
     */
    private void drawServiceArea() {

        double [][] location = {
                {22.8416919993,108.3748054504},
                {22.8310130902,108.3438205719},
                {22.8302022499,108.3418464661},
                {22.8274137135,108.3384346962},
                {22.8215200231,108.3450222015},
                {22.8186917522,108.3474683762},
                {22.8076945604,108.3474683762},
                {22.806171498,108.336224556 },
                {22.7977448972,108.340344429},
                {22.8023736579,108.3539915085},
                {22.7958854363,108.3606433868},
                {22.8122636454,108.3795261383},
        };

        List<LatLng>lstLatLng = new ArrayList<>();
        // The bound 12 matches the number of rows in location; adding or removing a row means
        // changing it too.
        for (int i = 0; i < 12; i++) {
            double lat = location[i][0];
            double lon = location[i][1];
            lstLatLng.add(new LatLng(lat,lon));
        }

        PolygonUtils.setPoints(MyApplication.getPolygonPoints());
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.addAll(lstLatLng);
        // Border and fill use the same low-alpha colour, so the area shows as a translucent grey
        // block with a darker edge.
        polygonOptions.strokeWidth(15).strokeColor(Color.argb(50,1,1,1))
                .fillColor(Color.argb(50,1,1,1));
        aMap.addPolygon(polygonOptions);
        // targetLat and targetLon stay 0.0 until onGeocodeSearched sets them, so the call from
        // onCreate centres on (0, 0). onGeocodeSearched then moves the camera to the found address.
        LatLng latLng = new LatLng(targetLat,targetLon);

        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));

        // Each tap adds a default marker at the tapped point; these markers are not put into
        // markerMap, and resetMarkers wipes them with aMap.clear().
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                aMap.addMarker(new MarkerOptions().position(latLng));
            }

        });
    }
    /**
     * 初始化AMap对象
     */
    private void initMap() {
        // getMap is called only once; a repeat call keeps the existing AMap and just attaches the
        // listener again.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        //添加缩放变化监听事件
        aMap.setOnCameraChangeListener(cameraChangeListener);
    }


    private void initTopBar() {
        top_title = (CustomTopView) findViewById(R.id.top_title);
        top_title.setBackgroundColor(getResources().getColor(R.color.colorTre));
        top_title.setLeftContent(null,R.mipmap.a_u_1,null);
        top_title.setOnLeftButton(new CustomTopView.OnLeftButton() {
            @Override
            public void onLeftBtnClick(View view) {
                finish();
            }
        });
        top_title.setTitleContent("订单跟踪",getResources().getColor(R.color.black),null,null);

    }

    /**
     * Only the finished move triggers onZoomChanged, so the markers are not rebuilt on every frame
     * of a pinch or a fling.
     */
    private AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChangeFinish(CameraPosition position) {
            onZoomChanged();
        }

        @Override
        public void onCameraChange(CameraPosition arg0) {

        }
    };


    /**
     * Makes a new GeocodeSearch on each call and registers this activity as its listener; the
     * lookup runs asynchronously.
     */
    public void searchAddress(String address) {
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        // name表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，如果指定为null，则不限制城市
        GeocodeQuery query = new GeocodeQuery(address, null);
        geocodeSearch.getFromLocationNameAsyn(query);
    }


    /**
     * 获取信息
     *
     * @param result
     * @param i
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int i) {
        // Work happens only when the result code is 1000 and at least one address came back; every
        // other code or an empty list leaves the camera where it is.
        if (i == 1000) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                geocodePoint = address.getLatLonPoint();
                targetLat = geocodePoint.getLatitude();
                targetLon = geocodePoint.getLongitude();
                // Zoom 14 matches the level drawServiceArea uses, so the view only moves across,
                // to the address.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(targetLat, targetLon), 14));
            }
        }
    }

    /**
     * Refills dotList with the start first and the end second; configureMarker depends on this
     * order to style index 0 and index 1.
     */
    private void setRoute(Double endLatitude,Double endLongitude) {
        dotList.clear();
        startDot.setDotId("start");
        startDot.setDotLat(startLat);
        startDot.setDotLon(startLon);
        //起点
        dotList.add(startDot);
        endDot.setDotId("end");
        endDot.setDotLat(endLatitude);
        endDot.setDotLon(endLongitude);
        dotList.add(endDot);

        //设置中心点
        BigDecimal b = new BigDecimal((startLat+endLatitude)/2);
        centerLat = b.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
        BigDecimal b2 = new BigDecimal((startLon+endLongitude)/2);
        centerLon = b2.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
        centerPoint = new LatLng(centerLat, centerLon);

        // Clears the map and draws the two dots again, which also moves the camera through
        // configureMarker.
        resetMarkers();

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        //解析result获取地址描述信息
        if (result != null && result.getRegeocodeAddress() != null
                && rCode == 1000
                ) {

        }

    }

    /**
     * 根据两点距离估算送达时间
     */
    private void updateEstimatedTime(String endLatitude, String endLongitude) {
        // Double.valueOf throws NumberFormatException on text that is not a number and a
        // NullPointerException on null, so callers must pass numeric strings.
        endLatLng = new LatLng(Double.valueOf(endLatitude),Double.valueOf(endLongitude));
        if (startLatLng != null && endLatLng != null) {
            distance = AMapUtils.calculateLineDistance(startLatLng, endLatLng);
            DecimalFormat dFormat = new DecimalFormat("0");
            // Example: 8400 m / 420 = 20, so the label reads 20 minutes; DecimalFormat rounds
            // half-even, so 2.5 becomes 2 and 3.5 becomes 4.
            int minutes = Integer.valueOf(dFormat.format(distance/420f));
            // 60 and above shows one hour and 6 to 59 shows the minutes. Anything else shows 5
            // minutes.
            if (minutes >= 60) {
                sendTimeText.setText("预计" + "1小时送达");
            } else if (minutes > 5 && minutes < 60) {
                sendTimeText.setText("预计" + dFormat.format(minutes) + "分送达");
            } else {
                sendTimeText.setText("预计" + "5分送达");
            }
        }
    }

    //动态权限检查test
    public boolean check() {
        // Returns true only when CALL_PHONE is already granted. When it is not, the method either
        // does nothing (the rationale case) or starts the system request; both return false,
        // because the user's answer arrives later.
        boolean result = false;
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {//没有权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(//判断是否显示提示权限信息
                    this, Manifest.permission.CALL_PHONE)) {
            } else {//没有询问点了拒绝
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
            }
        } else {//有权限
            result = true;
        }
        return result;

    }

    /**
     * 华为厂商权限设置
     *
     * @param context
     */
    private void openHuaweiSettings(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets the settings screen start in its own task.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //以下为其中一个权限界面的跳转代码,具体可去获取一下Action或ClassName
        ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
        intent.setComponent(comp);
        // startActivity throws when this component does not exist on the device; the catch then
        // falls back to the generic app-details screen.
        try {
            startActivity(intent);
        } catch (Exception e) {
            //如果上面部分权限界面的Action或ClassName不与时宜
            openAppDetailSettings();
        }
    }

    /**
     * 其他厂商权限设置
     */
    public void openAppDetailSettings() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and above use the standard app-details action with a package: URI; older releases
        // open the settings class directly and pass the package name as an extra.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(intent);
    }

    /**
     * 小米厂商权限设置
     */
    public void openMiuiSettings() {
        //小米启动app权限
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        // Part of a fallback chain: each launcher catches the failure of startActivity and calls
        // the next one, in the order openColorOsSettings, openIqooSettings, openMeizuSettings and
        // finally openAppDetailSettings.
        intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity"));
        intent.putExtra("extra_pkgname", getPackageName());
        try {
            startActivity(intent);
        } catch (Exception e) {//抛出异常就尝试下一个厂商的设置页面
            openColorOsSettings();
        }
    }

    /**
     * OPPO厂商权限设置
     */
    public void openColorOsSettings() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName("com.coloros.oppoguardelf",
                "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity"));
        try {
            startActivity(intent);
        } catch (Exception e) {//抛出异常就尝试下一个厂商的设置页面
            openIqooSettings();
        }
    }

    /**
     * VIVO厂商权限设置
     */
    public void openIqooSettings() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName("com.iqoo.secure",
                "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity"));
        try {
            startActivity(intent);
        } catch (Exception e) {//抛出异常就尝试下一个厂商的设置页面
            openMeizuSettings();
        }
    }

    /**
     * 魅族厂商权限设置
     */
    public void openMeizuSettings() {
//魅族启动app权限
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("packageName", "android.support.v4");
        String[] sss={"ifsa","fds"};
        Map<String,String> ddss = new HashMap<>();
        ddss.put("ofj","sdasd");
        try {
            startActivity(intent);
        } catch (Exception e) {//抛出异常就直接打开设置页面
            openAppDetailSettings();
        }
    }

    /**
     * With no dots there is nothing to switch, so it returns early. Below clusterZoom it sets the
     * cluster state and blocks marker taps. At or above it, markers are rebuilt only when coming
     * back from the cluster state, so repeated zooms in the normal state do no work.
     */
    private synchronized void onZoomChanged() {
        if (dotList == null || dotList.size() <= 0) {
            return;
        }
        Log.i(TAG, "地图级别:" + aMap.getCameraPosition().zoom);
        // clusterZoom is static and configureMarker changes it from the route distance, so the
        // threshold depends on the last route drawn.
        if (aMap.getCameraPosition().zoom < clusterZoom) {
            clusterState = MODE_CLUSTER;
            showClusterMarkers();
        } else {
            if (MODE_CLUSTER == clusterState) {//如果以cluster模式开启
                clusterState = MODE_NORMAL;
                resetMarkers();
            }
        }
        System.gc();
    }


    private void resetMarkers() {
        // aMap.clear() removes everything drawn on the map, including the polygon and any tapped
        // markers, and markerMap is emptied to match before the markers are rebuilt from dotList.
        aMap.clear();
        markerMap.clear();
        if (dotList.size() == 0) {
            return;
        } else {
            addMarkers(dotList);
        }

    }

    //显示聚合图标覆盖物
    private void showClusterMarkers() {
        Log.i(TAG, "开始显示聚合网点,清空地图normal marker...");
        //拦截标记点击事件
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker arg0) {

                return true;
            }
        });
    }

    /**
     * Each dot becomes a marker anchored at the bottom centre of its icon, so the icon's tip sits
     * on the coordinate. The marker carries its DotInfo as its object and is stored in markerMap
     * under the dot id, where a repeated id replaces the earlier entry.
     */
    private void addMarkers(List<DotInfo> list) {
        if(list == null||list.size() ==0)return;
        for(int j =0;j<list.size();j++){
            DotInfo singleDot = list.get(j);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.anchor(0.5f,1f);
            markerOptions.position(new LatLng(singleDot.getDotLat(), singleDot.getDotLon()));
            // Called with the list index, which decides the icon style and also moves the camera
            // once for each marker.
            configureMarker(markerOptions,j);
            Marker marker = aMap.addMarker(markerOptions);
            marker.setObject(singleDot);
            // The z-index takes the current clusterZoom, which configureMarker on the line above
            // may just have changed.
            marker.setZIndex(clusterZoom);
            markerMap.put(singleDot.getDotId(), marker);
        }
    }

    //配置点的样式
    private void configureMarker(MarkerOptions markerOptions, int j) {
        // Index 0 is the start dot. Its label and the zoom depend on distance: over 10000 and
        // under 20000 m gives zoom 11, over 3000 and under 10000 gives 12, otherwise 13 (all with
        // a km label); under 1000 m gives 14 with a metre label; 20000 m and more gives 10 with no
        // text set.
        if(j == 0){
            View merker = LayoutInflater.from(this).inflate(R.layout.map_marker_layout,null);
            ImageView iv_marker = (ImageView)merker.findViewById(R.id.iv_marker);
            TextView tv_marker_number = (TextView)merker.findViewById(R.id.tv_marker_number);
            if (distance<20000&&distance>1000){
                if (distance<20000&&distance>10000){clusterZoom = 11f;}
                else   if (distance<10000&&distance>3000){clusterZoom = 12f;}
                else      {clusterZoom = 13f;}
                BigDecimal capacity = new BigDecimal(String.valueOf(distance/1000));
                // The label shows kilometres at one decimal, rounded half up, e.g. 12345 m
                // becomes 12.3. The distance field keeps metres.
                float km = capacity.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                tv_marker_number.setText("派送员距离您" + km + "km");
            }else if(distance<1000){
                clusterZoom = 14f;
                BigDecimal capacity = new BigDecimal(distance);
                // This overwrites the distance field with the rounded metre value, e.g. 742.6
                // becomes 743.0, so later reads see the rounded figure.
                distance = capacity.setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
                tv_marker_number.setText("派送员距离您" + distance + "m");
            }else {
                clusterZoom = 10f;
            }
            iv_marker.setImageResource(R.mipmap.logo);
            markerOptions.icon(BitmapDescriptorFactory.fromView(merker));
        }else if(j==1){
            View merker = LayoutInflater.from(this).inflate(R.layout.map_marker_layout,null);
            ImageView iv_marker = (ImageView)merker.findViewById(R.id.iv_marker);
            iv_marker.setImageResource(R.mipmap.ride_in_raining);
            TextView tv_marker_number = (TextView)merker.findViewById(R.id.tv_marker_number);
            tv_marker_number.setText("正在派送中");
            markerOptions.icon(BitmapDescriptorFactory.fromView(merker));
        }
        // Builds a camera position at centerPoint with the chosen zoom, bearing 0 and tilt 30.
        // centerPoint is set only by setRoute, so this path expects setRoute to have run first.
        cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(centerPoint, clusterZoom, 0,30));
        aMap.moveCamera(cameraUpdate);
    }

}
