/*
 * Shows on a map where an address lies, taking the address from the launching Intent's "address"
 * extra and the header text from its "title" extra. onCreate builds the header, gives the saved
 * state to the MapView, creates the two markers and the GeocodeSearch client, and then starts an
 * asynchronous forward geocode. The result arrives in onGeocodeSearched, which moves the camera
 * and redraws the map with a single pin. A reverse path through regeocodePoint and
 * onRegeocodeSearched shows the formatted address as a toast. A progress dialog covers each
 * request until its callback, and each activity lifecycle callback is forwarded to the MapView.
 */
package com.dalrerio.app.user.view;

import android.app.ProgressDialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.custom.CustomTopView;

/**
 * 对传入的地址进行地理编码和逆地理编码查询和显示。
 */
public class GeocoderActivity extends BaseActivity implements View.OnClickListener,
		GeocodeSearch.OnGeocodeSearchListener {
	private CustomTopView topView;
	private AMap aMap;
	private MapView mapView;
	/**
	 * Blue marker (hue 240), created once in init and moved to the first forward-geocode result.
	 */
	private Marker geocodeMarker;
	/**
	 * Red marker, created once in init and moved by the reverse-geocode callback.
	 */
	private Marker regeocodeMarker;
	/**
	 * Search client whose listener is this activity, so both result callbacks below run here.
	 */
	private GeocodeSearch geocodeSearch;
	/**
	 * Latest result text; the reverse callback shows it in a toast.
	 */
	private String resultText;

	private ProgressDialog progressDialog = null;

	// 逆地理编码结果显示时使用的经纬度点
	private LatLonPoint defaultPoint = new LatLonPoint(40.003662, 116.465271);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_geocoder);
		initTopView();
		mapView = (MapView) findViewById(R.id.map);
		// init reads the map from this view, so the view gets its lifecycle start before init
		// runs.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		// init has to run before geocodeAddress, because that call uses geocodeSearch and
		// progressDialog, which are only created in init.
		init();
		// If the Intent has no "address" extra, this passes null straight into the query.
		geocodeAddress(getIntent().getStringExtra("address"));
	}
	private void initTopView() {
		setTopBackGround(R.color.colorBlue);
		topView = (CustomTopView) findViewById(R.id.top_title);
		topView.setBackgroundColor(getResources().getColor(R.color.colorBlue));
		topView.setLeftContent(null, R.mipmap.a_u_1, null);
		topView.setTitleContent(getIntent().getStringExtra("title"), getResources().getColor(R.color.colorWhite), null, null);
		topView.setOnLeftButton(new CustomTopView.OnLeftButton() {
			@Override
			public void onLeftBtnClick(View v) {
				// Runs BaseActivity's OpenRight before the activity closes.
				OpenRight();
				finish();
			}
		});
	}
	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// The null check keeps the markers from being added again if init is called twice, but the
		// search client and dialog are recreated on every call.
		if (aMap == null) {
			aMap = mapView.getMap();
			geocodeMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f,
					0.5f).icon(
					BitmapDescriptorFactory
							.defaultMarker(240.0f)));
			regeocodeMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f,
					0.5f).icon(
					BitmapDescriptorFactory
							.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
		}
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);


		// showProgressDialog uses this field without a null check, so it must exist before any
		// request starts.
		progressDialog = new ProgressDialog(this);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}


	/**
	 * Reconfigures the single shared dialog before each show; it is cancelable, so back or an
	 * outside tap can close it before the callback does.
	 */
	public void showProgressDialog() {
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("正在获取地址");
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Starts an asynchronous forward lookup whose result comes back through onGeocodeSearched.
	 */
	public void geocodeAddress(String mAddress) {
		showProgressDialog();

		// 名称、所在城市
		GeocodeQuery query = new GeocodeQuery(mAddress, "");
		geocodeSearch.getFromLocationNameAsyn(query);
	}

	public void regeocodePoint(LatLonPoint latLonPoint) {
		// Starts an asynchronous reverse lookup within 200 m of the point, in the AMAP coordinate
		// system; the result comes back through onRegeocodeSearched.
		showProgressDialog();

		// 第一个参数表示一个Latlng(经纬度)，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
		geocodeSearch.getFromLocationAsyn(query);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
		// The dialog is dismissed before any check, so it closes whatever the outcome.
		dismissProgressDialog();
		// Any code other than 1000, and a success with an empty address list, leave the map
		// unchanged and show nothing.
		if (rCode == 1000) {// 返回结果成功
			if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null && geocodeResult.getGeocodeAddressList().size() > 0) {
				// Only the first match is used when the query returns several addresses.
				GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
				LatLonPoint p = address.getLatLonPoint();
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(p.getLatitude(), p.getLongitude()), 15));
				geocodeMarker.setPosition(new LatLng(p.getLatitude(), p.getLongitude()));

				resultText = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"+ address.getFormatAddress();

				// addMarkerAt clears every overlay, including geocodeMarker, before it draws its
				// pin, so afterwards the map shows only that pin.
				addMarkerAt(new LatLng(p.getLatitude(), p.getLongitude()));
			}
		}
	}


	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
		dismissProgressDialog();
		// There are three outcomes: success with a formatted address shows it with a "nearby"
		// suffix; success without one shows a "no data" toast; any other code is shown as the
		// toast text.
		if (rCode == 1000) {
			//解析result获取位置描述信息
			if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
				resultText = regeocodeResult.getRegeocodeAddress().getFormatAddress() + "附近";

				//地图Camera的设置，
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(defaultPoint.getLatitude(), defaultPoint.getLongitude()), 15));
				regeocodeMarker.setPosition(new LatLng(defaultPoint.getLatitude(), defaultPoint.getLongitude()));

				showToast(resultText);
			} else {
				showToast("对不起，没有搜索到相关数据！");

			}
		} else {

			// Concatenating with an empty string turns the int code into the toast text.
			showToast(rCode+"");
		}
	}
	/**
	 * Replaces everything drawn on the map with one pin at latLng, using the R.mipmap.map image as
	 * its icon.
	 */
	private void addMarkerAt(LatLng latLng) {

		//清除所有Marker等覆盖物
		aMap.clear();
		//绘制一个大头针
		MarkerOptions markerOptions = new MarkerOptions();
		//设置大头针图标
		markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.map)));
		markerOptions.setFlat(false);//设置大头针是否平贴地图
		markerOptions.position(latLng);
		markerOptions.visible(true);
		//添加大头针
		aMap.addMarker(markerOptions);
		// Logs the latitude and longitude separated by a tab, at error level.
		Log.e("mark:", latLng.latitude + "\t" + latLng.longitude + "\n");

	}

}
