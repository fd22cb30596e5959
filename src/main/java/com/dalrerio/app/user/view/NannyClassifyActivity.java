/*
 * Shows the services for one market, passed in by intent, with an ad carousel above them and a web
 * view for the chosen service. onCreate reads the extras, builds the title bar and binds the
 * views, then starts two requests: one for the service list and one for the ads. When the list
 * arrives it fills serviceList, which the adapter shares, and selects the first entry, which
 * requests its description; tapping a row does the same. The order button and ad taps each open
 * MyWebViewActivity with a "url" extra built from the current selection or the tapped ad.
 */
package com.dalrerio.app.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.adapter.XAdapter;
import com.dalrerio.app.user.adapter.base.ViewHolder;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.beans.AdBean;
import com.dalrerio.app.user.beans.ServiceBean;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.utils.CharFormatUtils;
import com.dalrerio.app.user.utils.GlobalDataHelper;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.URLEncoderURI;
import com.dalrerio.app.user.utils.imagecycleview.MImageCycleView;
import com.dalrerio.app.user.utils.infoUtil;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;
import com.dalrerio.app.user.webView.MyWebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class NannyClassifyActivity extends BaseActivity {
	
	String placeholder = "";
	private String marketName = "";
	private CustomTopView  topView;
	private String sid = "";
	private String reserved = "";
	/* 自定义服务选择  */
	ListView serviceListView;
	private XAdapter<ServiceBean.ResultBean> serviceAdapter;
	public WebView remarkWebView;
	private TextView orderButton;
	/* 自定义服务详情  */
	private String selectedId = "";
	private String selectedName = "";
	/**
	 * The adapter is built on this same instance, so it must be changed in place and followed by
	 * notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
	 */
	private ArrayList<ServiceBean.ResultBean> serviceList = new ArrayList<>();
	private ArrayList<AdBean.ResultBean> adList = new ArrayList<>();
	private ArrayList<String> adImageUrls = new ArrayList<>();
	private MImageCycleView adView;
	private MImageCycleView.ImageCycleViewListener adListener = new MImageCycleView.ImageCycleViewListener() {
		@Override
		public void onImageClick(int position, View imageView) {
			Bundle bundle = new Bundle();
			// position is used directly as an index into adList, so the carousel's images must be
			// in the same order as adList.
			String str = adList.get(position).getAd_link();
			
			// A link that ifHaveLink accepts is opened as is; otherwise a picture page URL is
			// built from the ad code.
			if (CharFormatUtils.ifHaveLink(str)){ //轮播图进入带外链网址
				bundle.putString("url", str);
			} else {
				bundle.putString("url", "https://www.app.example/index.php/Appview1/Picture/picLink?psrc=" +adList.get(position).getAd_code());
			}
			Intent i = new Intent(NannyClassifyActivity.this, MyWebViewActivity.class);
			i.putExtras(bundle);
			startActivity(i);
			
		}
		
		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			Glide.with(NannyClassifyActivity.this).load(imageURL).into(imageView);
		}
	};
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nanny_details);
		// The order matters: marketName must be read before the title is set, serviceListView must
		// be found before the adapter is attached, and serviceAdapter must exist before
		// handleServiceList calls notifyDataSetChanged.
		readIntentExtras();
		setupTopView();
		findViews();
		setupServiceList();
		loadServices();
		loadAds();
	}
	
	private void setupServiceList() {
		serviceAdapter = new XAdapter
				(serviceList, this, R.layout.main_layout_item_child) {
			
			/**
			 * 填充数据的虚函数
			 *
			 * @param holder    Holder
			 * @param o         数据
			 * @param viewType  布局类型
			 */
			@Override
			public void setValues(ViewHolder holder, Object o, int viewType) {
				// XAdapter is used raw here, so values arrive as Object; the cast holds because
				// serviceList only holds ServiceBean.ResultBean.
				bindValues(holder, (ServiceBean.ResultBean) o, viewType);
			}
			
			public void bindValues(ViewHolder holder,
			                       ServiceBean.ResultBean d,
			                       int viewType) {
				super.setValues(holder, d, viewType);
				holder.setText(R.id.tv_child, d.getName());
				
			}
			
		};
		serviceListView.setAdapter(serviceAdapter);
		serviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Indexing serviceList by position matches the rows because the adapter draws from
				// this same list.
				selectedId = serviceList.get(position).getId();
				selectedName = serviceList.get(position).getName();
				loadDescription();
			}
		});
	}
	
	private void findViews() {
		remarkWebView = (WebView) this.findViewById(R.id.wb_service_remark);
		remarkWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		//进入自定义服务的引用
		orderButton = (TextView) this.findViewById(R.id.tv_order_instantly);
		// loadAds passes this field on, so it must be assigned before loadAds runs.
		adImageUrls = new ArrayList<String>();
		adView = findViewById(R.id.ad_view);
		serviceListView = findViewById(R.id.lv_service_id);
		orderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击position获取selectedID。然后传递给网页。
				Bundle bundle = new Bundle();
				// With an empty list no url is put, but MyWebViewActivity is still started, just
				// without the extra.
				if (serviceList.size() != 0) { //防止没有商品点击进去
					// Only the id goes through encodeUrl; the name is appended as it is.
					bundle.putString("url", "https://www.app.example/index.php/Appview1/House/nanny/sid/" + URLEncoderURI.encodeUrl(selectedId) + "/name/" + selectedName);
				}
				Intent i = new Intent(NannyClassifyActivity.this, MyWebViewActivity.class);
				i.putExtras(bundle);
				startActivity(i);
			}
		});
		
	}
	
	private void readIntentExtras() {
		// The extra keys must match the sender's spelling exactly. A missing extra gives null, and
		// the title's "" + null then shows "null".
		marketName = getIntent().getStringExtra("markect_name");
		sid = getIntent().getStringExtra("_sid");
	}
	
	private void setupTopView() {
		this.setTopBackGround(R.color.colorBlue);
		topView = (CustomTopView) findViewById(R.id.child_title);
		topView.setBackgroundColor(this.getResources().getColor(R.color.colorBlue));
		topView.setLeftContent(null,R.mipmap.a_u_1,null);
		topView.setRightContent("",null,null);
		topView.setOnRightButton(new CustomTopView.OnRightButton() {
			@Override
			public void onRightBtnClick(View v) {
			}
		});
		topView.setTitleContent("" + marketName, this.getResources().getColor(R.color.colorWhite), null, null);
		topView.setOnLeftButton(new CustomTopView.OnLeftButton() {
			@Override
			public void onLeftBtnClick(View v) {
				OpenRight();
				finish();
			}
		});
	}
	private void loadDescription() {
		Map<String, String> params = new HashMap<>();
		params.put("sid", selectedId);
		// subscribeOn runs the request on the io scheduler, and observeOn delivers onNext on the
		// main thread, so showDescription can touch the WebView. Failures go to
		// ObserverHandleError.
		ServiceBuilder
				.getDomesticServices()
				.getServiceDescription(RequestParamUtil.buildParamsNoSign(params))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new ObserverHandleError() {
					@Override
					public void onNext(String response) {
						showDescription(response);
					}
				});
	}
	private void showDescription(String json) {
		JSonHelper.ResponseBean getResult = new JSonHelper.ResponseBean(NannyClassifyActivity.this,json);
		// Parsing continues only when the response reports success. getString throws JSONException
		// if "describe" is missing; the exception is printed and the web view keeps its old
		// content.
		if (getResult.isResponseOk()) {
			try {
				JSONObject topJson = new JSONObject(getResult.getResult());
				String remark = topJson.getString("describe");

				Log.d("okc", "describe===" + remark);
				// The markup passed here is a fixed string, so the fetched remark shows up only in
				// the log.
				remarkWebView.loadDataWithBaseURL(null, "<html><hera><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8 \" /></head><body>" +
						"<p><img src=\"https://www.app.example//Public/upload/suppliers/2017/05-08/590fd1838783d.jpg\"" +
						"title=\"u=3235043064,3710664431&amp;fm=23&amp;gp=0.jpg\"/></p><p>保姆服务介绍</p><p>保姆价格保姆价格</p>&" +
						"</body></html>",
						" multipart/mixed", "UTF-8", null);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void loadServices() {
		Map<String, String> params = new HashMap<>();
		params.put("sid", sid);
		// Only the first page is requested; further pages are never loaded.
		params.put("page", "1");
		ServiceBuilder
				.getDomesticServices()
				.getServiceList(RequestParamUtil.buildParamsHasSign(params))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new ObserverHandleError() {
					@Override
					public void onNext(String response) {
						handleServiceList(response);
					}
				});
	}
	
	private void handleServiceList(String json) {
		
		JSonHelper.ResponseBean getResult = new JSonHelper.ResponseBean(NannyClassifyActivity.this,json);
		if (getResult.isResponseOk()) {
			// The whole raw response is parsed a second time, this time with Gson, into
			// ServiceBean.
			ServiceBean service = JSonHelper
					.buildGson()
					.fromJson(json, ServiceBean.class);
			// addAll appends, so a second response would duplicate rows; loadServices runs only
			// once, from onCreate.
			serviceList.addAll(service.getResult());
			serviceAdapter.notifyDataSetChanged();
			// This guard keeps get(0) from throwing when the result is empty; otherwise the first
			// service is selected and its description shown right away.
			if (!serviceList.isEmpty()) {
				// 初始化时立即显示此页服务信息
				selectedId = serviceList.get(0).getId();
				selectedName = serviceList.get(0).getName();
				
				loadDescription();
			}
			
		}
	}
	
	private void loadAds() {
		Map<String, String> params = new HashMap<>();
		// The city comes from stored user info. The ads use the same sid as the service list, and
		// no callback is passed.
		String city = infoUtil.getUserInfo(this, infoUtil.UserKey.LOCATION_CITY);
		params.put("pid", "31");
		params.put("sid", sid);
		params.put("city", city);
		GlobalDataHelper.getADToFillView(this, params, adList, adImageUrls, adView, null);
	}
	/**
	 * Only defers to the superclass; no state is refreshed on resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

}
