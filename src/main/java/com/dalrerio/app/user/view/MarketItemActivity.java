/*
 * The screen lists a shop's goods by category, with a cart bar, an ad banner and a pull-to-refresh
 * goods list. onCreate reads the intent extras and builds the two presenters. It then checks the
 * network and, if online, sets up the category list, the goods list and the cart list, and starts
 * loading ads and the cart. The presenters report back through the public callbacks
 * onCategoriesLoaded, onGoodsLoaded and onCartLoaded. Paging state (pageIndex, isLoaded,
 * lastVisiblePosition) and categoryId are shared by the scroll listener, the refresh listeners and
 * those callbacks. Items are added to the cart through EventBus GoodsSpecData events and the
 * ShopCartWebView callback.
 */
package com.dalrerio.app.user.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.adapter.CartListAdapter;
import com.dalrerio.app.user.adapter.MarketItemAdapter;
import com.dalrerio.app.user.adapter.XAdapter;
import com.dalrerio.app.user.adapter.base.ViewHolder;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.beans.AdBean;
import com.dalrerio.app.user.beans.GoodsBean;
import com.dalrerio.app.user.beans.GoodsCategoryBean;
import com.dalrerio.app.user.beans.GoodsSpecData;
import com.dalrerio.app.user.beans.M_CartListBean;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.presenter.CartPresenter;
import com.dalrerio.app.user.presenter.MarketItemPresenter;
import com.dalrerio.app.user.utils.AddCartAnimation;
import com.dalrerio.app.user.utils.CustomDialog;
import com.dalrerio.app.user.utils.GlobalDataHelper;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.StringUtils;
import com.dalrerio.app.user.utils.imagecycleview.MImageCycleView;
import com.dalrerio.app.user.utils.infoUtil;
import com.dalrerio.app.user.webView.ShopCartWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Binds views with ButterKnife and registers on EventBus for the lifetime between onCreate and
 * onDestroy; implements ShopCartCallback so onResult is told when a web-view add-to-cart finishes.
 */
public class MarketItemActivity extends BaseActivity implements ShopCartWebView.ShopCartCallback{

    /*******************************View********************************/
    @BindView(R.id.lv_classify)
    ListView lv_classify;// 商品分类

    /**
     * Shown together with the goods content when online; checkNetworkAndLoad keeps exactly one of
     * this and no_net_work_layout visible.
     */
    @BindView(R.id.scrollableLayout)
    ScrollableLayout mScrollLayout;
    @BindView(R.id.ll_goods_list)
    LinearLayout ll_goods_list;// 购物车列表布局
    @BindView(R.id.ll_search_no_data)
    LinearLayout ll_search_no_data;// 购物车没有商品时提示按钮布局
    @BindView(R.id.tv_pay_now)
    TextView tv_pay_now;// 去结算按钮
    @BindView(R.id.tv_total_price)
    TextView tv_total_price;// 合计
    @BindView(R.id.rl_cart_bar)
    RelativeLayout rl_cart_bar;// 购物车合计布局
    @BindView(R.id.lv_items)
    ListView lv_cartItems;// 购物车列表

    @BindView(R.id.recyclerView)
    RecyclerView goods_list;// 对应分类商品列表
    @BindView(R.id.rl_main)
    RelativeLayout rl_main;// 主页面
    @BindView(R.id.img_to_cart)
    ImageView img_to_cart;// 购物车图片
    @BindView(R.id.tv_goods_unm)
    TextView tv_goods_unm;// 购物车商品数量
    @BindView(R.id.no_net_work_layout)
    RelativeLayout no_net_work_layout;// 没有网络提示界面布局
    @BindView(R.id.tv_reload_layout)
    TextView tv_reload_layout;// 没有网络提示界面刷新

    @BindView(R.id.ad_view)
    MImageCycleView ad_view;// 广告栏
    /**
     * Drives both paging paths: a refresh reloads page 1 through refreshGoods, and a load-more
     * requests the next page through loadMoreGoods.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout ptrl;
    @BindView(R.id.top_title)
    CustomTopView top_title;// 自定义顶部布局

    /*******************************Adapter********************************/
    XAdapter<GoodsCategoryBean.ResultBean> categoryAdapter;// 分类适配器
    /**
     * Built in initCartList over cartManager's item list and redrawn in onCartLoaded.
     */
    private CartListAdapter cartAdapter;// 购物车适配器
    /**
     * Receives cartManager and the goods list, so rows can add to the cart and are redrawn after
     * each page arrives.
     */
    MarketItemAdapter goodsAdapter;// 商品列表适配器
    /*******************************Presenter********************************/
    MarketItemPresenter goodsPresenter;
    /**
     * Shared with goodsAdapter and the source of cart items for pay, the cart list height and the
     * cart adapter.
     */
    protected CartPresenter cartManager;

    /*******************************Data********************************/
    String level;// 分类级别
    String title;// 商品标题
    protected String sortType = "";
    protected String categoryId = "";// 分类id

    /**
     * Passed to refreshCartIfNeeded on every resume after the first and after a successful
     * web-view add.
     */
    protected String subSid="";// 下级商铺id
    ArrayList<GoodsCategoryBean.ResultBean> categories = new ArrayList<GoodsCategoryBean.ResultBean>();// 分类集合
    ArrayList<AdBean.ResultBean> adList = new ArrayList<>();// 广告存储集合
    ArrayList<String> adImageUrls = new ArrayList<String>();// 广告图片链接地址保存
    ArrayList<GoodsBean.ResultBean> goodsList = new ArrayList<>();// 列表实体类
    /**
     * Taken from each cart result and compared with the goods total in updatePayButton to enable
     * or grey out checkout.
     */
    protected double minSendPrice;
    /**
     * Last visible row from the previous scroll event, so a load-more only fires while the last
     * visible row moves forward.
     */
    protected int lastVisiblePosition = -1;
    /**
     * One-based page number: reset to 1 on refresh or category click, raised by loadMoreGoods, and
     * lowered again when a page comes back empty.
     */
    protected int pageIndex = 1;
    protected String filterKeyword = "";
    private String cacheKey = "";
    /**
     * Cleared each time onResult reports "ok".
     */
    private ArrayList<String> pendingCartIds = new ArrayList<>();
    /**
     * Lets onResume skip the cart reload the first time, since onCreate already loads the cart
     * through initCartList.
     */
    private boolean firstResume = true;
    String sid = "";// 商铺id
    String areaCode = "";// 区域码
    String pid = "";// 父级id
    String sortField = "";

    /** 加入购物车动画的起始视图 */
    protected ImageView startView;

    /*******************************Other********************************/
    protected MarketItemActivity activity;
    /**
     * Request code for gotoLogin; onActivityResult takes no action for it.
     */
    protected static final int REQUEST_LOGIN = 400;// 请求登录页面
    /**
     * A new dialog is made on each clear-cart click and closed later through dismissDeleteDialog.
     */
    private CustomDialog deleteDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Writes timestamps at four points of onCreate to the error log under the "--okc" tag.
        Log.e("--okc", "---start_time---" + System.currentTimeMillis());
        setContentView(R.layout.activity_market_detail);
        // Must run before any bound view is used, and before EventBus registration lets events
        // reach views.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);// 注册事件总线
        activity = this;
        Log.e("--okc", "---open_time---" + System.currentTimeMillis());
        // Step 1: presenter managers
        cartManager = new CartPresenter(this);
        goodsPresenter = new MarketItemPresenter(this);
        Log.e("--okc", "---mid_time---" + System.currentTimeMillis());
        // Must precede setTopView, which needs title, and the load in checkNetworkAndLoad, which
        // needs level, sid and categoryId.
        readIntentExtras();// 读取上个页面跳转带过来的信息
        // Step 2: init UI components
        setTopBackGround(R.color.colorBlue);// 设置标题背景
        setTopView(top_title, title);
        // Step 3: load data
        checkNetworkAndLoad();// 检查网络状态加载布局

        Log.e("--okc", "---end_time---" + System.currentTimeMillis());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so events stop reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
        // Drops any pending refresh retry, so the handler does not call ptrl after destroy.
        refreshHandler.removeMessages(MSG_REFRESH_CHECK);
    }


    /***********************************************************************************
     * 功能：检查网络并加载界面
     ***********************************************************************************/
    private void checkNetworkAndLoad() {
        // Offline, only the no-network layout shows and nothing is loaded; tapping
        // tv_reload_layout runs this check again.
        if (checkNetWork(this)) {// 检测网络状态
    /* 设置可见性 */
            no_net_work_layout.setVisibility(View.GONE);
            mScrollLayout.setVisibility(View.VISIBLE);
            loadPageData();// 加载页面信息
        } else {
            no_net_work_layout.setVisibility(View.VISIBLE);
            mScrollLayout.setVisibility(View.GONE);
        }
    }

    /***********************************************************************************
     * 功能：加载页面信息
     ***********************************************************************************/
    private void loadPageData() {
        // Categories are set up first because onCategoriesLoaded issues the first goods request.
        // Ads use the categoryId from the intent, since categories have not loaded yet.
        ptrl.autoRefresh();

        // Step 1: load categories
        initCategoryList();
        // Step 2: init goods list
        initGoodsList();
        // Step 3: init cart and load data
        initCartList();

        // Step 4: load data
        loadAds();

        loadCartData();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from login triggers no reload here; the cart is refreshed instead by onResume.
        switch (requestCode) {
            case REQUEST_LOGIN:
                break;
        }
    }

    /***********************************************************************************
     * 功能：按钮监听事件
     ***********************************************************************************/
    @Override
    @OnClick({2131690065, 2131690066, 2131690158})
    public void onClick(View v) {
        // Only tv_reload_layout is handled; clicks from the other bound ids fall through with no
        // action.
        switch (v.getId()) {
            case R.id.tv_reload_layout:
                checkNetworkAndLoad();// 检查网络状态加载布局
                break;
        }
    }

    /***********************************************************************************
     * 功能：初始化购物车信息
     ***********************************************************************************/
    void initCartList() {
        // The adapter wraps the list returned by cartManager.getCartItems(); onCartLoaded calls
        // notifyDataSetChanged to redraw it.
        cartAdapter = new CartListAdapter(this, cartManager.getCartItems());
        lv_cartItems.setAdapter(cartAdapter);
        reloadCart();// 重新加载购物车信息
    }

    /***********************************************************************************
     * 功能：加载广告信息
     ***********************************************************************************/
    private void loadAds() {
        // 填充请求数据
        Map<String, String> params = new HashMap<String, String>();
        // City comes from the stored user info and is sent with the ad request.
        String city = infoUtil.getUserInfo(this, infoUtil.UserKey.LOCATION_CITY);

        // This local pid hides the pid field read from the intent. For example, level "1" sends
        // pid "2", and level "2" or any other value sends pid "7".
        String pid = "";
        if (level.equals("1")) {
            pid = "2";
        } else {
            pid = "7";
        }
        params.put("pid", pid);
        params.put("sid", sid);
        params.put("cid", categoryId);
        params.put("city", city);
        // 发起请求填充广告布局
        GlobalDataHelper.getADToFillView(activity, params, adList, adImageUrls, ad_view, null);
    }
    /***********************************************************************************
     * 功能：初始化分类
     ***********************************************************************************/
    public void initCategoryList() {
        /**对应组商品分类*/
        categoryAdapter = new XAdapter(categories, this, R.layout.main_layout_item_child) {
            // XAdapter is used raw, so each row object is cast to the category bean before
            // binding.
            @Override
            public void setValues(ViewHolder holder, Object obj, int position) {
                bindItem(holder, (GoodsCategoryBean.ResultBean) obj, position);
            }

            public void bindItem(ViewHolder holder, GoodsCategoryBean.ResultBean item, int position) {
                super.setValues(holder, item, position);
                holder.setText(R.id.tv_child, item.getName());
                // The selected category row gets the blue background and every other row the smoke
                // colour; selectCategory sets these flags.
                if (item.isSelected()) {
                    holder.getView(R.id.rl_cat_item).setBackgroundColor(MarketItemActivity.this.getResources().getColor(R.color.colorBlue));
                } else {
                    holder.getView(R.id.rl_cat_item).setBackgroundColor(MarketItemActivity.this.getResources().getColor(R.color.colorSmoke));
                }
            }
        };
        // A category click resets paging to 1, switches categoryId and empties the goods, then
        // asks ptrl for a refresh that reloads page 1 of the new category.
        lv_classify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A category click resets paging to page 1, marks the row, switches categoryId and
                // drops the old goods. Only after that is the result of ptrl.autoRefresh() checked.
                pageIndex = 1;
                selectCategory(position);
                categoryId = categories.get(position).getId();
                goodsList.clear();
                // 判断刷新布局，刷新商品
                refreshing = ptrl.autoRefresh();
                if (!refreshing) {
                    // Removing any queued check before sending keeps at most one retry pending,
                    // however fast categories are clicked.
                    if (refreshHandler.hasMessages(MSG_REFRESH_CHECK)) {
                        refreshHandler.removeMessages(MSG_REFRESH_CHECK);
                    }
                    refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH_CHECK, 300);
                }
            }
        });
        lv_classify.setAdapter(categoryAdapter);// 加载适配器

        // 加载服务分类获取分类信息
        if (level.equals("1")) {
            goodsPresenter.loadCategories(sid, categoryId);
        } else {
            goodsPresenter.loadCategories("", categoryId);
        }

    }



    /**
     * what-code for the delayed refresh retry used by the click handler and refreshHandler.
     */
    final int MSG_REFRESH_CHECK = 100;
    /**
     * Starts true; only the result of ptrl.autoRefresh() in the click handler and in refreshHandler changes
     * it.
     */
    boolean refreshing = true;
    // 刷新未开始时延时重试
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH_CHECK) {
                refreshing = ptrl.autoRefresh();
                if (!refreshing) {
                    if (refreshHandler.hasMessages(MSG_REFRESH_CHECK)) {
                        refreshHandler.removeMessages(MSG_REFRESH_CHECK);
                    }
                    refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH_CHECK, 300);
                }
                return;
            }
        }
    };

    /***********************************************************************************
     * 功能：初始化对应分类商品列表信息
     ***********************************************************************************/
    private void initGoodsList() {

        // Built with the current filterKeyword; setKeyword later forwards new values to the
        // adapter.
        goodsAdapter = new MarketItemAdapter("", this, cartManager, filterKeyword, goodsList);
        goods_list.setAdapter(goodsAdapter);
        goods_list.setLayoutManager(new LinearLayoutManager(this));
        goods_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: with 20 goods, a last visible row of 16 exceeds 20 - 5 = 15. If
                // isLoaded() is true and the previous last row was 14, the next page is requested.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                if (lastVisible > getGoodsCount() - 5) {
                    // loadMoreGoods clears isLoaded and onGoodsLoaded or checkNetworkForRefresh
                    // set it back, so only one page request is in flight at a time.
                    if (isLoaded()) {
                        if (lastVisible > lastVisiblePosition) {
                            loadMoreGoods();
                        }
                    }
                }
                // Updated on every scroll event, including backward scrolls, so scrolling back
                // down to the same row does not request again.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
        // 刷新对应的商品分类信息
        // Smart RefreshLayout
        ptrl.setDisableContentWhenRefresh(true);
        ptrl.setDisableContentWhenLoading(true);
        // The layout itself also triggers load-more at the bottom, in addition to the scroll
        // listener above.
        ptrl.setEnableAutoLoadMore(true);

        ptrl.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // When offline, checkNetworkForRefresh has already closed the indicator, so no
                // request is made.
                if(checkNetworkForRefresh()){
                    refreshGoods();
                }
            }
        });
        ptrl.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                if(checkNetworkForRefresh()) {
                    loadMoreGoods();
                }
            }
        });
    }

    /**
     * Offline, it shows a toast, clears the goods on page 1, and sets isLoaded so scrolling can
     * try again. It closes whichever indicator matches pageIndex and returns false; online it only
     * returns true.
     */
    private boolean checkNetworkForRefresh() {
        if (!checkNetWork(this)) {
            Toast.makeText(this, R.string.network_disconnected_hint, Toast.LENGTH_SHORT).show();
            boolean isFirstPage = pageIndex == 1;
            if(isFirstPage){
                goodsList.clear();
            }
            isLoaded = true;
            if (isFirstPage) {
                ptrl.finishRefresh();
            } else {
                ptrl.finishLoadMore();
            }
            return false;
        } else {
            return true;
        }
    }
    /***********************************************************************************
     * 功能：读取上一个界面传递过来的信息
     * sid商铺id level分类级别
     ***********************************************************************************/
    public void readIntentExtras() {
        // getStringExtra returns null for an absent extra, so a missing extra replaces the field's
        // "" default with null; exceptions are ignored.
        try {
            title = getIntent().getStringExtra("title");// 分类名称
            level = getIntent().getStringExtra("level");
            categoryId = getIntent().getStringExtra("cat_id");
            sid = getIntent().getStringExtra("sid");// 商铺id
            subSid = getIntent().getStringExtra("_sid");// 下级商铺id
            pid = getIntent().getStringExtra("pid");// 父级分类id
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        // Every resume after the first reloads the cart, for example when coming back from login
        // or order confirmation.
        if (firstResume) {
            firstResume = false;
        } else {
            refreshCartIfNeeded(subSid);
        }
        super.onResume();
    }

    @Override
    public void onResult(String result) {
        // Only the exact result "ok" plays the animation from startView, clears pendingCartIds and
        // reloads the cart; any other result is ignored.
        if (result.equals("ok")) {
            AddCartAnimation.AddToCart(startView, img_to_cart, this, rl_main, 1);
            pendingCartIds.clear();
            refreshCartIfNeeded(subSid);
        }
    }
    /**
     * Always requests page 1; level "2" sends an empty shop id and all other levels send sid.
     */
    public void refreshGoods() {
        pageIndex = 1;
        if (level.equals("2")) {
            goodsPresenter.loadGoods("", categoryId, pageIndex);
        } else {
            // 加载商品列表
            goodsPresenter.loadGoods(sid, categoryId, pageIndex);
        }
    }
    public void loadMoreGoods() {
        // Raises the page before the request and clears isLoaded until onGoodsLoaded or the
        // offline path sets it again.
        pageIndex ++;
        isLoaded =false;
        if (level.equals("2")) {
            goodsPresenter.loadGoods("", categoryId, pageIndex);
        } else {
            // 加载商品列表
            goodsPresenter.loadGoods(sid, categoryId, pageIndex);
        }
    }

    /**
     * Used by the scroll listener to decide when the last visible row is within five of the end.
     */
    public int getGoodsCount() {
        return goodsList.size();
    }



    /**
     * The message is not used; the refresh indicator is closed as failed.
     */
    public void setNoMoreData(String msg) {
        ptrl.finishRefresh(false);
    }
    /**
     * Page 1 replaces the list and later pages append. Example: if page 3 returns no goods,
     * pageIndex drops back to 2 and load-more finishes with no more data, so the next load-more
     * asks for page 3 again.
     */
    public void onGoodsLoaded(GoodsBean result) {
        boolean isFirstPage = pageIndex == 1;
        if (isFirstPage) {
            goodsList.clear();
        }
        goodsList.addAll(result.getResult());
        goodsAdapter.notifyDataSetChanged();
        if(result.getResult().size() == 0){
            pageIndex --;
        }
        isLoaded = true;
        if (isFirstPage) {
            ptrl.finishRefresh();
        } else {
            if(result.getResult().size() == 0){
                ptrl.finishLoadMoreWithNoMoreData();
            }else {
                ptrl.finishLoadMore();
            }
        }
    }



    /**
     * Context given to presenters and adapters that call back into the screen.
     */
    public Context getActivityContext() {
        return this;
    }

    /***********************************************************************************
     * 功能：获取商品分类信息
     ***********************************************************************************/
    public void onCategoriesLoaded(GoodsCategoryBean result) {
        categories.clear();
        categories.addAll(result.getResult());
        if (result.getResult().size() != 0) {
            categoryId = categories.get(0).getId();
        }
        if (level.equals("2")) {
            goodsPresenter.loadGoods("", categoryId, pageIndex);
        } else {
            // 加载商品列表
            goodsPresenter.loadGoods(sid, categoryId, pageIndex);
        }
    }
    /***********************************************************************************
     * 功能：显示分类选中状态
     ***********************************************************************************/
    private void selectCategory(int position) {
        // Exactly the row at position is selected; a position outside the list leaves every row
        // unselected.
        for (int i = 0; i < categories.size(); i++) {
            GoodsCategoryBean.ResultBean c = categories.get(i);
            if (i == position) {
                c.setSelected(true);
            } else {
                c.setSelected(false);
            }
        }
        // Hands the updated flags to the adapter so the row backgrounds are redrawn.
        categoryAdapter.updateRecords(categories);
    }
    /**
     * 结帐
     */
    @OnClick(R.id.tv_pay_now)
    void onPayClick(View view) {
        // Login is checked before the network; offline users go to the no-network screen rather
        // than order confirmation.
        if (isLogined()) {
            if (checkNetWork(this)) {
                pay();
            } else {
                gotoNoNetwork();
            }
        } else {// 如果没有登录再跳转至登录界面
            gotoLogin();
        }
    }

    @OnClick({R.id.btn_clearCart, R.id.img_clearCart})
    void onDelCartClick(View view) {
        // The dialog is shown before the cart is cleared and stays up until dismissDeleteDialog is
        // called.
        deleteDialog = new CustomDialog(activity, "正在刪除....");
        deleteDialog.setCancelable(true);
        deleteDialog.show();
        cartManager.checkout();// 清空购物车
    }

    /**
     * 购物车图片
     */
    @OnClick(R.id.img_to_cart)
    void onImgCart(View view) {
        if (isLogined()) {
            // Each tap toggles the cart list between shown and hidden; users who are not logged in
            // go to login instead.
            ll_goods_list.setVisibility(ll_goods_list.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        } else {// 如果没登录再跳转至登录界面
            gotoLogin();
        }
    }

    /***********************************************************************************
     * 功能：购物车添加商品
     ***********************************************************************************/
    @Subscribe
    public void onEvent(GoodsSpecData goodsSpecData) {
        // Only events with isAdd set add to the cart; startView is kept for the animation.
        if (goodsSpecData.isAdd) {
            startView = goodsSpecData.img_begin_view;
            addGoodsToCart(goodsSpecData.goods_id, goodsSpecData.num, goodsSpecData.specs);
        }
    }

    /***********************************************************************************
     * 功能：调整购物车高度
     ***********************************************************************************/
    protected void adjustCartListHeight() {
        // Measures one row and sizes the list to at most five rows. Example: a row of 80 px and a
        // divider of 1 px with 7 items gives 5 × 81 = 405 px; with 3 items it gives 243 px.
        View listItem = cartAdapter.getView(0, null, lv_cartItems);
        listItem.measure(0, 0);
        ViewGroup.LayoutParams params = lv_cartItems.getLayoutParams();
        int headerHeight = listItem.getMeasuredHeight() + lv_cartItems.getDividerHeight();
        params.height = (cartManager.getCartItems().size() > 5 ? 5 : cartManager.getCartItems().size()) * headerHeight;
        lv_cartItems.setLayoutParams(params);
    }
    protected void reloadCart() {
        cartManager.loadCart();
    }

    /***********************************************************************************
     * 功能：从服务器获取购物车中的商品信息
     ***********************************************************************************/
    public void onCartLoaded(M_CartListBean result) {
        // A non-empty cart shows the full cart icon and the total quantity from the result; an
        // empty cart hides the list and the badge.
        if (result.getResult().getCartList().size() > 0) {
            img_to_cart.setImageResource(R.mipmap.cart_have_good);
            tv_goods_unm.setVisibility(View.VISIBLE);
            tv_goods_unm.setText(result.getResult().getTotal().getNum() + "");
        } else {
            //如果购物车列表为空，不显示
            ll_goods_list.setVisibility(View.GONE);
            img_to_cart.setImageResource(R.mipmap.cart_null);
            tv_goods_unm.setVisibility(View.GONE);
        }
        // Stored with two decimals in preferences, and set before updatePayButton so the
        // comparison uses the new minimum.
        minSendPrice = result.getResult().getMin_send();
        SPUtils_Guide.putKey(this, "welcomeGuide", "min_send", String.format("%.2f", minSendPrice));
        tv_total_price.setText(StringUtils.formatMoneyValue(result.getResult().getTotal().getGoods_price()));
        updatePayButton(result.getResult().getTotal().getGoods_price());
        adjustCartListHeight();

        //刷新购物车
        cartAdapter.notifyDataSetChanged();
    }

    /***********************************************************************************
     * 功能：更新购物车商品数量
     ***********************************************************************************/
    public void addCartItem(String id, String text) {
        cartManager.updateNumber(id, text);
    }
    /***********************************************************************************
     * 功能：主要用来删除购物车商品
     ***********************************************************************************/
    public void removeCartItem(String goods_id) {
        cartManager.deleteCartItem(goods_id);
    }
    /***********************************************************************************
     * 功能：修改购物车中商品
     ***********************************************************************************/
    public void updateCartCount(String goodsId, int count) {
        cartManager.updateSelected(goodsId, "" + count);
    }
    /***********************************************************************************
     * 功能：根据商品总价修改界面样式
     ***********************************************************************************/
    protected void updatePayButton(double totalPrice) {
        String getWay = "立即支付";
        String money_unit = getResources().getString(R.string.money_unit);
        int btn_color = R.color.colorBlue;
        // Below the minimum the button is disabled and grey. Example with a minimum of 20: a total
        // of 0 shows the minimum, a total of 12.5 shows the 7.5 still needed, and 25 enables the
        // blue button.
        if (totalPrice < minSendPrice) {
            tv_pay_now.setEnabled(false);
            if(totalPrice < 0.01){
                getWay = money_unit+StringUtils.formatMoneyValue(minSendPrice)+"起送";
            }else {
                getWay = "还差"+money_unit + StringUtils.formatMoneyValue(minSendPrice - totalPrice)+"起送";
            }
            btn_color = R.color.grey;
        } else {
            tv_pay_now.setEnabled(true);
        }
        // 设置界面
        tv_pay_now.setBackgroundColor(getResources().getColor(btn_color));
        tv_pay_now.setText(getWay);
    }
    /***********************************************************************************
     * 功能：支付
     ***********************************************************************************/
    private void pay() {
        // An empty cart does nothing; otherwise the items and totals from cartManager's last
        // result go to OrderConfirmActivity.
        if (cartManager.getCartItems().size() > 0) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(activity, OrderConfirmActivity.class);
            intent.putExtra("fromCart", true);
            intent.putExtra("is_activity", "0");
            intent.putExtra("goods_list", cartManager.getCartItems());
            intent.putExtra("order_price", ""+ cartManager.getCartResult().getTotal().getOrder_amount());
            intent.putExtra("good_price", ""+cartManager.getCartResult().getTotal().getGoods_price());
            intent.putExtra("send_price", ""+cartManager.getCartResult().getTotal().getFreight());
            // The bundle is empty, so it adds no extras.
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
    /***********************************************************************************
     * 功能：关闭对话框
     ***********************************************************************************/
    public void dismissDeleteDialog() {
        // Safe before any clear-cart click, when no dialog exists yet.
        if (deleteDialog != null) {deleteDialog.dismiss();}
    }
    /***********************************************************************************
     * 功能：加购商品
     ***********************************************************************************/
    protected void addGoodsToCart(String goods_id, int num, String specKeyName) {
        // startView goes with the request, so the presenter can start the animation after a
        // successful add.
        cartManager.addToCart(startView, goods_id, num, specKeyName);
    }
    /***********************************************************************************
     * 功能：播放加入购物车动画
     ***********************************************************************************/
    public void playAddToCartAnimation(ImageView img_begin_view) {
        AddCartAnimation.AddToCart(img_begin_view, img_to_cart, activity, rl_main, 1);
    }
    /***********************************************************************************
     * 功能：加载购物车
     ***********************************************************************************/
    protected void loadCartData() {
        // The cart load on page setup goes through cartManager.loadAds().
        cartManager.loadAds();
    }
    /***********************************************************************************
     * 功能：根据关键字过滤
     ***********************************************************************************/
    public void setKeyword(String new_text) {
        filterKeyword = new_text;
        // The keyword is passed to the adapter through setPreSellTime.
        goodsAdapter.setPreSellTime(filterKeyword);
    }
    /***********************************************************************************
     * 功能：从服务器获取最新的购物车信息
     ***********************************************************************************/
    protected void refreshCartIfNeeded(String sid) {
        // For the two sub-shop ids written here, promotion-only mode is set on the cart presenter
        // before reloading; nothing here turns it back off.
        if(sid.equals("240")||sid.equals("309")){
            cartManager.setPromotionOnly(true);
        }
        reloadCart();
    }

    /**
     * Appends the categories, marks the first as selected and redraws, then starts a refresh so
     * goods load for the list.
     */
    public void onCategoriesRefreshed(GoodsCategoryBean result) {
        categories.addAll(result.getResult());
        categories.get(0).setSelected(true);
        categories.set(0, categories.get(0));
        categoryAdapter.notifyDataSetChanged();
        ptrl.autoRefresh();
    }

    /***********************************************************************************
     * 功能：跳转至登录界面
     ***********************************************************************************/
    protected void gotoLogin() {
        Intent login_intent = new Intent(this, LoginActivity.class);
        // Started for a result with REQUEST_LOGIN; the cart is reloaded on the following onResume.
        startActivityForResult(login_intent, REQUEST_LOGIN);
        OpenLeft();
    }
    /***********************************************************************************
     * 功能：跳转至没有网络界面
     ***********************************************************************************/
    private void gotoNoNetwork() {// 跳转至没有网络界面
        Intent noNet_intent = new Intent(this, NoNetWorkActivity.class);
        // The target screen receives its title through the "title" extra.
        noNet_intent.putExtra("title", "网络异常");
        startActivity(noNet_intent);
    }

}
