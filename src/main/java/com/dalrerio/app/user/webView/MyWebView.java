package com.dalrerio.app.user.webView;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.dialog.CustomAlertDialog;
import com.dalrerio.app.user.utils.CheckWXIsUsed;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.ListMenuUtil;
import com.dalrerio.app.user.utils.OpenExtralMap;
import com.dalrerio.app.user.utils.PermissionCheck;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.infoUtil;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;
import com.dalrerio.app.user.view.LoginActivity;
import com.dalrerio.app.user.view.NewAddTheAddress;
import com.dalrerio.app.user.view.OnLineOrderActivity;
import com.dalrerio.app.user.view.PayWayPopup;
import com.dalrerio.app.user.view.WalletPayDialog;
import com.dalrerio.app.user.view.WeChatPayLauncher;
import com.dalrerio.app.user.view.PayCallback;
import com.dalrerio.app.user.view.OrderShareDialog;
import com.dalrerio.app.user.view.PayPasswordPopup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看网页，自定义MyWebView，可以对WebView的事件进行监听
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class MyWebView extends WebView {
	// 本应用自己的网页所在的主机，只有这些网页能取得用户信息
	private static final List<String> APP_PAGE_HOSTS = Arrays.asList("www.shop.example", "shop.example", "www.mall.example",
			"www.app.example", "www.app-host.example", "www.homeservice.example", "www.service-shop.example");
	ListMenuUtil menuUtil ;
	/**
	 * goto_login records each callback id here, with the id as both key and value.
	 */
	HashMap<String, String> callBackIds = new HashMap<>();
	/**
	 * Owning activity, set by every constructor before initSettings runs. It serves as the context
	 * for dialogs and intents and as the target for loading and title updates.
	 */
	MyWebViewActivity activity = null;
	/**
	 * Set only by the two TextView constructors; when it is null, received page titles are
	 * ignored.
	 */
	private TextView titleView;
	/**
	 * Makes the loading indicator appear only for the first tracked load of this instance; after
	 * that only onPageFinished touches it.
	 */
	private boolean loadedOnce = false;
	/**
	 * Id of the most recent qdc request, overwritten by every request. Click listeners that read
	 * it get its value at click time, not at the time the popup opened.
	 */
	private String callBackId;
	/**
	 * Final flag that every constructor sets to true.
	 */
	final boolean initialized;
	/**
	 * Filled by goto_prize_share from the win_id parameter; starts empty.
	 */
	private String winId = "";

	@SuppressLint("NewApi")
	public MyWebView(MyWebViewActivity context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
		super(context, attrs, defStyleAttr, privateBrowsing);
		initialized = true;
		// activity must be assigned before initSettings, because ListMenuUtil is built from it
		// there.
		activity = context;
		initSettings();
	}

	public MyWebView(MyWebViewActivity context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initialized = true;
		activity = context;
		initSettings();
	}

	public MyWebView(MyWebViewActivity context, AttributeSet attrs) {
		super(context, attrs);
		initialized = true;
		activity = context;
		initSettings();
	}

	public MyWebView(MyWebViewActivity context, TextView titleview) {
		super(context);
		initialized = true;
		activity = context;
		titleView = titleview;
		initSettings();
	}

	public MyWebView(MyWebViewActivity context, TextView titleview, String key) {
		super(context);
		initialized = true;
		activity = context;
		titleView = titleview;
		initSettings();
	}

	@SuppressLint("NewApi")
	private void initSettings() {
		menuUtil =   new ListMenuUtil(activity);
		// JavaScript must be on for both directions of the bridge: pages navigating to qdc URLs
		// and the app calling back through javascript: URLs.
		this.getSettings().setJavaScriptEnabled(true);
		// PageWebViewClient decides which navigations this view loads itself and which the app
		// handles.
		this.setWebViewClient(new PageWebViewClient());
		// 接收网页标题并显示在标题栏
		this.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				if (titleView != null) {
					titleView.setText(title);
				}
			}
		});
		// Allows the WebView to load file URLs.
		this.getSettings().setAllowFileAccess(true);
		this.getSettings().setSupportZoom(true);
		this.getSettings().setBuiltInZoomControls(true);
		// 设置可以通过脚本打开浏览器
		this.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// 开启DOM storage API 功能
		this.getSettings().setDomStorageEnabled(true);
		this.getSettings().setDatabaseEnabled(true);
		this.getSettings().setUseWideViewPort(true);// html 的meta viewport 属性
		// 设置滚动条样式
		this.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		// LOAD_DEFAULT uses cached responses while they are valid and fetches from the network
		// otherwise.
		this.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); // 设置缓冲的模式
		// 设置WebView的用户代理字符串。
		this.getSettings().setUserAgentString("guanjia_800 (android/1.0)");

		// setDisplayZoomControls exists only from API 11. Older systems hide the on-screen zoom
		// buttons by reflection in setZoomControlGone instead.
		if (Build.VERSION.SDK_INT >= 11) { // 不显示webview缩放按钮
			this.getSettings().setDisplayZoomControls(false);
		} else {
			setZoomControlGone(this);
		}
	}

	public void loadUrl(String uri) {
		// Every plain loadUrl counts as tracked. This includes the javascript: callbacks, but
		// loadedOnce stops them from showing the indicator again.
		loadUrlTracked(uri, true);
	}

	public void loadUrlTracked(String uri, boolean track) {
		// The load is started before the flag check. A call with track false loads without ever
		// showing the indicator.
		super.loadUrl(uri);
		if (track && !loadedOnce) {
			loadedOnce = true;
			activity.setLoadingVisible(true);
		}
	}

	public void loadData(String data, String mimeType, String encoding) {
		// The blank page loaded by onReceivedError also comes through here; it shows the indicator
		// only if nothing was loaded before.
		loadDataTracked(data, mimeType, encoding, true);
	}

	public void loadDataTracked(String data, String mimeType, String encoding, boolean track) {
		super.loadData(data, mimeType, encoding);
		if (track && !loadedOnce) {
			loadedOnce = true;
			activity.setLoadingVisible(true);
		}
	}

	/**
	 * 隐藏webview缩放按钮
	 *
	 * @param localWebView 要隐藏缩放按钮的WebView
	 */
	public void setZoomControlGone(View localWebView) {
		try {
			// Replaces WebView's private zoom controller with one whose controls are GONE. If the
			// field does not exist on this platform, NoSuchFieldException is printed and the
			// default buttons stay.
			Field localField = WebView.class.getDeclaredField("mZoomButtonsController");
			localField.setAccessible(true);
			ZoomButtonsController localZoomButtonsController =
					new ZoomButtonsController(localWebView);
			localZoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try {
				localField.set(localWebView, localZoomButtonsController);
			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
			} catch (IllegalAccessException ex) {
				ex.printStackTrace();
			}
		} catch (SecurityException ex) {
			ex.printStackTrace();
		} catch (NoSuchFieldException ex) {
			ex.printStackTrace();
		}
	}

	public class PageWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			// Runs for every finished page, including the blank error page, so the indicator is
			// hidden even after a failed load.
			activity.setLoadingVisible(false);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Stops the failed load and swaps in an empty HTML page so the WebView's built-in
			// error page never shows. The failing URL is then passed to the activity's title
			// handler.
			view.stopLoading();
			view.clearView();
			view.loadData("<html><head></head><body></body></html>", "text/html", "utf-8");
			activity.onTitleReceived(failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true keeps the WebView from loading the URL itself; only the final else
			// branch lets it continue.
			url = url.trim();
			String[] pArray = url.split("://");

			Log.e("_app_uri", url);
			// 解析协议体 qdc://动作/callBackId/参数
			if (pArray.length == 2 && pArray[0].equals("qdc")) {
				// 获取协议体后面的参数
				pArray = pArray[1].split("/");
				Log.e("iba", "pArray===" + pArray.toString());
				// Without a callback id segment nothing runs, but the URL is still consumed by the
				// return true below.
				if (pArray.length > 1) {
					// 分段处理后获得的字符串
					String actionType = pArray[0];
					callBackId = pArray[1];

					HashMap<String, String> paramesMap = new HashMap<String, String>();
					Log.e("iba", "paramesMap===" + paramesMap);

					// 有第三段参数串时，解码后放置在paramesMap
					if (pArray.length >= 3) {
						String paramesStr = pArray[2];
						try {
							// The whole segment is decoded once here, so the example becomes
							// "money=10&sn=A1". Each value is then decoded a second time below, so
							// a value that must contain "&" or "=" has to be encoded twice.
							paramesStr = URLDecoder.decode(paramesStr, "UTF-8");
							Log.e("okciba", "paramesStr===" + paramesStr);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						String ppArray[] = paramesStr.split("&");

						for (String ppstr : ppArray) {
							// 每一项形如 key=value
							Log.e("_app_ppp-->>> ", ppstr);

							// Only pairs that split into exactly two parts are stored. "a=b=c" is
							// dropped, and "flag" or "k=" are dropped too, since split discards
							// trailing empty strings. For a repeated key the last value wins.
							String kv[] = ppstr.split("=");
							String k = kv[0];
							String v = "";
							if (kv.length == 2) {
								try {
									v = kv[1];
									v = URLDecoder.decode(v, "UTF-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								paramesMap.put(k, v);
							}
							Log.e("k v-->>> ", k + "::" + v);
						}
					}
					// 用户单击登录并跳转到登录页面，用户完成登录操作
					if (actionType.equals("goto_login")) {
						// The id is stored both here and in user info under CALL_BACKID before
						// LoginActivity starts with request code 2002.
						callBackIds.put(callBackId, callBackId);
						Intent intent = new Intent(activity, LoginActivity.class);
						infoUtil.getInstance().setUserInfo(activity, infoUtil.UserKey.CALL_BACKID, callBackId);
						activity.startActivityForResult(intent, 2002);
						return true;
					} else if (actionType.equals("get_userinfo")) {
						// 本页面不是本应用自己的网页时不交出用户信息
						Uri page = Uri.parse(String.valueOf(activity.getIntent().getStringExtra("url")).trim());
						if (("https".equals(page.getScheme()) || "http".equals(page.getScheme())) && APP_PAGE_HOSTS.contains(page.getHost())) {
							sendCallbackToPage(view, callBackId);
						} else {
							view.loadUrl("javascript:_app_webview_callback_do('" + callBackId + "',null);");
						}
						return true;
					} else if (actionType.equals("get_singe")) {
						String dataString = paramesMap.get("data");
						// A request without a data parameter is answered with null instead of a
						// value.
						if (dataString == null) {
							view.loadUrl("javascript:_app_webview_callback_do('" + callBackId + "',null);");
							return true;
						}
						Log.e("okc", "data" + dataString.toString());
						ArrayList list = new ArrayList();
						HashMap map = new HashMap();
						try {
							// The data must parse as a JSON object; malformed input throws
							// JSONException, and the page receives null in the catch below.
							JSONObject   jsonObject   =  new JSONObject(dataString);

							// 遍历所有的key，取出对应的值
							for (Iterator iterator = jsonObject.keys(); iterator.hasNext(); ) {
								String  element = iterator.next().toString();
								String	jsonValue =  jsonObject.getString(element);
								list.add(jsonValue);
								map.put(0 + "", jsonValue);
							}

							String  str=  infoUtil.getClicheCode(dataString);
		
							Log.e("iba", "----str=====" + dataString.toString());
							// The string from getClicheCode is placed inside single quotes in the
							// JavaScript call.
							view.loadUrl("javascript:_app_webview_callback_do('" + callBackId + "','"+str+"');");

						} catch (JSONException e) {
							e.printStackTrace();
							view.loadUrl("javascript:_app_webview_callback_do('" + callBackId + "',null);");
						}

						return true;
					} else if (actionType.equals("gotoBuy")) {
						// 不做处理
						return true;
					}
					else if (actionType.equals("close")) {
						activity.finish();
						return true;
					}
					// 用户跳转到支付方式弹框
					else if (actionType.equals("pay")) {
						// Parameters the page omitted come back as null here. PayWayPopup's
						// buttons are static, so each pay request replaces the listeners set by
						// the one before.
						String money = paramesMap.get("money");
						String title = paramesMap.get("title");
						String content = paramesMap.get("content");
						String notifyUrl = paramesMap.get("url");
						String order_sn = paramesMap.get("sn");
						String pay_way = paramesMap.get("payway");
						Log.e("okciba", "pay_way===" + pay_way + paramesMap.toString());
						Log.e("discount_id", infoUtil.getUserInfo(activity, infoUtil.UserKey.DISCOUNT_ID));
						PayWayPopup.show(activity);

						// payway为1时才显示btnPayReciveGood按钮
						if ("1".equals(pay_way)) {
							Log.d("ibaokc", "111----pay_way====" + pay_way);
							PayWayPopup.btnPayReciveGood.setVisibility(View.VISIBLE);

						} else {
							PayWayPopup.btnPayReciveGood.setVisibility(View.GONE);
							Log.e("ibaokc", "0000----pay_way====" + pay_way);
						}

						PayWayPopup.btnPayReciveGood.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Reports pay-on-delivery to the server, then opens the order page
								// and finishes this activity without waiting for the response.
								requestOrderStatus(order_sn);

								PayWayPopup.popupWindow.dismiss();
								Intent intentOrder = new Intent(activity, OnLineOrderActivity.class);
								intentOrder.putExtra("order_sn", "" + order_sn);
								activity.startActivity(intentOrder);
								activity.finish();

							}
						});
						//支付宝
						PayWayPopup.btnTakeZfb.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// The result is passed to the page as a JavaScript object literal.
								// For example, status 1 with message "ok" loads
								// javascript:_app_webview_callback_do('cb7',{'code':1,'msg':'ok'});
								new OrderShareDialog(activity, money, order_sn, activity.getResources().getString(R.string.order_title), activity.getResources().getString(R.string.order_title), "1", new PayCallback((MyWebView) view, callBackId) {
											@Override
											public void onPayResult(int status, String errorInfo, String out_trade_no) {
												String js = "{'code':" + status + ",'msg':'" + errorInfo + "'}";
												String javascriptStr = "javascript:_app_webview_callback_do('" + getCallBackId() + "'," + js + ");";
												view.loadUrl(javascriptStr);
											}
										}
								);
								PayWayPopup.popupWindow.dismiss();
							}
						});
						//微信支付
						PayWayPopup.btnPickWx.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {

								// 判断微信是否安装
								boolean bl = CheckWXIsUsed.isWeixinAvilible(activity);
								if (bl) {
									infoUtil.getInstance().setUserInfo(activity, infoUtil.UserKey.WIN_ORDER_SN, order_sn);
									new WeChatPayLauncher(activity, money, order_sn, activity.getResources().getString(R.string.order_title),
											activity.getResources().getString(R.string.order_title), "1",null,null,null,null,null,null);

								} else {
									Log.e("okc-okc", "您还没有安装微信，请先安装微信客户端");
									Toast.makeText(activity, "您还没有安装微信，请先安装微信客户端", Toast.LENGTH_SHORT).show();
									Intent intent = new Intent(activity, OnLineOrderActivity.class);
									intent.putExtra("order_sn", order_sn);
									activity.startActivity(intent);
									activity.finish();
								}
								PayWayPopup.popupWindow.dismiss();
								activity.finish();

							}
						});


						//个人账户支付
						PayWayPopup.btnPersional.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View view) {
								// Opens the wallet dialog with the stored mobile number and the
								// amount, then closes the payment-method popup straight away.
								// Commit asks for the pay password; cancel opens the order page.
								String userMobile =infoUtil.getUserInfo(activity, infoUtil.UserKey.USER_MOBILE);
								WalletPayDialog.show(activity);
								WalletPayDialog.orderAccountView.setText("" + userMobile);
								WalletPayDialog.orderMoneyView.setText(money);
								Log.e("pay_way", "---pay_way+=====" + pay_way);
								WalletPayDialog.commitButton.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										new PayPasswordPopup(activity, 0, "1", money, order_sn);
										PayWayPopup.popupWindow.dismiss();
									}
								});

								WalletPayDialog.cancelButton.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(activity, OnLineOrderActivity.class);
										intent.putExtra("order_sn", order_sn);
										activity.startActivity(intent);
										activity.finish();
									}
								});

								PayWayPopup.popupWindow.dismiss();

							}
						});
						//取消支付
						PayWayPopup.btnCancel.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View view) {
								// Cancelling leaves the order unpaid and shows it on the order
								// page.
								PayWayPopup.popupWindow.dismiss();
								Intent intent = new Intent(activity, OnLineOrderActivity.class);
								intent.putExtra("order_sn", order_sn);
								activity.startActivity(intent);
								activity.finish();
							}
						});
						return true;
					}
					//跳转到添加地址页面
					else if (actionType.equals("add_address")) {

						Intent intent = new Intent(activity, NewAddTheAddress.class);
						intent.putExtra("from", "webview");
						intent.putExtra("opra", "add");
						// The callback id is saved under ADDRESS_CALL_BACKID before
						// NewAddTheAddress starts with request code 2000. edit_address below does
						// the same with request code 1222 and passes an aid.
						infoUtil.getInstance().setUserInfo(activity, infoUtil.UserKey.ADDRESS_CALL_BACKID, callBackId);

						Log.e("ibaokc", "----callBackId====" + infoUtil.getUserInfo(activity, infoUtil.UserKey.ADDRESS_CALL_BACKID));
						activity.startActivityForResult(intent, 2000);
						return true;
					}
				 else if (actionType.equals("get_location")) {
						// Like click_home, goto_price and goto_yuyue_after, this action is
						// consumed with no native step and no callback to the page.
						return true;
					}
					//退出应用程序
					else if (actionType.equals("double_click")) {
						Toast.makeText(activity, "退出程序", Toast.LENGTH_LONG).show();
						// Ends the whole process right after the toast is queued.
						System.exit(0);
						return true;
					} else if (actionType.equals("click_home")) {
						return true;

					}
					//启动拨打电话的窗口
					else if (actionType.equals("call_phone")) {

						// check() may start a permission request. While permission is missing, the
						// dialog's confirm button creates a PermissionCheck instead of placing the
						// call.
						if (check()) {
							String phoneString = paramesMap.get("phone");
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneString));
							activity.startActivity(intent);
							return true;
						} else {
							CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
							builder.setMessage("拨打电话权限未开启，是否重新去设置权限!");
							builder.setTitle("提示");
							builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									new PermissionCheck(activity);
									dialog.dismiss();
								}
							});
							builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});

							builder.create().show();
						}
						return true;

					}
					// 打开外部地图导航到指定坐标
					else if (actionType.equals("goto_map")) {
						String lng = paramesMap.get("lng");
						String lat = paramesMap.get("lat");
						Log.e("okciba", "lng===" + lng + "---lat===" + lat + "-----" + paramesMap.toString());

						// Target coordinates come from the page and the starting point from the
						// stored LATITUDE and LONGITUDE. Latitude is passed before longitude.
						new OpenExtralMap(activity, lat, lng, infoUtil.getUserInfo(activity, infoUtil.UserKey.LATITUDE).toString(), infoUtil.getUserInfo(activity, infoUtil.UserKey.LONGITUDE).toString());
						return true;

					}else if(actionType.equals("goto_price")){
						return  true;
					}else if(actionType.equals("goto_yuyue_after")){
						return  true;

					} else if (actionType.equals("edit_address")) {
						//编辑地址信息
						String aid = paramesMap.get("aid");

						Log.e("dfgfdh", "========" + callBackId);
						infoUtil.getInstance().setUserInfo(activity, infoUtil.UserKey.ADDRESS_CALL_BACKID, callBackId);
						Intent intent = new Intent(activity, NewAddTheAddress.class);
						intent.putExtra("from", "webview");
						intent.putExtra("opra", "edit");
						intent.putExtra("aid", aid);
						activity.startActivityForResult(intent, 1222);
						return true;
						//分享奖品
					}  else if (actionType.equals("goto_prize_share")) {

						String  prizeId =  paramesMap.get("prize_id");
                         // Kept in the field; only the prize name and id are passed on to
                         // sharePrize.
                         winId =  paramesMap.get("win_id");
						String prize_name = paramesMap.get("prize_name");
						sharePrize(prize_name, prizeId);
						return true;
					}

					else if (actionType.equals("refresh")) {
						Intent intent = new Intent(activity, OnLineOrderActivity.class);
						// Returns RESULT_OK to the activity that started this one, then closes the
						// page.
						activity.setResult(Activity.RESULT_OK, intent);
						activity.finish();
						return true;
					}


				}
				// Unknown qdc actions are consumed silently, with no callback to the page.
				return true;
				//解析协议体 http://
			} else if (pArray.length == 2 && (pArray[0].equals("http") || pArray[0].equals("https"))) {
				// The link opens in a new MyWebViewActivity with the URL as its "url" extra, so
				// this view keeps its page. That extra is also what get_userinfo checks in the new
				// activity.
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				Intent intent = new Intent(activity, MyWebViewActivity.class);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			} else {
				// Other schemes, such as about: or file:, are left for the WebView to handle
				// itself.
				return false;
			}

			return true;
		}


	}



	/**
	 * 判断是否已获得拨打电话权限，未获得时按需申请
	 * @return 已获得权限时为true
	 */
	public boolean check()   {

		// Returns whether CALL_PHONE is granted right now. A request started here finishes
		// asynchronously, so this call still returns false.
		boolean hasPermmision = true;
		int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
		//如果没有获取相应的权限，则申请获取
		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			hasPermmision = false;
			//判断是否需要向用户解释，为什么要申请该权限
			boolean shouldRequest =  ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE);
			// The system dialog is requested with request code 1 only when no rationale is
			// advised; otherwise nothing is requested here.
			if(!shouldRequest){
				ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE, }, 1);
			}
		}
		return hasPermmision;
	}

	private void sendCallbackToPage(WebView view, String callBackId) {

		HashMap<String, String> callbackData = new HashMap<>();

		// Both values come from the "welcomeGuide" store. HashMap does not fix the key order, so
		// the two fields may appear in either order.
		callbackData.put("app_token", SPUtils_Guide.getKey(activity,"welcomeGuide","token").toString());
		callbackData.put("user_id", SPUtils_Guide.getKey(activity,"welcomeGuide","user_id").toString());

		String jsonStr = "{";

		int length = 0;
		for (Object tempKey : callbackData.keySet()) {
			String key = tempKey.toString();
			if (length > 0) {
				jsonStr += ",";
			}

			// Produces, for example, {"app_token":"t1","user_id":"42"}. Values are inserted
			// between quotes as they are.
			jsonStr += "\"" + key + "\":\"" + (String) callbackData.get(key) + "\"";

			length++;
		}

		jsonStr += "}";

		// The JSON text goes into the call unquoted, so the page receives an object, not a string.
		String javascriptStr = "javascript:_app_webview_callback_do('" + callBackId + "'," + jsonStr + ");";
		view.loadUrl(javascriptStr);
		Log.e("iba", "----javascriptStr=====" + javascriptStr);

	}

	//向服务器提交订单号，并提示返回的信息
	private void requestOrderStatus(final String order_sn){
		Map<String, String> params =   new HashMap<String, String>();
		// buildParamsHasSign adds the signature the server expects to the token and order number.
		params.put("app_token", (String)SPUtils_Guide.getKey(activity,"welcomeGuide","token"));
		params.put("order_sn",order_sn);
		ServiceBuilder.getOrderServices()
				.payOnArrival(RequestParamUtil.buildParamsHasSign(params))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new ObserverHandleError() {
					@Override
					public void onNext(String value) {
						JSonHelper.ResponseBean responseBean =  new JSonHelper.ResponseBean(activity,  value);
						ToastUtils.show(activity,responseBean.getMsg(),2000);


					}

				});
	}



	/**
	 * 分享奖品
	 * @param prize_name 奖品名称
	 * @param prizeId 奖品id
	 */
	public void sharePrize(String prize_name, String prizeId) {
		Toast.makeText(activity, "分享后请 直接返回示例商城！", Toast.LENGTH_LONG).show();
		// The shared link is built from prizeId; the prize name appears only in the title.
		String site = "https://www.shop.example/index.php/Appview1/Picture/share_prize/prize_id/"+prizeId;
		UMWeb web = new UMWeb(site);
		web.setTitle("恭喜您中奖啦！" + prize_name);//标题
		web.setThumb(new UMImage(activity, R.mipmap.logo));  //缩略图
		web.setDescription("大家快来下单，下单立即可抽奖，更多的奖品等着你来拿哦！");//描述
		// Offers WeChat, WeChat Moments, QQ and Qzone. shareListener reports how the share ended.
		new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE)
				.withMedia(web)
				.setCallback(shareListener).open();
	}

	/**
	 * Shared by every share this view starts. Only onError and onCancel tell the user anything;
	 * onResult only logs.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("分享", "platform " + platform);
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			if (t != null) {
				// A "not installed" message maps to a toast for the platform: WEIXIN and
				// WEIXIN_CIRCLE share one message, QQ and QZONE each have their own. Every other
				// error is only logged.
				if (String.valueOf(t.getMessage()).contains("没有安装应用") && (platform.toString().equals("WEIXIN") || platform.toString().equals("WEIXIN_CIRCLE"))) {
					Toast.makeText(activity, "您还没有安装微信，请先安装微信客户端!", Toast.LENGTH_SHORT).show();
				} else if (String.valueOf(t.getMessage()).contains("没有安装应用") && platform.toString().equals("QQ")) {
					Toast.makeText(activity, "您还没有安装QQ，请先安装QQ!", Toast.LENGTH_SHORT).show();
				} else if (String.valueOf(t.getMessage()).contains("没有安装应用") && platform.toString().equals("QZONE")) {
					Toast.makeText(activity, "您还没有安装QQ空间，请先安装QQ空间!", Toast.LENGTH_SHORT).show();
				}
				Log.d("分享", "throw:" + t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();

		}
	};
}
