/*
 * Hosts a MyWebView that shows the url or the html data passed in the launching Intent, with a
 * loading view and a no-network view. onCreate reads the discount extra and calls refreshPage.
 * When online, refreshPage shows the loading view and builds and loads the web view; when offline,
 * it shows the no-network page, whose reload text calls refreshPage again. Results from other
 * activities arrive in onActivityResult, which answers the page by running
 * _app_webview_callback_do with a stored callback id and a small JSON object; unmatched results go
 * to the share SDK.
 */
package com.dalrerio.app.user.webView;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.utils.AppManager;
import com.dalrerio.app.user.utils.infoUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class MyWebViewActivity extends BaseActivity {
	int pageState;
	protected MyWebView webView;//浏览器控件
	private CustomTopView topView;//顶部
	protected LinearLayout loadingLayout;//正在加载界面
	private boolean loaded; //浏览器是否已加载
	private TextView titleView;//标题显示
	private LinearLayout contentLayout;//浏览器父容器
	private RelativeLayout emptyLayout;//无数据结果页
	private RelativeLayout noNetLayout;//无网络显示页
	private Button reloadButton;//无网络重新加载按钮
	private TextView reloadText;//无网络重新加载文字加按钮
	protected Button actionButton;//无数据重新加载按钮
	/**
	 * Static, so the latest map URL loaded by any instance overwrites the value for all instances.
	 */
	public static String venueId;//场馆id
	public static String mapId; //地图页url中的mapId 
	/**
	 * Handed to every MyWebView this activity builds; getStringExtra makes it null when the Intent
	 * has no discount extra.
	 */
	String discount = "";//打折类型
	private String pendingData="";
	public String baseUrl="";//配置好的url地址
	String cachedTitle="";
	private int requestCode;//请求码
	private int resultCode;//结果码
	private boolean networkOk = false;//是否有网络
	String lastUrl = "";//上次请求的url
	String title= null;//标题
	
	private void initTopView(){
		topView = (CustomTopView) findViewById(R.id.top_title);//标题父布局
		topView.setBackgroundColor(getResources().getColor(R.color.colorBlue));//背景颜色蓝色
		topView.setLeftContent(null, R.mipmap.a_u_1, null);//左边按钮
		titleView= topView.mTxtTitle;
		titleView.setTextColor(Color.WHITE);
		// A result code of 0 equals RESULT_CANCELED.
		topView.setOnLeftButton(new CustomTopView.OnLeftButton() {
			@Override
			public void onLeftBtnClick(View view) {
				//如果点击返回，直接退出
				MyWebViewActivity.this.setResult(0);//发送0值
				MyWebViewActivity.this.finish();//退出本页面
			}
		});
	}
	  @Override
      public void onBackPressed() {
      	super.onBackPressed();
      	//如果点击返回，直接退出
      	MyWebViewActivity.this.setResult(0);//发送0值
      	MyWebViewActivity.this.finish();//退出本页面;
      }
	/**
	 * 获取当前使用的webview
	 */
	public MyWebView getWebView(){
		return webView;
	}
	
	
	@Override
	protected void onCheckNetWorkStatus(boolean hasNetWork) {
		super.onCheckNetWorkStatus(hasNetWork);
		if(hasNetWork){
			networkOk = true;
		}else{
			networkOk = false;
		}
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		setTopBackGround(R.color.colorBlue);
		initTopView();//初始化头部文件
		try {
			discount = this.getIntent().getStringExtra("discount");
		} catch (Exception e) {
		}
		loadingLayout = (LinearLayout) findViewById(R.id.web_loading);//获取加载view
		noNetLayout = (RelativeLayout) findViewById(R.id.no_net_work_layout);//获取无网络view
		reloadText = (TextView) findViewById(R.id.tv_reload_layout);//获取重新加载按钮
		// refreshPage uses loadingLayout, noNetLayout and reloadText, so those lookups must come
		// first.
		refreshPage();//刷新界面 
	}
	
	/**
	 * Each online pass adds a new MyWebView to the web layout through loadUrlFromIntent.
	 */
	private void refreshPage() {
		//  在无网络界面的连接上添加点击刷新事件
		if (checkNetWork(this)) {
			loadingLayout.setVisibility(View.VISIBLE);//显示加载中页面
			noNetLayout.setVisibility(View.GONE);//隐藏无网络页面
			try {
				title = getIntent().getStringExtra("title");
			} catch (Exception e) {
			}
			if (title != null){
				titleView.setText(title);
				}else {
					// Without a title extra the header keeps whatever text it already had.
					titleView = topView.mTxtTitle;
				}
			titleView.setTextColor(Color.WHITE);//设置标题颜色
			loadIfOnline();
		} else {
			try {
				title = getIntent().getStringExtra("title");
			} catch (Exception e) {
			}
			loadingLayout.setVisibility(View.GONE);
			noNetLayout.setVisibility(View.VISIBLE);
			if (title != null){
				topView.setTitleContent(title,getResources().getColor(R.color.colorWhite), null, null);
				}else {
					topView.setTitleContent("找不到网页",getResources().getColor(R.color.colorWhite), null, null);
				}
			// The listener is set again on every offline pass, and a tap repeats the full network
			// check.
			reloadText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					refreshPage();
					
				}
			});
		}
		
	}
	private void loadIfOnline() {		
			if (checkNetWork(this)) { 
				prepareLoad();
				 loadUrlFromIntent(); 
			}
	}
	

	
	
	
	private void prepareLoad(){
		
	} 
	
	public void onTitleReceived(String newTitle) {
	}

	/**
	 * 加载界面，获取url和data
	 */
	public void loadUrlFromIntent() {
		// With no extras, bundle is null, so the first try fails quietly and url stays ""; the
		// data lookup then fails too and nothing is loaded.
		Bundle bundle = this.getIntent().getExtras();
		String url = "";
		try {
			url = bundle.getString("url", "").trim();//获取url
			// URLs containing "/House" get a MyWebView with no title view and register this
			// activity with AppManager, while all other URLs pass titleView to MyWebView.
			if (url.contains("/House")) {
				webView = new MyWebView(this, null,discount);
				LinearLayout webLayout = (LinearLayout) findViewById(R.id.weblayout);
				webLayout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				 AppManager.getAppManager().addActi(this);
			} else {
				webView = new MyWebView(this, titleView,discount);
				// 初始化webview
				LinearLayout webLayout = (LinearLayout) findViewById(R.id.weblayout);
				webLayout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));	
			}
		} catch (Exception e) {
		}
		String data = "";
		try {
			// A missing data extra makes getString return null and trim throw, and the catch then
			// keeps data as "".
			data = bundle.getString("data").trim();//获取data
		} catch (Exception e) {
		}
		// A non-empty url takes precedence, and data is loaded only when url is "".
		if(!url.equals("")){
			webView.loadUrl(url);
			if (url.contains("/api/venue/map/")) {
				// For example, ".../api/venue/map/12/a/34" splits into segments ending in "12",
				// "a" and "34", which gives mapId "34" (the last segment) and venueId "12" (third
				// from last).
				String[] parts = url.split("/");
				 mapId = parts[parts.length - 1];
				 venueId = parts[parts.length - 3];
				// Map pages hide the loading view after a fixed 500 ms instead of waiting for a
				// load event.
				webView.postDelayed(new Runnable() {
					@Override
					public void run() {
						setLoadingVisible(false);
					}
				}, 500);
			} else if (url.contains("/api/venue/detail/")) {
			}
		}
		else if(!data.equals("")){
			webView.loadDataTracked(data, "text/html; charset=UTF-8", null,false);
		}
	}
	
	public void setLoadingVisible(boolean pShow){
		if(!pShow){
			loadingLayout.setVisibility(View.GONE);
		}else{
			loadingLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 转换为 javascript 字符串字面量
	 */
	private static String toJsString(String value) {
		return JSONObject.quote(String.valueOf(value)).replace("%", "\\u0025");
	}
	


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 2000 is accepted only with result 2013, whereas requests 2002 and 1222 need
		// RESULT_OK.
		if (requestCode == 2000&& resultCode == 2013) {
			String addressId = infoUtil.getUserInfo(MyWebViewActivity.this,infoUtil.UserKey.ADDRESS_ID);
			String callbackId = infoUtil.getUserInfo(MyWebViewActivity.this,infoUtil.UserKey.ADDRESS_CALL_BACKID);
			HashMap<String, String> values = new HashMap<String, String>();
			Log.e("okc", "-----callbackId===="+addressId);
    		values.put("addID", addressId);

			// Builds {"key":"value",...} with a comma before every entry after the first; with a
			// stored address id of 7 this gives {"addID":"7"}.
			String jsonStr = "{";
			int i = 0;
			for (Object key : values.keySet()) {
				String temp = key.toString();

				if (i > 0) {
					jsonStr += ",";
				}

				jsonStr += toJsString(temp) + ":" + toJsString(values.get(temp));
				i++;
			}
			jsonStr += "}";
			String urlText = "javascript:_app_webview_callback_do(" + toJsString(callbackId)
					+ "," + jsonStr + ");";

			// Requires the webView created by loadUrlFromIntent; it runs the page's callback with
			// the callback id and that object.
			webView.loadUrl(urlText);
		}else if (resultCode == RESULT_OK && requestCode == 2002) {
			String callbackId = infoUtil.getUserInfo(MyWebViewActivity.this,infoUtil.UserKey.CALL_BACKID);
			// This map stays empty, so this branch answers with {}.
			HashMap<String, String> values = new HashMap<String, String>();

			String jsonStr = "{";
			int i = 0;
			for (Object key : values.keySet()) {
				String temp = key.toString();

				if (i > 0) {
					jsonStr += ",";
				}

				jsonStr += toJsString(temp) + ":" + toJsString(values.get(temp));
				i++;
			}
			jsonStr += "}";
			String urlText = "javascript:_app_webview_callback_do(" + toJsString(callbackId)
					+ "," + jsonStr + ");";

			webView.loadUrl(urlText);
			
		}else if(resultCode == RESULT_OK && requestCode == 1222){
			String callbackId = infoUtil.getUserInfo(MyWebViewActivity.this,infoUtil.UserKey.ADDRESS_CALL_BACKID);
			String addressId = infoUtil.getUserInfo(MyWebViewActivity.this,infoUtil.UserKey.ADDRESS_ID);
			Log.e("okc", addressId+"---callbackId==="+callbackId);
    		HashMap<String, String> values = new HashMap<String, String>();
    		// Sends the same addID object as the request-2000 branch.
    		values.put("addID", addressId);

			String jsonStr = "{";
			int i = 0;
			for (Object key : values.keySet()) {
				String temp = key.toString();

				if (i > 0) {
					jsonStr += ",";
				}

				jsonStr += toJsString(temp) + ":" + toJsString(values.get(temp));
				i++;
			}
			jsonStr += "}";
			String urlText = "javascript:_app_webview_callback_do(" + toJsString(callbackId)
					+ "," + jsonStr + ");";

			webView.loadUrl(urlText);
		}else{
			// Any unmatched request is passed to the share SDK so its own flows can finish.
			UMShareAPI.get(MyWebViewActivity.this).onActivityResult(requestCode, resultCode, data);
		}
		
	}
	


}
