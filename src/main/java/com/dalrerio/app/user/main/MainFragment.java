/*
 * Builds and drives the home screen: a service grid, two ad carousels, hot and discount goods
 * grids, three board badges and a rotating home-service tip. onActivityCreated sets things up in a
 * fixed order. It binds the image cache, creates the presenter, creates the adapters and their
 * backing lists, shows cached services and ads, and then fires network requests. Public methods
 * such as onServiceLoaded, onHotGoodsLoaded and onBoardMessage receive loaded beans. They write
 * into the shared lists and flags that the adapters and click handlers read. Goods paging keeps a
 * page counter per grid, and each loaded page is appended to its list until resetGoodsLists clears
 * everything.
 */
package com.dalrerio.app.user.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseFragment;
import com.dalrerio.app.user.base.RequestCallback;
import com.dalrerio.app.user.bean.BoardMessageBean;
import com.dalrerio.app.user.bean.HomeServiceBean;
import com.dalrerio.app.user.beans.AdActivityBean;
import com.dalrerio.app.user.beans.AdBean;
import com.dalrerio.app.user.beans.LocationScaleBean;
import com.dalrerio.app.user.beans.ServiceBean;
import com.dalrerio.app.user.beans.WholeSaleBean;
import com.dalrerio.app.user.constants.DataLists;
import com.dalrerio.app.user.custom.MyGridView;
import com.dalrerio.app.user.dialog.BeanRuleDialog;
import com.dalrerio.app.user.dialog.CommonDialog;
import com.dalrerio.app.user.dialog.CustomAlertDialog;
import com.dalrerio.app.user.dialog.PopupAdDialog;
import com.dalrerio.app.user.dialog.SuggestionPopup;
import com.dalrerio.app.user.main.FavoriteSections.SectionGoodsAdapter;
import com.dalrerio.app.user.main.FavoriteSections.SectionGoodsBean;
import com.dalrerio.app.user.main.presenter.HomePresenter;
import com.dalrerio.app.user.utils.CallBackFunction;
import com.dalrerio.app.user.utils.CheckCameraPermision;
import com.dalrerio.app.user.utils.GlobalDataHelper;
import com.dalrerio.app.user.utils.MyMessageCache;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.ServiceInfoCacheUtil;
import com.dalrerio.app.user.utils.TimeUtil;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.imagecycleview.MImageCycleView;
import com.dalrerio.app.user.utils.infoUtil;
import com.dalrerio.app.user.utils.map.LocationUtils;
import com.dalrerio.app.user.utils.map.PolygonUtils;
import com.dalrerio.app.user.view.HomeGridAdapter;
import com.dalrerio.app.user.view.LoginActivity;
import com.dalrerio.app.user.view.MainFragmentActivityView;
import com.dalrerio.app.user.view.MarketAreaActivity;
import com.dalrerio.app.user.view.MyMessageActivity;
import com.dalrerio.app.user.view.MyPayActivity;
import com.dalrerio.app.user.view.NoNetWorkActivity;
import com.dalrerio.app.user.view.TranslaferActivity;
import com.dalrerio.app.user.zxing.activity.CaptureActivity;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    static final String TAG = "MainFragment";
    /**
     * Grid adapter for service names; onServiceLoaded and loadServicesAndAds give it image URLs
     * later.
     */
    private HomeGridAdapter serviceAdapter;
    @BindView(R.id.ad_view)
    MImageCycleView _mAdView;//首页滚动View普通广告
    @BindView(R.id.layout_fragment_activity_details)
    MainFragmentActivityView mainFragmentActivityView;//主页活动面板

    /**
     * Grid holding the hot goods list through hotAdapter.
     */
    @BindView(R.id.home_gridView1)
    MyGridView gvFavorite1;
    /**
     * Grid holding the discount goods list through discountAdapter.
     */
    @BindView(R.id.home_gridView4)
    MyGridView discount_gridView;
    /**
     * Service grid; onServiceLoaded picks 5 or 4 columns from the service count.
     */
    @BindView(R.id.home_gridView)
    MyGridView gridView;

    @BindView(R.id.img_layout_holiday)
    MImageCycleView img_layout_holiday;//首页节假日广告


    /**
     * The three badge layouts below are shown or hidden by onBoardMessage, and a tap opens their
     * message only while the matching flag is set.
     */
    @BindView(R.id.ll_optimization_goods)
    LinearLayout ll_optimization_goods;
    @BindView(R.id.ll_sale_guard)
    LinearLayout ll_sale_guard;
    @BindView(R.id.ll_safe_check)
    LinearLayout ll_safe_check;

    /**
     * Tapping loads the next hot-goods page; hidden while the hot list is empty.
     */
    @BindView(R.id.ll_hot_goods)
    LinearLayout ll_hot_goods;
    /**
     * Tapping loads the next discount page; hidden while the discount list is empty.
     */
    @BindView(R.id.ll_discount_goods)
    LinearLayout ll_discount_goods;

    /**
     * Label whose text and visibility onDiscountGoodsLoaded switches when a later page comes back
     * empty.
     */
    @BindView(R.id.tv_load_more_goods_message)
    TextView load_more_goods_message;

    @BindView(R.id.img_main_information)
    FrameLayout img_main_information;

    /**
     * Unread dot, set on every onResume from the message cache and hidden for guests.
     */
    @BindView(R.id.img_main_message_notify)
    ImageView img_main_message_notify;

    @BindView(R.id.tv_city_location)
    TextView tv_city_location;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Label updated by onHotGoodsLoaded, not by the discount callback.
     */
    @BindView(R.id.tv_load_more_discount_goods)
    TextView tv_load_more_discount_goods;

    /**
     * Offline panel, shown by refreshData(false) and hidden by showActivityLayout.
     */
    @BindView(R.id.rl_no_net_work_layout)
    RelativeLayout rl_no_net_work_layout;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.rd_search)
    TextView rd_search;

    @BindView(R.id.ll_three_des)
    LinearLayout ll_three_des;

    @BindView(R.id.ll_home_service)
    LinearLayout ll_home_service;

    @BindView(R.id.service_img)
    ImageView service_img;

    /**
     * Switcher cycling through tips; its child views come from the factory set in
     * initServiceAnimation.
     */
    @BindView(R.id.tv_home_service_des)
    TextSwitcher tv_home_service_des;

    /**
     * Shown once discount paging runs out; tapping it opens the suggestion popup.
     */
    @BindView(R.id.tv_no_more_goods_message)
    RelativeLayout tv_no_more_goods_message;

    private SectionGoodsAdapter discountAdapter;
    private SectionGoodsAdapter hotAdapter;
    /**
     * Set by onBoardMessage; onClick opens the badge dialog only while the matching flag is true.
     */
    boolean safetyTestShown;
    boolean afterSaleShown;
    boolean preGoodsShown;

    /**
     * Badge texts kept by onBoardMessage for the dialog shown on tap.
     */
    String safetyTestMessage;
    String afterSaleMessage;
    String preGoodsMessage;

    /**
     * Host activity set in onAttach; the cast throws ClassCastException if the fragment is
     * attached to any other activity.
     */
    MainActivity mainActivity;

    /**
     * Backing lists for the goods adapters, created in initAdapters and null before it runs.
     */
    private ArrayList<SectionGoodsBean.ResultBean> hotGoodsList;
    private ArrayList<SectionGoodsBean.ResultBean> discountGoodsList;
    /**
     * Set by onHomeServiceLoaded; false until then, so early taps on the home-service row show the
     * not-open dialog.
     */
    boolean homeServiceOpen;
    /**
     * Local store for services and ads, read at start-up and written after each successful load.
     */
    ServiceInfoCacheUtil serviceInfoCache;

    HomePresenter homePresenter;
    /*处理界面上所有请求的工具类*/

    private String stateValue = "";
    /*
     *存放全部服务的列表*/
    private ArrayList<ServiceBean.ResultBean> serviceList = new ArrayList<ServiceBean.ResultBean>();

    /**
     * Main carousel ads, first filled from the local cache, then passed to GlobalDataHelper by
     * loadAds.
     */
    private ArrayList<AdBean.ResultBean> adBeans = new ArrayList<AdBean.ResultBean>();

    private ArrayList<AdBean.ResultBean> holidayAdBeans = new ArrayList<AdBean.ResultBean>();


    /**
     * Ad codes appended from cached ads in loadServicesAndAds and handed to GlobalDataHelper with
     * the main carousel.
     */
    ArrayList<String> adCodes = new ArrayList<String>();

    ArrayList<String> holidayAdCodes = new ArrayList<String>();

    /**
     * Holds only the latest loaded page before it is appended to the shown list.
     */
    private ArrayList<SectionGoodsBean.ResultBean> hotTempGoods = new ArrayList<>();

    private ArrayList<SectionGoodsBean.ResultBean> discountTempGoods = new ArrayList<>();
    /*全部的服务名字列表*/
    private ArrayList<String> serviceNames = new ArrayList<>();

    /**
     * Image paths kept index-aligned with serviceNames.
     */
    private ArrayList<String> serviceImages = new ArrayList<>();

    /**
     * Request code whose OK result stores and shows the picked city.
     */
    private final static int REQUEST_LOCATION = 200;

    /**
     * Request code for the scanner; an OK result opens the category page.
     */
    private final static int REQUEST_CAMERA = 300;
    /*摄像头权限请求码*/
    private int cameraPermissionRequest = 1;
    private final static int REQUEST_CAMERA_PERMISSION = 400;

    /**
     * Login request codes; an OK result reopens the pay or transfer page that the guest asked for.
     */
    private final static int REQUEST_PAY_LOGIN = 410;
    private final static int REQUEST_TRANSFER_LOGIN = 420;
    /*
     * 用于存储是什么类型的服务，当点击的是主界面菜单的时候使用*/
    private int serviceMode = 1;

    /**
     * The first camera denial shows a toast and clears this flag; every later denial offers the
     * settings dialog instead.
     */
    private boolean cameraToastPending = true;

    /**
     * Position of the last tapped login-only service, passed on by onWholeSaleLoaded.
     */
    private int selectedService = 0;

    /**
     * 1-based page of discount goods; page is used the same way for hot goods, and both go back to
     * 1 on reset or pull-to-refresh.
     */
    private int discountPage = 1;

    private Handler homeHandler;

    /**
     * Memory cache sized in KB, created in onActivityCreated and shared with serviceInfoCache.
     */
    private LruCache<String, Bitmap> imageCache;

    private String searchKeyword = "";

    private String searchArea = "";

    /**
     * Receives bitmaps evicted from imageCache as soft references, which the garbage collector may
     * clear under memory pressure.
     */
    HashMap<String, SoftReference<Bitmap>> softBitmapCache = new HashMap<>();

    final int pageSize = 100;

    /**
     * Index into tips advanced by tipRunnable; wraps back to 0 after reaching tips.size().
     */
    private int tipIndex = 0;

    /**
     * Created at field initialisation, so it posts to the looper of the thread constructing the
     * fragment.
     */
    private Handler tipHandler = new Handler();

    /**
     * Cleared by stopTipRotation so that a run already in progress does not reschedule itself.
     */
    private boolean tipRunning = false;

    private List<String> tips = new ArrayList<>();

    /**
     * Each run shows the next tip and schedules the following one 3 s later. With 3 tips the index
     * goes 1, 2, 3: at 3 it shows tips[0] and resets to 0, so the next run shows tips[1].
     */
    private Runnable tipRunnable = new Runnable() {
        @Override
        public void run() {
            if (tipRunning) {
                tipIndex++;
                tv_home_service_des.setText(tips.get(tipIndex % tips.size()));
                // Resetting here keeps the index bounded; the modulo above has already chosen the
                // tip for this run.
                if (tipIndex == tips.size()) {
                    tipIndex = 0;
                }
                // Re-posts through startTipRotation, which only schedules while more than one tip
                // exists.
                startTipRotation();
            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout_ attributes on the root have no parent layout
        // params to apply to.
        View view = inflater.inflate(R.layout.fragment_main2, null);
        // Binding must happen before any @BindView field is touched, and onActivityCreated relies
        // on it.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for intents, dialogs and login checks throughout the fragment.
        mainActivity = (MainActivity) context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Balanced by unregister in onDestroy; every String posted on the default bus reaches
        // onEvent.
        EventBus.getDefault().register(this);
        // The cache must exist before serviceInfoCache, which is handed it.
        imageCache = createImageCache();
        serviceInfoCache = new ServiceInfoCacheUtil(getContext(), imageCache);

        // Creates homePresenter; every later step in this method calls into it.
        initPresenterAndRefresh();

        initServiceAnimation();

        // Must run before loadServicesAndAds and resetGoodsLists, which use the adapters and the
        // goods lists created here.
        initAdapters();

        // Shows cached services and ads at once, before any network result arrives.
        loadServicesAndAds();
        showPopupAd();
        // Posts a delayed message whose handler calls loadHomeData after 1000 ms.
        scheduleHomeRefresh();
        //延迟请求
        homePresenter.loadServiceList();
        homePresenter.loadBoards();

        // Requests the current goods page, then resetGoodsLists empties the lists, sets both pages
        // to 1 and requests page 1 of hot and discount goods.
        homePresenter.loadGoodsPage(page);
        resetGoodsLists();

        //加载首页广告 -----------------------------------------------------------------------
        loadAds();
        homePresenter.loadAdvertisements();
        homePresenter.loadWholeSale();
    }
    /**
     * 创建图片内存缓存，被移除的图片转存为软引用
     */

    LruCache<String, Bitmap> createImageCache() {
        // Heap limit in KB, matching the KB unit that sizeOf returns. With a 256 MB heap,
        // maxMemory is 262144 and the cache holds 32768 KB.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 8;
        return new LruCache<String, Bitmap>(cacheSize) {

            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                onRemoved(evicted, key, oldValue, newValue);
            }

            @Override
            protected int sizeOf(String key, Bitmap value) {
                return sizeOfBitmap(key, value);
            }

            protected int sizeOfBitmap(String key, Bitmap value) {
                // Cost of an entry in KB, so the cache limit counts memory and not entries.
                return value.getByteCount() / 1024;
            }

            protected void onRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
                // Only size evictions are copied to the soft cache; explicit removals and
                // replacements are not.
                if (evicted) {
                    softBitmapCache.put(key, new SoftReference<Bitmap>(oldValue));
                }
            }
        };
    }
    /**
     *收集事件
     */

    @Subscribe
    public void onEvent(String event) {
        // EventBus delivers on the posting thread by default, and this handler updates adapters,
        // so events must be posted from the main thread.
        Log.d(TAG, "event: " + event);
        resetGoodsLists();
    }

    /**
     * Fills serviceList from the cache and derives the names and image lists from it. With an
     * empty cache the grid falls back to the default names from DataLists and gets no images.
     * Cached ads are then loaded into adBeans and their codes appended to adCodes.
     */
    void loadServicesAndAds() {
        serviceNames.clear();
        serviceImages.clear();
        serviceInfoCache.getServiceInfo(serviceList);//存储全部的服务
        for (ServiceBean.ResultBean temp : serviceList) {
            serviceNames.add(temp.getName());
            serviceImages.add(temp.getImage());
        }
        if (serviceNames.size() == 0) {
            serviceNames.addAll(DataLists.getServiceTypes());
        } else {
            serviceAdapter.setImageUrls(serviceImages);
        }
        serviceAdapter.notifyDataSetChanged();
        serviceInfoCache.getADInfo(adBeans);
        for (AdBean.ResultBean temp : adBeans) {
            adCodes.add(temp.getAd_code());
        }
    }

    /**
     * 加载商品列表
     */

    private void resetGoodsLists() {
        hotTempGoods.clear();
        discountTempGoods.clear();
        discountGoodsList.clear();
        hotGoodsList.clear();
        discountPage = 1;
        page = 1;
        homePresenter.loadPagedGoods(discountPage);
        homePresenter.loadHotGoods(page);
        discountAdapter.notifyDataSetChanged();
        hotAdapter.notifyDataSetChanged();
    }

    /**
     *初始化presenter和下拉刷新
     */
    private void initPresenterAndRefresh() {
        // The presenter gets this fragment and is shared with the activity panel.
        homePresenter = new HomePresenter(this);
        mainFragmentActivityView.setMainFragmentPresenter(homePresenter);
        // Pull-to-refresh always takes the online path of refreshData and ends the spinner at
        // once, without waiting for the requests.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                discountPage = 1;
                page = 1;
                refreshData(true);
                refreshlayout.finishRefresh();
            }
        });
        scrollView.scrollTo(0, 0);

    }

    /**
     * Clicks on the listed views are routed by view id; an id with no case below does nothing.
     */
    @OnClick({2131690679, 2131690702, 2131690699, 2131690695, 2131690690, 2131690681, 2131690689, 2131690688,
            2131690687, 2131690683})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_search_bar:
                homePresenter.openSearch("");
                break;
            case R.id.img_main_information:
                // Guests go to login instead of the message list.
                if (mainActivity.isLogined()) {
                    startActivity(new Intent(mainActivity, MyMessageActivity.class));
                } else {
                    openLogin();
                }
                break;
            case R.id.ll_optimization_goods: {
                if (preGoodsShown) {
                    showBeanRuleDialog(preGoodsMessage, true);
                }
                break;
            }
            case R.id.ll_safe_check: {
                if (safetyTestShown) {
                    showBeanRuleDialog(safetyTestMessage, true);
                }
                break;
            }
            case R.id.ll_sale_guard: {
                if (afterSaleShown) {
                    showBeanRuleDialog(afterSaleMessage, true);
                }
                break;
            }
            case R.id.ll_home_service: {
                // Open services go to the presenter; closed ones get a notice dialog that closes
                // only on confirm.
                if (homeServiceOpen) {
                    homePresenter.openHomeMaking();
                } else {
                    CommonDialog commonDialog = new CommonDialog(mainActivity, R.style.dialog, "该服务暂未开通，敬请期待！", new CommonDialog.OnDialogClickListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                dialog.dismiss();
                            }
                        }
                    }).setTitle("提示");
                    commonDialog.show();
                }
                break;
            }
            case R.id.ll_hot_goods: {
                // The next page is appended to the current list by onHotGoodsLoaded.
                page = page + 1;
                homePresenter.loadHotGoods(page);
                break;
            }
            case R.id.ll_discount_goods: {
                discountPage = discountPage + 1;
                homePresenter.loadPagedGoods(discountPage);
                break;
            }
            case R.id.tv_no_more_goods_message: {
                openSuggestion();
                break;
            }
        }
    }

    /**
     * Opens the transfer page with a type extra, then calls openLeft.
     */
    void openTransfer() {
        Intent in = new Intent(mainActivity, TranslaferActivity.class);
        in.putExtra("type", "persion");
        startActivity(in);
        openLeft();
    }

    /**
     * If the camera check passes, the scanner starts for REQUEST_CAMERA; otherwise the first
     * denial gets a toast and later denials get the settings dialog.
     */
    void openCameraScanner() {
        if (CheckCameraPermision.isCameraCanUse()) {
            if (CheckCameraPermision.isCameraCanUse()) {
                startActivityForResult(new Intent(mainActivity, CaptureActivity.class), REQUEST_CAMERA);
            } else {
                CheckCameraPermision.getAppDetailSettingIntent(mainActivity);
            }
        } else {
            if (cameraToastPending) {
                ToastUtils.showShort(mainActivity, "您已拒绝打开摄像头权限！");
                cameraToastPending = false;
            } else {
                showCameraSettingsDialog();
            }
        }
    }

    /**
     * Opens the pay page with the same type extra as openTransfer, then calls openLeft.
     */
    void openPayPage() {
        Intent pay = new Intent(mainActivity, MyPayActivity.class);
        pay.putExtra("type", "persion");
        startActivity(pay);
        openLeft();
    }

    /**
     * Yes opens the app's settings page through CheckCameraPermision; No only closes the dialog.
     */
    private void showCameraSettingsDialog() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(mainActivity);
        builder.setMessage("您是否要重新去设置权限!");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CheckCameraPermision.getAppDetailSettingIntent(mainActivity);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(
                "取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * 打开登录界面
     */
    private void openLogin() {
        startActivity(new Intent(mainActivity, LoginActivity.class));
        openLeft();
    }

    /**
     * 存储到GridView 中
     */
    private void initAdapters() {
        // The adapter is given serviceNames, which loadServicesAndAds and onServiceLoaded later
        // change in place before calling notifyDataSetChanged.
        serviceAdapter = new HomeGridAdapter(mainActivity, serviceNames);
        gridView.setAdapter(serviceAdapter);
        // All three grids share this listener; onItemClick tells them apart by parent id.
        gridView.setOnItemClickListener(this);
        // The goods lists are created here, so resetGoodsLists and the goods callbacks must not
        // run before initAdapters.
        discountGoodsList = new ArrayList<>();
        discountAdapter = new SectionGoodsAdapter(mainActivity, discountGoodsList, false);
        discount_gridView.setAdapter(discountAdapter);
        discount_gridView.setOnItemClickListener(this);

        hotGoodsList = new ArrayList<>();
        hotAdapter = new SectionGoodsAdapter(mainActivity, hotGoodsList, true);
        gvFavorite1.setAdapter(hotAdapter);
        gvFavorite1.setOnItemClickListener(this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        /**
         * 对于该请求权限做处理。如果请求的权限是摄像头，才进行处理。
         */
        if (requestCode == cameraPermissionRequest) {
            // Only the first permission of the request is checked, and the scanner opens only when
            // it was granted.
            if (permissions[0].equals(Manifest.permission.CAMERA)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(mainActivity, CaptureActivity.class));
                    openLeft();
                }
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /*失去和获得焦点的时候做处理。比如，设置推荐动画的开始和停止 等*/

    @Override
    public void onStart() {
        super.onStart();
        // Tip rotation runs only while the fragment is started and is cancelled in onStop.
        startTipRotation();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopTipRotation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume resets the activity panel's first-visit flag, passes it the login state and
        // reloads ads.
        mainFragmentActivityView.setIs_first_come_in(true);
        mainFragmentActivityView.setLogin(mainActivity.isLogined());
        homePresenter.loadAdvertisements();
        if (mainActivity.isLogined()) {
            // The message cache is opened and closed within this call, only for logged-in users.
            MyMessageCache myMessageCache = new MyMessageCache(mainActivity);
            if (myMessageCache.ifHavdOntRead()) {
                img_main_message_notify.setVisibility(View.VISIBLE);
            } else {
                img_main_message_notify.setVisibility(View.INVISIBLE);
            }
            myMessageCache.close();
        } else {
            img_main_message_notify.setVisibility(View.INVISIBLE);
        }
    }

    private void handleServiceClick(int position) {
        // Services with id 309 or 240 need a login and load categories first, remembering the
        // position for onWholeSaleLoaded; every other service opens its detail page directly.
        if (serviceList.get(position).getId().equals("309") || serviceList.get(position).getId().equals("240")) {
            if (mainActivity.isLogined()) {
                selectedService = position;
                homePresenter.loadServiceCategories();
            } else {
                openLogin();
            }
        } else {
            homePresenter.openServiceDetail(position);
        }
    }

    private void openGoodsAt(int position, boolean isDiscount) {
        // Position indexes the list behind the tapped grid, so lists and adapters must stay in
        // step.
        String goodsId = isDiscount ? discountGoodsList.get(position).getGoods_id() : hotGoodsList.get(position).getGoods_id();
        if (MainActivity.checkNetWork(mainActivity)) {
            homePresenter.openGoodsDetail(goodsId);
        } else {
            openNoNetwork();
        }
    }

    /**
     * 设置GridView 的点击事件
     */


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.home_gridView: {
                if (mainActivity.checkNetWork(getContext())) {
                    // While serviceList is empty, such as when the grid shows the DataLists
                    // fallback names, taps are ignored.
                    if (serviceList.size() != 0) {
                        handleServiceClick(position);
                    }
                } else {
                    openNoNetwork();
                }
                break;
            }
            case R.id.home_gridView1: {
                openGoodsAt(position, false);
                break;
            }
            case R.id.home_gridView4: {
                openGoodsAt(position, true);
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the bus registered in onActivityCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 跳转没有网络的界面
     */
    private void openNoNetwork() {
        Intent intent = new Intent(mainActivity, NoNetWorkActivity.class);
        intent.putExtra("title", "网络异常");
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_LOCATION: {
                if (Activity.RESULT_OK == resultCode) {
                    // The picked city arrives in the strResult extra, is saved as the user's
                    // location city and shown.
                    String cityName = data.getStringExtra("strResult");
                    infoUtil.getInstance().setUserInfo(mainActivity, infoUtil.UserKey.LOCATION_CITY, cityName);
                    tv_city_location.setText(cityName);
                }
                break;
            }
            case REQUEST_CAMERA: {
                if (Activity.RESULT_OK == resultCode) {
                    // A successful scan opens the category page; the returned data is not read
                    // here.
                    homePresenter.openCategory();
                }
                break;
            }
            case REQUEST_CAMERA_PERMISSION: {
                if (Activity.RESULT_OK == resultCode) {
                    openCameraScanner();
                }
                break;
            }
            // After a successful login, the page the guest picked in handleMenuAction opens.
            case REQUEST_PAY_LOGIN: {
                if (Activity.RESULT_OK == resultCode) {
                    openPayPage();
                }
                break;
            }
            case REQUEST_TRANSFER_LOGIN: {
                if (Activity.RESULT_OK == resultCode) {
                    openTransfer();
                }
                break;
            }
        }
    }

    public void refresh(boolean networkState) {
        refreshData(networkState);
    }

    /**
     * Online, this re-requests every home section, resets the goods lists and shows the activity
     * panel. loadGoodsPage uses the current page before resetGoodsLists sets it back to 1.
     * Offline, it shows the no-network panel and the panel's empty state.
     */
    public void refreshData(boolean networkState) {
        if (networkState) {

            scheduleHomeRefresh();
            homePresenter.loadAdvertisements();
            homePresenter.loadGoodsPage(page);
            homePresenter.loadServiceList();
            resetGoodsLists();
            loadAds();
            homePresenter.loadWholeSale();
            showActivityLayout();

        } else {
            rl_no_net_work_layout.setVisibility(View.VISIBLE);
            mainFragmentActivityView.setNoActivityLayout(View.VISIBLE);
            mainFragmentActivityView.setActivityContentLayout(View.GONE);
            mainFragmentActivityView.setTvNextLayout(View.GONE);
        }


    }

    /**
     * Attaches to the popup's static submit button right after show, and sends the text in
     * inputText at the moment of the tap.
     */
    private void openSuggestion() {
        SuggestionPopup.show(mainActivity);
        SuggestionPopup.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homePresenter.sendServiceMessage(SuggestionPopup.inputText.getText().toString());
            }
        });
    }

    /**
     * Only the first result is used, and PolygonUtils shared state is cleared first. Each area
     * entry is split on a comma into two numbers: entry 0 becomes the market point and every later
     * entry a polygon vertex, so "a,b" gives (a, b).
     */
    public void onLocationScaleLoaded(LocationScaleBean bean) {
        PolygonUtils.clear();
        LocationScaleBean.ResultBean resultBean = bean.getResult().get(0);
        PolygonUtils.setArea_name(resultBean.getShipping_area_name());
        for (int i = 0; i < resultBean.getArea_lng_lat().size(); i++) {
            String str[] = resultBean.getArea_lng_lat().get(i).split(",");
            if (i == 0) {
                //取第一个值做为中心点
                PolygonUtils.setMarket_point(Double.valueOf(str[0]), Double.valueOf(str[1]));
            } else {
                PolygonUtils.add(Double.valueOf(str[0]), Double.valueOf(str[1]));
            }
        }
        tv_city_location.setText(resultBean.getShipping_area_name());
        // Checks the current position against the polygon just built; a location failure is
        // ignored.
        LocationUtils.getCurLocation(mainActivity, new RequestCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> response) {
                double cur_lat = Double.valueOf(response.get("cur_lat"));
                double cur_lon = Double.valueOf(response.get("cur_lon"));
                PolygonUtils.PointLatLng pointLatLng = new PolygonUtils.PointLatLng(cur_lat, cur_lon);
                if (!PolygonUtils.IsInside(pointLatLng)) {
                    Toast.makeText(mainActivity, "你现在所处位置不在配送范围", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });

    }

    /**
     * 设置活动列表是否显示
     *
     * @param display 1.显示 其他不显示
     */
    public void setActivityVisibility(String display) {
        // Only the string "1" shows the panel; any other value removes it from layout.
        if (display.equals("1")) {
            mainFragmentActivityView.setVisibility(View.VISIBLE);
        } else {
            mainFragmentActivityView.setVisibility(View.GONE);
        }
    }


    public void doNothing() {

    }

    public void onWholeSaleLoaded(WholeSaleBean wholeSaleBean) {
        // Forwards the bean with the full service list and the position stored by
        // handleServiceClick.
        homePresenter.openVegetableActivity(wholeSaleBean, serviceList, selectedService);
    }

    /**
     * An empty page after page 1 hides the "more" label, while an empty page 1 keeps it. For
     * example, page 3 returning 0 items hides the label and leaves the list unchanged. Page 1
     * returning 0 shows the label, but the hot row is hidden because the list is empty.
     */
    public void onHotGoodsLoaded(SectionGoodsBean bean) {

        hotTempGoods.clear();
        if (bean.getResult().size() == 0 && page > 1) {
            //没有数据提示
            tv_load_more_discount_goods.setText("没有更多数据");
            tv_load_more_discount_goods.setVisibility(View.GONE);
        } else {
            tv_load_more_discount_goods.setText("点击查看更多");
            tv_load_more_discount_goods.setVisibility(View.VISIBLE);
        }
        hotTempGoods.addAll(bean.getResult());
        hotGoodsList.addAll(hotTempGoods);
        if (hotGoodsList.size() == 0) {
            ll_hot_goods.setVisibility(View.GONE);
        } else {
            ll_hot_goods.setVisibility(View.VISIBLE);
        }
        hotAdapter.notifyDataSetChanged();
    }

    /**
     * 主页活动加载
     */
    public void onActivityLoaded(AdActivityBean adActivityBean) {
        mainFragmentActivityView.updateActivityData(adActivityBean);
    }

    /**
     * @description 加载服务
     */

    public void onServiceLoaded(ServiceBean bean) {
        // Replaces the services and rebuilds names and full image URLs by prefixing the host. The
        // column count follows divisibility by 5: 10 services give 5 columns, 7 give 4. The list
        // is then saved so the next start can show it from cache.
        serviceList.clear();
        serviceList.addAll(bean.getResult());
        serviceNames.clear();
        serviceImages.clear();
        for (int i = 0; i < serviceList.size(); i++) {
            serviceNames.add(serviceList.get(i).getName());
            serviceImages.add("http://www.shop.example/" + serviceList.get(i).getImage());
        }
        if (serviceList.size() % 5 == 0) {
            gridView.setNumColumns(5);
        } else {
            gridView.setNumColumns(4);
        }
        serviceAdapter.setImageUrls(serviceImages);
        serviceAdapter.notifyDataSetChanged();

        //保存服务内容到本地
        serviceInfoCache.saveServiceInfo(serviceList);
    }

    public void onDiscountGoodsLoaded(SectionGoodsBean bean) {
        // Responses with any status other than 1 are ignored. An empty page after page 1 swaps the
        // "more" label for the no-more layout, whose tap opens the suggestion popup.
        if (bean.getStatus() == 1) {
            discountTempGoods.clear();
            if (bean.getResult().size() == 0 && discountPage > 1) {
                load_more_goods_message.setText("没有更多数据");
                load_more_goods_message.setVisibility(View.GONE);
                tv_no_more_goods_message.setVisibility(View.VISIBLE);
            } else {
                tv_no_more_goods_message.setVisibility(View.GONE);
                load_more_goods_message.setVisibility(View.VISIBLE);
                load_more_goods_message.setText("点击查看更多");
            }
            discountTempGoods.addAll(bean.getResult());
            discountGoodsList.addAll(discountTempGoods);
            if (discountGoodsList.size() == 0) {
                ll_discount_goods.setVisibility(View.GONE);
            } else {
                ll_discount_goods.setVisibility(View.VISIBLE);
            }
            discountAdapter.notifyDataSetChanged();
        }
    }

    /*
     * 根据点击选项处理相应功能 1、二维码扫描，2轻松付 ，3传递人 )
     */
    public void handleMenuAction(String menuAction) {
        /**
         * 对于转账和轻松付因为需要登录才能实现其操作并实现下一步的导向，所以对其进行登录判断，而二维码扫描不需要所以不需要对其进行登录判断
         */
        serviceMode = Integer.parseInt(menuAction);
        // Integer.parseInt throws NumberFormatException on a non-numeric action. Scanning needs no
        // login; for a guest, mode 2 uses the pay login code and any other non-1 mode uses the
        // transfer code.
        if (serviceMode != 1 && !mainActivity.isLogined()) {
            // A guest who chooses pay or transfer logs in first; onActivityResult then opens it.
            Intent intent = new Intent(mainActivity, LoginActivity.class);
            startActivityForResult(intent, serviceMode == 2 ? REQUEST_PAY_LOGIN : REQUEST_TRANSFER_LOGIN);
        } else {
            /**
             * 二维码扫描
             */
            if (serviceMode == 1) {

                // The same camera check and denial handling as openCameraScanner.
                if (CheckCameraPermision.isCameraCanUse()) {
                    if (CheckCameraPermision.isCameraCanUse()) {
                        startActivityForResult(new Intent(mainActivity, CaptureActivity.class), REQUEST_CAMERA);
                    } else {
                        CheckCameraPermision.getAppDetailSettingIntent(mainActivity);
                    }
                } else {
                    if (cameraToastPending) {
                        ToastUtils.showShort(mainActivity, "您已拒绝打开摄像头权限！");
                        cameraToastPending = false;
                    } else {
                        showCameraSettingsDialog();
                    }
                }
            }
            /**
             * 轻松付
             */
            else if (serviceMode == 2) {
                // Even for a logged-in user, a missing stored user_id sends them to login, and the
                // pay page opens from onActivityResult.
                String JSessionIdentify = SPUtils_Guide.getKey(mainActivity, "welcomeGuide", "user_id");
                if (JSessionIdentify.equals("")) {
                    startActivityForResult(new Intent(mainActivity, LoginActivity.class), REQUEST_PAY_LOGIN);
                } else {
                    openPayPage();
                }
            }
            /**
             * 传递人
             */
            else {
                openTransfer();
            }

        }
    }

    /**
     * Requests the main carousel and then the holiday carousel with different pid values. The main
     * callback saves the ads to the local cache, and the holiday callback hides its view when no
     * ads came back.
     */
    public void loadAds() {
        Map<String, String> params = new HashMap<>();
        params.put("pid", "1");
        params.put("sid", "");
        params.put("cid", "");
        params.put("city", "");
        params.put("target", "0");
        GlobalDataHelper.getADToFillView(mainActivity, params, adBeans, adCodes, _mAdView, new CallBackFunction() {
            @Override
            public void todo() {
                serviceInfoCache.saveADInfo(adBeans);
            }
        });
        ///节假日广告
        Map<String, String> holidayParams = new HashMap<>();
        holidayParams.put("pid", "8");
        holidayParams.put("sid", "");
        holidayParams.put("cid", "");
        holidayParams.put("city", "");
        holidayParams.put("target", "0");
        GlobalDataHelper.getHolidayADToFillView(mainActivity, holidayParams, holidayAdBeans, holidayAdCodes, img_layout_holiday, new CallBackFunction() {
            @Override
            public void todo() {
                if (holidayAdBeans.size() == 0) {
                    img_layout_holiday.setVisibility(View.GONE);
                } else {
                    img_layout_holiday.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 显示选定的城市；界面还未创建或没有选过城市时不改变
     */
    public void setLocationCity(String city) {
        if (tv_city_location != null && city != null && !city.equals("")) {
            tv_city_location.setText(city);
        }
    }

    public void setStateValue(String stateValue) {
        this.stateValue = stateValue;
    }

    public Intent getIntent() {
        return null;
    }

    /**
     * Returns the field itself, so callers see and can change the same list the service grid uses.
     */
    public ArrayList<ServiceBean.ResultBean> getServiceList() {
        return serviceList;
    }

    public void setImageCache(LruCache<String, Bitmap> imageCache) {
        this.imageCache = imageCache;
    }

    public void onBoardMessage(BoardMessageBean board) {
        // Each of the three sections is shown only for is_show "1". A hidden badge becomes
        // INVISIBLE, keeping its space, and the whole row is GONE only when none is shown.
        if (board.getResult().getAfter_sale().getIs_show().equals("1")) {
            //显示售后保障
            afterSaleShown = true;
            afterSaleMessage = board.getResult().getAfter_sale().getMessage();
            ll_sale_guard.setVisibility(View.VISIBLE);
        } else {
            afterSaleShown = false;
            ll_sale_guard.setVisibility(View.INVISIBLE);
        }

        if (board.getResult().getPre_goods().getIs_show().equals("1")) {
            //显示事前调优
            preGoodsShown = true;
            preGoodsMessage = board.getResult().getPre_goods().getMessage();
            ll_optimization_goods.setVisibility(View.VISIBLE);
        } else {
            preGoodsShown = false;
            ll_optimization_goods.setVisibility(View.INVISIBLE);
        }

        if (board.getResult().getSafety_test().getIs_show().equals("1")) {
            //显示安全检测
            safetyTestMessage = board.getResult().getSafety_test().getMessage();
            safetyTestShown = true;
            ll_safe_check.setVisibility(View.VISIBLE);
        } else {
            safetyTestShown = false;
            ll_safe_check.setVisibility(View.INVISIBLE);
        }

        if (safetyTestShown || preGoodsShown || afterSaleShown) {
            ll_three_des.setVisibility(View.VISIBLE);
        } else {
            ll_three_des.setVisibility(View.GONE);
        }
    }

    public void onHomeServiceLoaded(HomeServiceBean homeServiceBean) {
        //修改服务的开启状态
        if (homeServiceBean.getResult().getIs_open() == 0) {
            homeServiceOpen = false;
        } else {
            homeServiceOpen = true;
        }

        //显示是否被隐藏
        if (homeServiceBean.getResult().getIs_show() == 0) {
            ll_home_service.setVisibility(View.GONE);
        } else {
            ll_home_service.setVisibility(View.VISIBLE);
        }

        // Messages replace the previous tips, which startTipRotation and tipRunnable cycle through.
        stopTipRotation();
        // Clearing comes after stopTipRotation, because stop only acts while more than one tip is
        // held.
        tips.clear();
        for (int i = 0; i < homeServiceBean.getResult().getList().size(); i++) {
            tips.add(homeServiceBean.getResult().getList().get(i).getMessage());
        }

        // A single tip is added twice so the list reaches two entries and startTipRotation, which
        // needs more than one, still runs. For example, ["A"] becomes ["A", "A"].
        if (homeServiceBean.getResult().getList().size() <= 1 && homeServiceBean.getResult().getList().size() > 0) {
            tips.add(homeServiceBean.getResult().getList().get(0).getMessage());

        }
        startTipRotation();

        //图标图片加载 更新
        if (MainActivity.isValidContextForGlide(mainActivity)) {
            Glide.with(mainActivity).load(homeServiceBean.getResult().getLogo_img()).into(service_img);
        }
    }

    public void dismissSuggestion(String result) {
        SuggestionPopup.popupWindow.dismiss();
    }

    private void showBeanRuleDialog(String content, boolean save) {
        // Like SuggestionPopup, this relies on static views set by show; the update view only
        // closes the popup.
        BeanRuleDialog.show(mainActivity, content, save, 3);
        BeanRuleDialog.updateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BeanRuleDialog.popupWindow.dismiss();
            }
        });
    }

    private void initServiceAnimation() {
        tv_home_service_des.setInAnimation(AnimationUtils.loadAnimation(mainActivity, R.anim.slide_in_bottom));
        tv_home_service_des.setOutAnimation(AnimationUtils.loadAnimation(mainActivity, R.anim.slide_out_top));
        // The switcher asks this factory for its child views; each is a centred, 3-line,
        // middle-ellipsised blue label.
        tv_home_service_des.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {

                TextView tv = new TextView(mainActivity);
                //设置文本的最大行数
                tv.setMaxLines(3);
                //设置字体大小
                tv.setTextSize(14);
                //设置字体颜色
                tv.setTextColor(Color.BLUE);
                //设置省略号
                tv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                //设置居中
                tv.setGravity(Gravity.CENTER);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);

                params.gravity = Gravity.CENTER;
                tv.setLayoutParams(params);
                tv.setPadding(25, 0, 25, 0);
                return tv;
            }
        });
    }

    public void startTipRotation() {
        // With one tip or none nothing is scheduled. Removing pending callbacks first keeps at
        // most one tipRunnable queued, so repeated calls do not speed up the rotation.
        if (tips.size() > 1) {
            tipHandler.removeCallbacks(tipRunnable);
            tipRunning = true;
            tipHandler.postDelayed(tipRunnable, 3000);
        }
    }

    public void stopTipRotation() {
        // Uses the same size test as startTipRotation; with one tip or none it changes nothing.
        if (tips.size() > 1) {
            tipRunning = false;
            tipHandler.removeCallbacks(tipRunnable);
        }
    }


    private void scheduleHomeRefresh() {
        // A new handler on each call, bound to the calling thread's looper; message 100 after one
        // second triggers loadHomeData.
        homeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 100) {
                    homePresenter.loadHomeData();
                }
            }
        };
        homeHandler.sendEmptyMessageDelayed(100, 1000);
    }

    private void updateTips() {
        if (tips.size() == 1) {
            tv_home_service_des.setText(tips.get(0));
            tipIndex = 0;
        }
        if (tips.size() > 1) {
            tipHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_home_service_des.setText(tips.get(0));
                    tipIndex = 0;
                }
            }, 1000);

            tv_home_service_des.setInAnimation(AnimationUtils.loadAnimation(mainActivity, R.anim.slide_in_bottom));
            tv_home_service_des.setOutAnimation(AnimationUtils.loadAnimation(mainActivity, R.anim.slide_out_top));
            startTipRotation();
        }
    }

    private void showPopupAd() {
        // Shows the popup ad at most once per day. The stored date is compared with today and
        // written before the dialog opens.
        String today = SPUtils_Guide.getKey(mainActivity, "welcomeGuide", "pop_ad");
        String nowDay = TimeUtil.getToday();
        if (!today.equals(nowDay)) {
            SPUtils_Guide.putKey(mainActivity, "welcomeGuide", "pop_ad", nowDay);
            PopupAdDialog dialog = new PopupAdDialog();
            dialog.show(mainActivity.getFragmentManager(), "");
        }
    }

    @OnClick(R.id.tv_sousuodidian)
    void onClickMarketLocation(View v) {
        // Started through the activity, so no result comes back to this fragment's
        // onActivityResult.
        mainActivity.startActivity(new Intent(mainActivity, MarketAreaActivity.class));
    }

    /**
     * Reverses the offline layout set in refreshData(false).
     */
    private void showActivityLayout() {
        rl_no_net_work_layout.setVisibility(View.GONE);
        mainFragmentActivityView.setActivityContentLayout(View.VISIBLE);
        mainFragmentActivityView.setNoActivityLayout(View.GONE);
    }


}
