/*
 * Hosts the app's bottom-tab shell: four tab layouts switch between a home fragment, a
 * customer-service chat, a shopping cart fragment and a personal center fragment. The three
 * fragments share one container and are shown or hidden inside one fragment transaction per
 * switch. Login state is read from preferences on create and refreshed through isLogined on each
 * resume. Tabs that need a login start LoginActivity for a result, and onActivityResult reopens
 * that tab when the result is OK. A presenter loads cart and chat data and calls back into the
 * public methods here (loginJMessage, openServiceChat, onAssignCustomer, the dialog methods). The
 * cart badge follows an EventBus event, and the selected tab survives recreation through the saved
 * state bundle.
 */
package com.dalrerio.app.user.main;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.bumptech.glide.util.Util;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.dalrerio.app.user.JMessage.activity.ChatActivity;
import com.dalrerio.app.user.JMessage.database.UserEntry;
import com.dalrerio.app.user.JMessage.entity.Event;
import com.dalrerio.app.user.JMessage.entity.EventType;
import com.dalrerio.app.user.JMessage.utils.SharePreferenceManager;
import com.dalrerio.app.user.JMessage.utils.ToastUtil;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.bean.FriendListBean;
import com.dalrerio.app.user.beans.AssginCustomerBean;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.main.presenter.MainPresenter;
import com.dalrerio.app.user.main.beans.JChatBean;
import com.dalrerio.app.user.utils.AppManager;
import com.dalrerio.app.user.utils.ConfigInfo;
import com.dalrerio.app.user.utils.CustomDialog;
import com.dalrerio.app.user.utils.LogUtils;
import com.dalrerio.app.user.utils.NetUtils;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.SharedUtils;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.infoUtil;
import com.dalrerio.app.user.view.LoginActivity;
import com.dalrerio.app.user.view.NoNetworkFragment;
import com.dalrerio.app.user.zxing.activity.CaptureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements ShoppingCartFragment.CartChangeListener {
	/**
	 * Request codes passed to startActivityForResult when a tab needs login; onActivityResult
	 * matches the cart, me and chat codes to decide which tab to reopen.
	 */
	private static final int REQUEST_CART_LOGIN = 430;
	private static final int REQUEST_SERVICE_LOGIN = 440;
	private static final int REQUEST_ME_LOGIN = 450;
	private static final int REQUEST_CHAT_LOGIN = 460;

	@BindView(R.id.main_home_iv)
	ImageView homeImage;
	@BindView(R.id.main_class_iv)
	ImageView classImage;
	@BindView(R.id.main_discount_iv)
	ImageView discountImage;
	@BindView(R.id.main_me_iv)
	ImageView meImage;
	@BindView(R.id.main_home_tv)
	TextView homeText;
	@BindView(R.id.main_class_tv)
	TextView classText;
	@BindView(R.id.main_discount_tv)
	TextView discountText;
	@BindView(R.id.main_me_tv)
	TextView meText;
	@BindView(R.id.tv_main_goods_unm)
	TextView tv_main_goods_unm;//购物车产品数量
	/**
	 * Each fragment is created on first show and kept afterward; a null field means it was never
	 * added, which is how the show methods choose between add and show.
	 */
	private MainFragment mainFragment;
	private ShoppingCartFragment shoppingCartFragment;
	private PersonalCenterFragment personalCenterFragment;
	private NoNetworkFragment noNetworkFragment;
	@BindView(R.id.top_title)
	CustomTopView top_title;
	/**
	 * Starts true so the first connected callback counts as a reconnect and triggers a home
	 * refresh and a location load.
	 */
	private boolean wasDisconnected = true;
	private CustomDialog serviceDialog;
	private MessageReceiver messageReceiver;
	/**
	 * Set true in onResume and false in onPause; being static, it can be read from other classes
	 * without an instance.
	 */
	public static boolean isForeground = false;
	public static final String MESSAGE_KEY = "message";
	public static final String EXTRAS_KEY = "extras";
	public static final String TITLE_KEY = "title";
	public static final String TEST_ACTION = "com.dalrerio.app.user.jpushdemo.TestActivity";
	/**
	 * Cached login flag; tab selection, the service chat and the cart badge all branch on it.
	 */
	private boolean loggedIn = false; //登录状态
	String adminImageUrl = "";

	/**
	 * Filled by onAssignCustomer with two entries per call, the current user then the assigned
	 * admin; repeated calls append further pairs.
	 */
	private List<FriendListBean> friendList = new ArrayList<>(); //好友集合

	private boolean loaded = false;

	private boolean initialized = true;
	MainPresenter presenter;

	// 在静态代码块中设置Header和Footer的创建器
	static {
		// Runs once when the class loads, so every SmartRefreshLayout created afterward in the
		// process gets these header and footer defaults, not only those in this screen.
		SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
			@Override
			public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
				layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);//全局设置主题颜色
				return new ClassicsHeader(context);//指定为经典Header
			}
		});

		SmartRefreshLayout.setDefaultRefreshFooterCreator(new com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator() {
			@Override
			public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
				//指定为经典Footer
				return new ClassicsFooter(context).setDrawableSize(20);
			}
		});
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main2);
		AppManager.getAppManager().addActivity(this);
		// Binding must follow setContentView because it looks the views up in the inflated layout.
		ButterKnife.bind(this);
		// The guard keeps a second register call from throwing, since EventBus rejects registering
		// the same subscriber twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		presenter = new MainPresenter(this);
		// Only sets the flag to true; a false preference leaves the default false, and onResume
		// overwrites it before any tab is shown.
		boolean isLogin = SPUtils_Guide.getBoolean(this, "welcomeGuide", "isLogin");
		if (isLogin) {
			loggedIn = true;
		}
		registerMessageReceiver();  // used for receive msg
		initTopBar();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A login screen finishing with RESULT_OK reopens the tab that sent the user there; any
		// other result leaves the current view unchanged.
		switch (requestCode) {
			case REQUEST_CART_LOGIN:
				if (Activity.RESULT_OK == resultCode) {
					showCartFragment(getSupportFragmentManager().beginTransaction());
				}
				break;
			case REQUEST_ME_LOGIN:
				if (Activity.RESULT_OK == resultCode) {
					showPersonalCenterFragment(getSupportFragmentManager().beginTransaction());
				}
				break;
			case REQUEST_CHAT_LOGIN:
				if (Activity.RESULT_OK == resultCode) {
					startCustomerService();
				}
				break;
			default:
				break;
		}
		// Every result, including the login codes handled above, is also passed on to the home
		// fragment once it exists.
		if (null != mainFragment) {
			mainFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	void showCartFragment(FragmentTransaction transaction) {

		// The no-network placeholder appears only when offline and the cart was never created;
		// once created, the cart is shown even offline. Example: first visit offline gives the
		// placeholder, a later online visit adds the cart.
		if (!NetUtils.isConnected(getApplicationContext()) && null == shoppingCartFragment) {
			showNoNetworkFragment(transaction);
		} else if (null != shoppingCartFragment) {
			transaction.show(shoppingCartFragment);
		} else {
			shoppingCartFragment = new ShoppingCartFragment();
			transaction.add(R.id.fl_main, shoppingCartFragment);
		}
		// commitAllowingStateLoss lets this run from the onActivityResult path without throwing
		// after state was saved; the change may be lost if the activity is then recreated.
		transaction.commitAllowingStateLoss();
	}

	void showPersonalCenterFragment(FragmentTransaction transaction) {

		// An existing fragment is told to refresh its login display before being shown again,
		// since login may have changed while it was hidden.
		if (null != personalCenterFragment) {
			personalCenterFragment.updateLoginState();
			transaction.show(personalCenterFragment);
		} else {
			personalCenterFragment = new PersonalCenterFragment();
			transaction.add(R.id.fl_main, personalCenterFragment);
		}
		transaction.commitAllowingStateLoss();
	}

	@Override
	protected void onDestroy() {
		// Undoes the receiver registered in onCreate; Glide requests are paused only when
		// isValidContextForGlide accepts this activity and the call is on the main thread.
		unregisterReceiver(messageReceiver);
		if (isValidContextForGlide(this) && Util.isOnMainThread()) {
			Glide.with(this).pauseRequests();
		}
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * Creates a new receiver on each call and overwrites the field, so it must run once per
	 * instance to match the single unregister in onDestroy.
	 */
	public void registerMessageReceiver() {
		messageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(TEST_ACTION);
		registerReceiver(messageReceiver, filter);
	}

	@Override
	public void onCartChanged(String status) {
		// Only the status "ok" triggers a cart reload; a null status throws a NullPointerException
		// here.
		if (status.equals("ok")) {
			presenter.loadCart();
		}
	}

	/**
	 * Logs in with the credentials from the presenter's response; on response code 0 it caches the
	 * password and the avatar path (null when there is no avatar file) and saves a UserEntry for
	 * the user name and app key. Non-zero codes do nothing, and a failing save is swallowed.
	 */
	public void loginJMessage(JChatBean bean) {
		JMessageClient.login(bean.getResult().getU_username(), bean.getResult().getU_password(), new BasicCallback() {
			@Override
			public void gotResult(int responseCode, String responseMessage) {
				if (responseCode == 0) {
					SharePreferenceManager.setCachedPsw(bean.getResult().getU_password());
					UserInfo myInfo = JMessageClient.getMyInfo();
					File avatar = myInfo.getAvatarFile();
					if (avatar != null) {
						SharePreferenceManager.setCachedAvatarPath(avatar.getAbsolutePath());
					} else {
						SharePreferenceManager.setCachedAvatarPath(null);
					}
					String userName = myInfo.getUserName();
					String appKey = myInfo.getAppKey();
					try {
						new UserEntry(userName, appKey).save();
					} catch (Exception e) {
					}
				}
			}
		});
	}

	/**
	 * Targets the chat at the response's from_id with the logged-in user's app key, posts a
	 * createConversation event, then starts ChatActivity with an empty draft. Any exception shows
	 * a busy toast instead; the dialog is dismissed on both paths, so startCustomerService must
	 * have created it first.
	 */
	public void openServiceChat(JChatBean bean) {
		SPUtils_Guide.getBoolean(this, "welcomeGuide", "isLogin");

		Intent intent1 = new Intent();
		intent1.putExtra("targetId", bean.getResult().getFrom_id());
		try {
			intent1.putExtra("targetAppKey", JMessageClient.getMyInfo().getAppKey());
			Conversation conv1 = Conversation.createSingleConversation(bean.getResult().getFrom_id(), JMessageClient.getMyInfo().getAppKey());
			EventBus.getDefault().post(new Event.Builder().setType(EventType.createConversation).setConversation(conv1).build());

			Conversation conv = conv1;
			// Both branches start ChatActivity with the same extras; the null branch also posts a
			// second conversation event.
			if (conv == null) {
				//如果对就Conversation为null就重新拿一个
				Conversation conv2 = Conversation.createSingleConversation(bean.getResult().getFrom_id(), JMessageClient.getMyInfo().getAppKey());
				EventBus.getDefault().post(new Event.Builder().setType(EventType.createConversation).setConversation(conv2).build());
				intent1.putExtra("draft", "");
				intent1.setClass(MainActivity.this, ChatActivity.class);
				startActivity(intent1);
			} else {
				intent1.putExtra("draft", "");
				intent1.setClass(MainActivity.this, ChatActivity.class);
				startActivity(intent1);
			}
			serviceDialog.dismiss();
		} catch (Exception e) {
			ToastUtil.shortToast(MainActivity.this, "客服正忙，请稍后再试！");
			serviceDialog.dismiss();
		}
	}

	public Context getContext() {
		return this;
	}

	/**
	 * serviceDialog is created only in startCustomerService, so these two methods need the service
	 * tab to have been opened first.
	 */
	public void showServiceDialog() {
		serviceDialog.show();
	}

	public void dismissServiceDialog() {
		serviceDialog.dismiss();
	}

	/**
	 * Stores the admin as chat target with an "a_" prefix (admin id 12 becomes "a_12"), saves the
	 * nickname, builds the avatar URL from a fixed host plus the returned image path, then appends
	 * the current user and the admin to friendList.
	 */
	public void onAssignCustomer(AssginCustomerBean bean) {
		infoUtil.getInstance().setUserInfo(MainActivity.this, infoUtil.UserKey.TAGET_ID, "a_" + bean.getResult().getAdmin_id());
		infoUtil.getInstance().setUserInfo(MainActivity.this, infoUtil.UserKey.TARGET_NICK_NAME, bean.getResult().getNickname());
		adminImageUrl = "http://www.mall.example/" + bean.getResult().getImg();
		friendList.add(new FriendListBean(infoUtil.getInstance().getUserInfo(MainActivity.this, infoUtil.UserKey.USER_ID), infoUtil.getInstance().getUserInfo(MainActivity.this, infoUtil.UserKey.HEAD_PIC), infoUtil.getInstance().getUserInfo(MainActivity.this, infoUtil.UserKey.NICK_NAME)));
		friendList.add(new FriendListBean(bean.getResult().getAdmin_id(), adminImageUrl, bean.getResult().getNickname()));
	}

	/**
	 * Updates tab icons, queues hides for every fragment, then shows the chosen one in the same
	 * transaction. Tab 1 never commits, so those hides do not apply and the visible fragment stays
	 * while chat opens; tabs 2 and 3 commit only through the show methods, so when a login screen
	 * is launched instead, the hides are dropped too.
	 */
	public void selectTab(int tabIndex) {
		updateTabImages(tabIndex);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		hideAllFragments(transaction);

		// Index 0 is home, 1 customer service, 2 cart and 3 personal center, matching
		// currentPosition.
		switch (tabIndex) {
			case 0://首页
				initTopBar();

				if (null != mainFragment) {
					transaction.show(mainFragment);

				} else {
					mainFragment = new MainFragment();
					transaction.add(R.id.fl_main, mainFragment);//动态向activity中加入fragment， 前为添加view的id，后为需要添加fragment实例
				}
				transaction.commitAllowingStateLoss();
				break;
			case 1://客服
				if (loggedIn) {
					startCustomerService();
				} else {
					startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_SERVICE_LOGIN);
				}
				break;
			case 2://购物车
				hideCartTopBar();
				if (!loggedIn) {
					startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_CART_LOGIN);
				} else {
					showCartFragment(transaction);
				}
				break;
			case 3://我的
				hideTopBar();
				if (loggedIn) {
					showPersonalCenterFragment(transaction);
				} else {
					startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_ME_LOGIN);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Coordinates are concatenated with an empty string, so they are stored as decimal text, for
	 * example 21.95 as "21.95".
	 */
	public void saveLocation(Location location) {
		SharedUtils.put(MainActivity.this, ConfigInfo.LATITUDE, "" + location.getLatitude());
		SharedUtils.put(MainActivity.this, ConfigInfo.LONGITUDE, "" + location.getLongitude());
	}

	/**
	 * Delivered on the main thread so the badge can be updated directly. The text is always set,
	 * but the badge shows only when logged in with a positive count; a count of 0, or any count
	 * while logged out, hides it.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ValueHolders.IntValue event) {
		tv_main_goods_unm.setText(event.value + "");
		if (loggedIn && event.value > 0) {
			tv_main_goods_unm.setVisibility(View.VISIBLE);
		} else {
			tv_main_goods_unm.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Merges the new extras into the original intent instead of replacing it, so onResume's
		// read of fromOtherUI sees the latest value.
		getIntent().putExtras(intent);
	}

	/**
	 * Selected tab index, set to 0, 2 or 3 by onClick; onResume reselects it, and it is saved
	 * across recreation.
	 */
	int currentPosition = 0;
	int defaultPosition = 1;

	@Override
	protected void onResume() {
		super.onResume();
		// Logged out forces the home tab and clears the chatLogin preference; logged in reloads
		// chat in mode 0 and the cart.
		loggedIn = isLogined();
		if (!loggedIn) {
			currentPosition = 0;
			SPUtils_Guide.putBoolean(this, "welcomeGuide", "chatLogin", false);
		} else {
			presenter.loadJChat(0);
			presenter.loadCart();
		}
		String tabIndex = getIntent().getStringExtra("fromOtherUI");
		// fromOtherUI "1" sends the user home; because the extra stays on the intent, later
		// resumes also return home until a new intent replaces it.
		if (tabIndex != null && tabIndex.equals("1")) {
			currentPosition = 0;

		}
		selectTab(currentPosition);
		// selectTab(0) has just assigned mainFragment if it was null, so the field is set when the
		// stored city is passed in.
		if (currentPosition == 0) {
			mainFragment.setLocationCity(infoUtil.getInstance().getUserInfo(this, infoUtil.UserKey.LOCATION_CITY));
		}
		isForeground = true;
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restores the tab before super; onResume later reselects it.
		currentPosition = savedInstanceState.getInt("position");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the selected tab under "position" for onRestoreInstanceState.
		outState.putInt("position", currentPosition);
	}

	/**
	 * Sets the bar's colors, title, left city label and right search text, then hides it, so the
	 * home tab shows no top bar.
	 */
	private void initTopBar() {
		setTopBackGround2(getResources().getDrawable(R.color.colorBlue));
		top_title.setBackgroundColor(getResources().getColor(R.color.colorBlue));

		top_title.setTitleContent(null, getResources().getColor(R.color.colorWhite), null, null);
		top_title.setLeftContent("[钦州]", null, null);
		top_title.setRightContent("搜索", null, null);
		top_title.setVisibility(View.GONE);
	}

	private void hideTopBar() {
		setTopBackGround(R.color.colorBlue);
		top_title.setVisibility(View.GONE);
	}

	private void hideCartTopBar() {
		setTopBackGround(R.color.colorBlue);
		top_title.setBackgroundColor(getResources().getColor(R.color.colorBlue));

		top_title.setVisibility(View.GONE);
	}

	/**
	 * Fragments never created are skipped; hiding only queues the operation, so nothing changes
	 * until the caller commits.
	 */
	public void hideAllFragments(FragmentTransaction transaction) {
		if (null != noNetworkFragment) {
			transaction.hide(noNetworkFragment);
		}
		if (null != mainFragment) {
			transaction.hide(mainFragment);
		}
		if (null != shoppingCartFragment) {
			transaction.hide(shoppingCartFragment);
		}
		if (null != personalCenterFragment) {
			transaction.hide(personalCenterFragment);
		}
	}

	/**
	 * Highlights the chosen tab's icon and label in blue and resets the others; there is no case 1
	 * because startCustomerService sets the service highlight itself, and other values change
	 * nothing.
	 */
	private void updateTabImages(int page) {
		switch (page) {
			case 0:
				homeImage.setImageResource(R.mipmap.home_bg);
				classImage.setImageResource(R.mipmap.call_me);
				discountImage.setImageResource(R.mipmap.cart_bg);
				meImage.setImageResource(R.mipmap.my_center);
				homeText.setTextColor(getResources().getColor(R.color.colorBlue));
				classText.setTextColor(getResources().getColor(R.color.text_button_bg));
				discountText.setTextColor(getResources().getColor(R.color.text_button_bg));
				meText.setTextColor(getResources().getColor(R.color.text_button_bg));
				break;
			case 2:
				homeImage.setImageResource(R.mipmap.home);
				classImage.setImageResource(R.mipmap.call_me);
				discountImage.setImageResource(R.mipmap.cart);
				meImage.setImageResource(R.mipmap.my_center);
				homeText.setTextColor(getResources().getColor(R.color.text_button_bg));
				classText.setTextColor(getResources().getColor(R.color.text_button_bg));
				discountText.setTextColor(getResources().getColor(R.color.colorBlue));
				meText.setTextColor(getResources().getColor(R.color.text_button_bg));
				break;
			case 3:
				homeImage.setImageResource(R.mipmap.home);
				classImage.setImageResource(R.mipmap.call_me);
				discountImage.setImageResource(R.mipmap.cart_bg);
				meImage.setImageResource(R.mipmap.my_center_bg);
				homeText.setTextColor(getResources().getColor(R.color.text_button_bg));
				classText.setTextColor(getResources().getColor(R.color.text_button_bg));
				discountText.setTextColor(getResources().getColor(R.color.text_button_bg));
				meText.setTextColor(getResources().getColor(R.color.colorBlue));
				break;
			default:
				break;
		}
	}

	/**
	 * The service layout leaves currentPosition unchanged, so after chat closes, onResume
	 * reselects the previous tab; it is also the only tab that checks the network first and shows
	 * a toast when offline.
	 */
	@Override
	@OnClick({R.id.main_home_layout, R.id.main_class_layout, R.id.main_discount_layout, R.id.main_me_layout})
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.main_home_layout:
				currentPosition = 0;
				selectTab(currentPosition);
				break;
			case R.id.main_class_layout:
				if (!checkNetWork(this)) {
					ToastUtils.showShort(this, "网络链接异常，无法启动管家！");
				} else {
					startCustomerService();
				}
				break;
			case R.id.main_discount_layout:
				currentPosition = 2;
				selectTab(currentPosition);
				break;
			case R.id.main_me_layout:
				currentPosition = 3;
				selectTab(currentPosition);
				break;
			default:
				break;
		}

	}

	/**
	 * Handles request code 1 for the camera: when the first result grants it, CaptureActivity
	 * starts and OpenLeft runs. When denied and the system will no longer show a rationale, a
	 * dialog points the user to settings and the method returns without calling super; otherwise
	 * super runs. Other codes are ignored.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		LogUtils.d("permissions=" + permissions.length);
		LogUtils.d("grantResults=" + grantResults.length);
		switch (requestCode) {
			case 1: {
				LogUtils.d("permissions=" + permissions.length);
				LogUtils.d("grantResults=" + grantResults.length);
				// The length check comes first, so an empty result array, as for a cancelled
				// request, falls to the denied branch.
				if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.CAMERA) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Intent intent = new Intent(this, CaptureActivity.class);
					startActivity(intent);
					OpenLeft();
				} else {
					// Permission Denied
					if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
						new AlertDialog.Builder(this)
								.setMessage("该拍摄、视频需要赋予访问打开摄像头的权限，不开启将无法正常工作！,要正常使用，请到设置，权限管理，重新开启。")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).create().show();
						return;
					}
				}
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Does not commit; showCartFragment commits the same transaction afterwards.
	 */
	private void showNoNetworkFragment(FragmentTransaction transaction) {
		if (null != noNetworkFragment) {
			transaction.show(noNetworkFragment);
		} else {
			noNetworkFragment = new NoNetworkFragment();
			transaction.add(R.id.fl_main, noNetworkFragment);
		}
	}

	// 切换到客服标签，未登录时先跳转登录
	private void startCustomerService() {

		// Highlights the service tab directly, since updateTabImages has no case for index 1.
		homeImage.setImageResource(R.mipmap.home);
		classImage.setImageResource(R.mipmap.call_me_bg);
		discountImage.setImageResource(R.mipmap.cart_bg);
		meImage.setImageResource(R.mipmap.my_center);
		homeText.setTextColor(getResources().getColor(R.color.text_button_bg));
		classText.setTextColor(getResources().getColor(R.color.colorBlue));
		discountText.setTextColor(getResources().getColor(R.color.text_button_bg));
		meText.setTextColor(getResources().getColor(R.color.text_button_bg));


		// When logged in, a new cancelable wait dialog replaces the field and is the one
		// openServiceChat and the dismiss method later close; loadJChat is called with 1 here
		// against 0 in onResume.
		if (!loggedIn) {  //判别为未登录状态
			startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_CHAT_LOGIN); //未登录状态跳转登录
		} else {  //登录状态
			serviceDialog = new CustomDialog(this, "正在进入客服，请稍后...");
			serviceDialog.setCancelable(true);
			serviceDialog.show();
			presenter.loadJChat(1);
		}

	}

	//网络状态改变
	@Override
	protected void onCheckNetWorkStatusChange(boolean isConnected) {
		// Only the first connected callback after a disconnect acts: it refreshes home when that
		// tab is selected and reloads location. Going offline marks the disconnect and calls
		// refresh(false) on home if it exists.
		super.onCheckNetWorkStatusChange(isConnected);
		if (isConnected) {
			if (wasDisconnected) {
				wasDisconnected = false;
				if (currentPosition == 0) {  //首页重新加载
					mainFragment.refresh(true);
				}
				presenter.loadLocation();

			}
		} else {
			wasDisconnected = true;
			if (null != mainFragment) {
				mainFragment.refresh(false);
			}

		}

	}

	/**
	 * 自定义接收器
	 */
	public class MessageReceiver extends BroadcastReceiver {

		/**
		 * Matches the custom action registered in registerMessageReceiver and takes no action on
		 * it.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (TEST_ACTION.equals(intent.getAction())) {
			}
		}
	}
}
