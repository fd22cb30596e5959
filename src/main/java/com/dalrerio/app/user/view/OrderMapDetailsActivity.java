/*
 * Tracks a delivery on a map, with a marker for the receiving address and a moving marker for the
 * courier that shows distance and an estimated arrival time. initMap geocodes the address into
 * userLatLng and places the receiver marker, and it also requests the courier's position. Each
 * successful response moves the courier marker and calls startRefreshTimer. That call starts one
 * background thread, which posts a message every 30 seconds, and the handler for that message
 * issues the next request on the main thread. The destroyed flag, set in onDestroy, ends the
 * polling loop and makes queued messages and late responses be ignored.
 */
package com.dalrerio.app.user.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.bean.DotInfo;
import com.dalrerio.app.user.beans.SenderPosInfoBean;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.utils.CallBackFuncWithParam;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.LogUtils;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.SystemServiceUtils;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.map.MapsUtils;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderMapDetailsActivity extends BaseActivity {
    public static final String TAG="OrderMapDetailsActivity";
    /**
     * Used both as the sleep time in milliseconds and as the message code the handler checks for.
     */
    private static final int REFRESH_INTERVAL=30*1000;
    public static final int TYPE_ONE =1;
    public static final int TYPE_TWO =2;


    OrderMapDetailsActivity activity;

    @BindView(R.id.mv_market_area)
    MapView mapView;

    @BindView(R.id.top_title)
    CustomTopView top_title;

    @BindView(R.id.send_to_user_time)
    TextView send_to_user_time;

    @BindView(R.id.tv_sender_phone)
    TextView tv_sender_phone;

    @BindView(R.id.img_call_sender)
    ImageView img_call_sender;



    /**
     * Only the initial value; buildDistanceText overwrites it before every camera move.
     */
    float zoomLevel=13;

    /**
     * Null until geocoding succeeds. Until then updateSenderMarker returns without drawing
     * anything.
     */
    LatLng userLatLng;
    /**
     * An empty value marks that the courier's details have not been filled yet. The first
     * successful response sets it, so the phone number is written only once.
     */
    public String senderImageUrl="";
    private AMap aMap;
    Marker senderMarker=null;

    double senderLat;
    double senderLng;
    LatLng senderLatLng;
    int distanceMeters;
    String orderId="";
    String reAddress="";
    private boolean destroyed=false;
    /**
     * Set to false by the first call to startRefreshTimer, so only one polling thread is ever
     * started.
     */
    private boolean canStartRefresh=true;

    // Starts a background loop that asks the handler to reload the sender position every interval
    public void startRefreshTimer(){
        // handleSenderInfo calls this after every successful response; this guard makes all calls
        // after the first do nothing.
        if(!canStartRefresh){
            return;
        }
        canStartRefresh=false;
        new Thread(){
            public void run(){
                while(!destroyed){
                    Message msg=new Message();
                    // The first message is posted before the first sleep, so one reload happens as
                    // soon as the thread starts and then one every 30 seconds.
                    msg.what=REFRESH_INTERVAL;
                    refreshHandler.sendMessage(msg);
                    try {
                        sleep(REFRESH_INTERVAL);
                    } catch (InterruptedException e) {
                        // An interrupt is only logged; the loop continues until destroyed becomes
                        // true.
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * The handler is created during field initialisation on the activity's thread, so
     * handleMessage runs there. That lets requestOrderInfo and the view updates happen off the
     * polling thread.
     */
    private Handler refreshHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case REFRESH_INTERVAL:
                    // The polling thread can post one more message after onDestroy cleared the
                    // queue; this check drops it.
                    if(destroyed){
                        return;
                    }
                    requestOrderInfo();
                    break;
                default:
                    break;
            }
        }
    };

    private AMap.OnCameraChangeListener cameraListener=new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {

        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {

        }
    };



    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs each activity lifecycle call forwarded to it, which is why onResume,
        // onPause, onSaveInstanceState and onDestroy each pass the call on.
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
        // The flag is set before the queue is cleared, so the thread's loop ends and anything
        // posted in the gap is ignored by the handler.
        destroyed=true;
        refreshHandler.removeCallbacksAndMessages(null);
        mapView.onDestroy();
    }



    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LogUtils.d("ShowMapActivity");
        orderId=getIntent().getStringExtra("order_id");
        reAddress=getIntent().getStringExtra("re_address");
        // requestWindowFeature has to come before setContentView, otherwise Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.base_map_activity);
        ButterKnife.bind(this);
        activity=OrderMapDetailsActivity.this;

        setTopView(top_title,"订单派送跟踪");

        // The MapView must receive onCreate before initMap calls getMap on it.
        mapView.onCreate(savedInstanceState);

        initMap();


    }

    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.setOnCameraChangeListener(cameraListener);

        MapsUtils mapsUtils=new MapsUtils(activity);
        mapsUtils.getLatLng(reAddress, new CallBackFuncWithParam() {
            @Override
            public void todo(Map<String, String> params) {
                // A status other than "1" is treated as a failed lookup and shows a toast. No
                // receiver marker is added then, and userLatLng stays null.
                if(!params.get("status").equals("1")){
                    ToastUtils.show(activity,"收货地址分析失败",2000);
                }else {
                    // Double.valueOf throws if the callback returns a lat or lon that is not
                    // numeric.
                    double lat=Double.valueOf(params.get("lat"));
                    double lon=Double.valueOf(params.get("lon"));
                    userLatLng=new LatLng(lat,lon);
                    addReceiverMarker();
                }

            }
        });

        // This request runs in parallel with geocoding. If it returns first, the courier marker is
        // skipped because userLatLng is still null, but polling still starts and a later response
        // draws the marker.
        requestOrderInfo();

    }

    @OnClick({R.id.tv_sender_phone,R.id.img_call_sender})
    void onClickCallSender(View view){
        // An empty phone means no courier details have arrived yet, so the tap does nothing.
        String phone=tv_sender_phone.getText().toString();
        if(!phone.equals("")){
            SystemServiceUtils.callPhone(activity,phone);
        }

    }


    private void handleSenderInfo(String response) {
        JSonHelper.ResponseBean responseBean = new JSonHelper.ResponseBean(activity, response);
        // Only an OK response is handled. If none has succeeded yet, startRefreshTimer has not
        // been called, so polling has not started.
        if(responseBean.isResponseOk()){
            SenderPosInfoBean senderInfo=JSonHelper.buildGson().fromJson(responseBean.getResult(), SenderPosInfoBean.class);
            senderLat=senderInfo.getLat();
            senderLng=senderInfo.getLng();
            senderLatLng=new LatLng(senderLat,senderLng);
            updateSenderMarker(senderLatLng);
            if(senderImageUrl.equals("")){
                senderImageUrl="http://www.shop.example/"+senderInfo.getImg();
                String senderMobile=senderInfo.getMobile();
                if(senderMobile!=null){
                    tv_sender_phone.setText(""+senderMobile);
                }

            }
            startRefreshTimer();
        }
    }

    private void requestOrderInfo(){
        Map<String,String> params=new HashMap<>();
        params.put("app_token", SPUtils_Guide.getKey(activity,"welcomeGuide","token"));
        params.put("order_id",orderId);
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // which lets handleSenderInfo update views directly.
        ServiceBuilder.getOrderServices().getMapInfo(RequestParamUtil.buildParamsHasSign(params))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ObserverHandleError(){
                    @Override
                    public void onNext(String response) {
                        // Responses that arrive after onDestroy are dropped, so the destroyed map
                        // is not touched.
                        if(destroyed){
                            return;
                        }
                        handleSenderInfo(response);

                    }
                });
    }


    private void clearMarkers(){
        Log.i(TAG,"开始显示聚合网点,清空地图normal marker...");

        // Returning true marks every marker click as handled by this listener.
        AMap.OnMarkerClickListener markerClickListener=new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return true;
            }
        };
        aMap.setOnMarkerClickListener(markerClickListener);
    }





    private void showDots(List<DotInfo> dots){
        if(dots!=null&&dots.size()==0){

        }

    }

    private String buildDistanceText(int _distanceMeters){
        String rtn="";
        // Distances over 1000 m are shown in whole kilometres using integer division, so 2500
        // becomes "2km" while exactly 1000 stays "1000m".
        rtn=_distanceMeters>1000?"派送员距离您"+_distanceMeters/1000+"km":"派送员距离您"+_distanceMeters+"m";
        // Zoom is 24 minus three times log10 of the distance, truncated. For 1000 m that is 24-9 =
        // 15; for 2500 m, 3*3.398 = 10.19 truncates to 10, giving 14. A distance of 0 is clamped
        // to 1, giving 24.
        zoomLevel=24-(int)(3.0*Math.log10(Math.max(_distanceMeters,1)));

        return rtn;
    }
    private void updateSenderMarker(LatLng latLng){
        if(latLng==null){
            return;
        }
        if(userLatLng==null){
            return;
        }
        // The distance is the straight line between courier and receiver in metres, truncated to
        // an int.
        int distance=(int)AMapUtils.calculateLineDistance(latLng,userLatLng);
        // Assumes 420 m per minute. 8400 m gives 20 and the text "20 minutes", an eta above 60 is
        // capped at one hour, and anything up to 5 (for example 1000 m gives 2) shows 5 minutes.
        int eta=distance/(420);
        if(eta>60){
            send_to_user_time.setText("预计1小时送达");
        }else if(eta>5&&eta<=60){
            send_to_user_time.setText("预计"+eta+"分钟送达");
        }else {
            send_to_user_time.setText("预计5分钟送达");
        }


        MarkerOptions markerOptions=new MarkerOptions();
        // Anchoring at the bottom centre puts the tip of the marker image on the coordinate.
        markerOptions.anchor(0.5f,1.0f);
        markerOptions.position(latLng);



        // A fresh marker view is inflated on every update and turned into the icon bitmap at 614,
        // so the distance text in it is current.
        View view= LayoutInflater.from(this).inflate(R.layout.map_marker_layout,null);
        ImageView iv_marker=(ImageView)view.findViewById(R.id.iv_marker);
        TextView tv_marker_number=(TextView)view.findViewById(R.id.tv_marker_number);


        // buildDistanceText must run before the camera move, because it sets the zoomLevel used on
        // the next line.
        tv_marker_number.setText(buildDistanceText(distance));
        // The camera is centred on the receiver, not the courier, and its zoom comes from the
        // current distance.
        CameraUpdate cu=CameraUpdateFactory.newCameraPosition(new CameraPosition(userLatLng,zoomLevel,0,30));
        aMap.moveCamera(cu);

        iv_marker.setImageResource(R.mipmap.ride_in_raining);


        markerOptions.icon(BitmapDescriptorFactory.fromView(view));
        // The first update adds the marker; later ones move it and replace its icon so the
        // distance label stays current.
        if(senderMarker!=null){
            senderMarker.setPosition(latLng);
            senderMarker.setIcon(markerOptions.getIcon());
        }else {
            senderMarker= aMap.addMarker(markerOptions);
        }
    }


    /**
     * Called from the geocoding callback after each successful lookup, and each call adds a new
     * marker without keeping a reference to it. The label "待收货" means awaiting receipt.
     */
    private void addReceiverMarker(){
        MarkerOptions markerOptions=new MarkerOptions();
        markerOptions.anchor(0.5f,1.0f);
        markerOptions.position(userLatLng);

        View view= LayoutInflater.from(this).inflate(R.layout.map_marker_layout,null);
        ImageView iv_marker=(ImageView)view.findViewById(R.id.iv_marker);
        TextView tv_marker_number=(TextView)view.findViewById(R.id.tv_marker_number);


        iv_marker.setImageResource(R.mipmap.location_1_big);
        tv_marker_number.setText("待收货");


        markerOptions.icon(BitmapDescriptorFactory.fromView(view));
        aMap.addMarker(markerOptions);
    }


}
