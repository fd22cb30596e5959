package com.dalrerio.app.user.webView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ZoomButtonsController;

import com.dalrerio.app.user.dialog.ShopCartDialog;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.infoUtil;
import com.dalrerio.app.user.view.LoginActivity;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopCartWebView extends WebView {
	/**
	 * Both key and value are a callback id; goto_login records its id here.
	 */
	HashMap<String, String> handledCallbacks = new HashMap<String, String>();
	Context context = null;
	/**
	 * Overwritten by each qdc link, so it holds the id of the most recent one.
	 */
	private String callbackId;
	/**
	 * Set by the first loadUrl or loadData call with real true, and never reset.
	 */
	private boolean pageLoaded = false;
	ShopCartCallback callback;

	public ShopCartWebView(Context context) {
		super(context);
		this.context = context;
		// A context that does not implement ShopCartCallback makes this cast throw
		// ClassCastException.
		callback = (ShopCartCallback) context;
		initSettings();
	}

	@SuppressLint("NewApi")
	private void initSettings() {
		getSettings().setJavaScriptEnabled(true);
		ShopCartWebClient webViewClient = new ShopCartWebClient();
		setWebViewClient(webViewClient);
		getSettings().setAllowFileAccess(true);
		getSettings().setSupportZoom(true);
		getSettings().setBuiltInZoomControls(true);// 是否可以缩放
		getSettings().setDomStorageEnabled(true);
		getSettings().setDatabaseEnabled(true);
		getSettings().setUseWideViewPort(false);
		getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		getSettings().setUserAgentString("guanjia_800 (android/1.0)");
		// API 11 and up hide the zoom buttons through settings, while older versions use the
		// reflection helper.
		if (Build.VERSION.SDK_INT >= 11) {
			getSettings().setDisplayZoomControls(false);// API11-API19

		} else {
			setZoomControlGone(this);
		}
	}

	@Override
	public void loadUrl(String url) {
		loadUrlInternal(url, true);
	}

	/**
	 * 转换为 javascript 字符串字面量
	 */
	private static String toJsString(String value) {
		return JSONObject.quote(String.valueOf(value)).replace("%", "\\u0025");
	}

	public void loadUrlInternal(String url, boolean real) {
		// The load always happens; real only decides whether the call counts toward pageLoaded.
		super.loadUrl(url);

		if (real && !pageLoaded) {
			pageLoaded = true;
		}
	}

	@Override
	public void loadData(String data, String mimeType, String encoding) {
		loadDataInternal(data, mimeType, encoding, true);
	}

	public void loadDataInternal(String data, String mimeType, String encoding,
			boolean real) {
		super.loadData(data, mimeType, encoding);

		if (real && !pageLoaded) {
			pageLoaded = true;
		}
	}

	/**
	 * 通过反射隐藏webview的缩放控件
	 * 
	 * @param webview
	 */
	public void setZoomControlGone(View webview) {
		Class classType;
		Field field;

		try {
			classType = WebView.class;
			// Looks up WebView's private field by name; a missing field or denied access is
			// printed, and the zoom controls then stay as they were.
			field = classType.getDeclaredField("mZoomButtonsController");
			field.setAccessible(true);
			// A new controller with hidden controls replaces the one held by the WebView.
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(
					webview);
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try {
				field.set(webview, mZoomButtonsController);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	public class ShopCartWebClient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Any load error replaces the page with an empty HTML document.
			view.stopLoading();
			view.clearView();
			String errorHtml = "<html><head></head><body></body></html>";
			view.loadData(errorHtml, "text/html", "utf-8");
		}

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, String url) {
			boolean override = false;
			url = url.trim();
			String[] parts = url.split("://");

			if (parts.length == 2 && parts[0].equals("qdc")) {
				parts = parts[1].split("/");

				// A link with no callback id segment still returns true but runs no action.
				if (parts.length > 1) {
					String action = parts[0];
					callbackId = parts[1];

					HashMap<String, String> values = new HashMap<String, String>();

					if (parts.length >= 3) {
						String data = parts[2];

						// 解码参数
						try {
							// The whole data segment is decoded before splitting on & and =, and
							// each value is decoded again afterwards, so "a%3D1" becomes the pair
							// a=1.
							data = URLDecoder.decode(data, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

						parts = data.split("&");

						for (String part : parts) {
							String[] keyvalue = part.split("=");
							String key = keyvalue[0];
							String value = "";
							// Pieces without exactly one "=" are dropped; for example, "a=1&b"
							// keeps only a.
							if (keyvalue.length == 2) {
								// 解码参数
								try {
									value = keyvalue[1];
									value = URLDecoder.decode(value, "UTF-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}


								values.put(key, value);
							}
						}
					}

					if (action.equals("goto_login")) {
						handledCallbacks.put(callbackId, callbackId);
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);

					} else if (action.equals("get_userinfo")) {
						sendUserInfo(view, callbackId);
				    }else if(action.equals("get_singe")){
				    	// The "data" value is parsed as JSON; a missing value becomes "", which
				    	// fails to parse and leads to the null reply.
				    	String cliche = values.get("data");
				    	ArrayList<String> list = new ArrayList<String>();
				    	String code;
				    	
				    	HashMap<String, String> map = new HashMap<String, String>();
				    	try {
							JSONObject js = new JSONObject(cliche == null ? "" : cliche);
							Iterator<?> iterator = js.keys();
							int i=0;
							while(iterator.hasNext()){
								String key = iterator.next().toString();
								String value = js.getString(key);
								list.add(value);
								map.put(i+"", value);
							}
							 // The reply is the code that infoUtil.getClicheCode returns for the
							 // raw data string, sent as a quoted string.
							 code = infoUtil.getClicheCode(cliche);
							// 发送成功的回执
							view.loadUrl("javascript:_app_webview_callback_do("
									+ toJsString(callbackId) + ","
									+ toJsString(code) + ");");
						} catch (JSONException e) {
							e.printStackTrace();
							// 参数错误时回执空结果
							view.loadUrl("javascript:_app_webview_callback_do("
									+ toJsString(callbackId) + ",null);");
						}
				    	
				    }else if (action.equals("dismiss_window")) {
						// The host is notified first, and then the dialog is closed through its
						// static dismiss.
						callback.onResult("ok");
						ShopCartDialog.dismiss();
				    }

				}

				// Every qdc link returns true, so the WebView never tries to load it.
				override = true;

			} else if (parts.length == 2
					&& (parts[0].equals("http") || parts[0].equals("https"))) {
				// The link opens in MyWebViewActivity under the "url" extra, which that activity
				// reads in loadUrlFromIntent.
				Bundle bundle = new Bundle();
				bundle.putString("url", url);

				Intent intent = new Intent(context, MyWebViewActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);

				override = true;
			}

			// Links with other schemes return false and load in this view.
			return override;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
		}

		/**
		 * 发送用户信息
		 */
		private void sendUserInfo(WebView view, String fcallbackId) {
			String backId = fcallbackId;
			HashMap<String, String> values = new HashMap<String, String>();
			// The token and user id come from SPUtils_Guide under "welcomeGuide", and HashMap
			// order decides which key comes first in the JSON.
			values.put("app_token", SPUtils_Guide.getKey(context, "welcomeGuide", "token"));
			values.put("user_id", SPUtils_Guide.getKey(context, "welcomeGuide", "user_id"));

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
			String url = "javascript:_app_webview_callback_do(" + toJsString(backId)
					+ "," + jsonStr + ");";
			view.loadUrl(url);
		}

	}

	public interface ShopCartCallback {
		public void onResult(String result);
	}

}
