/*
 * Drives the home tab for MainFragment. Load methods build a parameter map, sometimes adding a
 * page number or the app_token stored under welcomeGuide. They pass it through RequestParamUtil,
 * signed or unsigned, or send it as is, and hand it to homeRequest, which is given this presenter
 * when it is built. Open methods start other activities with intent extras, using the context from
 * getContext(). The only state the presenter keeps is the fragment and homeRequest references.
 */
package com.dalrerio.app.user.main.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.dalrerio.app.user.JMessage.utils.ToastUtil;
import com.dalrerio.app.user.base.RequestCallback;
import com.dalrerio.app.user.bean.BoardMessageBean;
import com.dalrerio.app.user.bean.HomeServiceBean;
import com.dalrerio.app.user.beans.AdActivityBean;
import com.dalrerio.app.user.beans.LocationScaleBean;
import com.dalrerio.app.user.beans.ServiceBean;
import com.dalrerio.app.user.beans.WholeSaleBean;
import com.dalrerio.app.user.main.FavoriteSections.SectionGoodsBean;
import com.dalrerio.app.user.main.MainFragment;
import com.dalrerio.app.user.main.SearchActivity;
import com.dalrerio.app.user.main.model.MainPresenter;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.view.GoodsDetailActivity;
import com.dalrerio.app.user.view.HomeMakingActivity;
import com.dalrerio.app.user.view.VegetableActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns MainFragment actions into MainPresenter calls and turns the returned JSON into beans for the
 * fragment. Each handler checks isResponseOk first; any other response leaves the fragment
 * unchanged.
 */
public class HomePresenter {
    /**
     * Every load method of this presenter, and the category, service and image-cache actions,
     * delegate to this object.
     */
    private MainPresenter homeRequest; // 网络请求的工具
    private MainFragment fragment;

    public HomePresenter(MainFragment fragment) {
        this.fragment = fragment;
        homeRequest = new MainPresenter(this);
    }

    public Context getContext() {
        // Looked up on each call rather than stored, so handlers, preference reads and intents use
        // whatever activity the fragment returns at that moment.
        return fragment.getActivity();
    }

    //加载首页服务数据
    public void loadHomeData() {
        homeRequest.loadDefaultServices();
    }

    // 处理位置数据
    public void handleLocationResponse(String string) {
        // The envelope is checked through ResponseBean, but on success the whole response string
        // is parsed into the bean, not just its result part. Every bean handler in this class
        // follows the same pattern.
        JSonHelper.ResponseBean jsonResponse = new JSonHelper.ResponseBean(getContext(), string);
        if (jsonResponse.isResponseOk()) {
            LocationScaleBean bean = JSonHelper.buildGson().fromJson(string, LocationScaleBean.class);
            fragment.onLocationScaleLoaded(bean);
        }
    }

    //请求批发的消息
    public void loadWholeSale() {
        // The wholesale request sends an empty map without going through RequestParamUtil, so it
        // carries neither a token nor a signature.
        HashMap<String, String> paramsMap = new HashMap<>();
        homeRequest.loadFilteredServices(paramsMap);
    }


    // 获得banner 参数
    public void handleBannerResponse(String string) {
        JSonHelper.ResponseBean jsonResponse = new JSonHelper.ResponseBean(getContext(), string);
        // The result part is handed over unparsed; "1" shows the fragment's activity panel.
        if (jsonResponse.isResponseOk())
            fragment.setActivityVisibility(jsonResponse.getResult());
    }


    // 请求服务分类
    public void loadServiceCategories() {

        HashMap<String, String> map = new HashMap<>();
        // The token is read from preferences on every call, and whatever getKey returns is sent as
        // is.
        map.put("app_token", SPUtils_Guide.getKey(getContext(), "welcomeGuide", "token"));
        // buildParamsNoSign is used, so this request stays unsigned even though it carries the
        // token.
        homeRequest.loadOrders(RequestParamUtil.buildParamsNoSign(map));
    }


    // 处理批发数据
    public void handleWholeSaleResponse(String string) {
        JSonHelper.ResponseBean jsonResponse = new JSonHelper.ResponseBean(getContext(), string);
        if (jsonResponse.isResponseOk()) {
            WholeSaleBean bean = JSonHelper.buildGson().fromJson(string, WholeSaleBean.class);
            fragment.onWholeSaleLoaded(bean);
        }
    }

    // 加载服务分类
    public void loadGoodsPage(int page) {
        HashMap<String, String> map = new HashMap<>();
        // The page is sent as a decimal string; for example, page 2 becomes "2".
        map.put("page", page + "");
        homeRequest.loadCategories(RequestParamUtil.buildParamsNoSign(map));

    }

    /**
     * This handler shares SectionGoodsBean with handleFavoriteGoodsResponse. The two differ only
     * in the fragment callback: hot goods here, discount goods there.
     */
    public void handleSectionGoodsResponse(String string) {
        JSonHelper.ResponseBean jsonResponse = new JSonHelper.ResponseBean(getContext(), string);
        if (jsonResponse.isResponseOk()) {
            SectionGoodsBean bean = JSonHelper.buildGson().fromJson(string, SectionGoodsBean.class);
            fragment.onHotGoodsLoaded(bean);
        }
    }

    //加载广告
    public void loadAdvertisements() {
        HashMap<String, String> map = new HashMap<>();
        // Like loadWholeSale, this passes an empty map straight through with no signing step.
        homeRequest.loadPromotions(map);
    }

    public void handleAdResponse(String string) {
        JSonHelper.ResponseBean jsonResponse = new JSonHelper.ResponseBean(getContext(), string);
        if (jsonResponse.isResponseOk()) {
            AdActivityBean bean = JSonHelper.buildGson().fromJson(string, AdActivityBean.class);
            fragment.onActivityLoaded(bean);
        }
    }

    public void loadHotGoods(int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        // Sent unsigned, like loadGoodsPage.
        homeRequest.loadGoods(RequestParamUtil.buildParamsNoSign(map));
    }


    public void handleServiceResponse(String string) {
        JSonHelper.ResponseBean jsonResponse = new JSonHelper.ResponseBean(getContext(), string);
        if (jsonResponse.isResponseOk()) {
            ServiceBean bean = JSonHelper.buildGson().fromJson(string, ServiceBean.class);
            fragment.onServiceLoaded(bean);
        }
    }


    public void doNothing() {
        // 占位函数
    }

    // 加载分页商品
    public void loadPagedGoods(int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        // Unlike the other paged loads, this one goes through buildParamsHasSign, so the page
        // number is part of a signed request.
        homeRequest.loadSearchResults(RequestParamUtil.buildParamsHasSign(map));
    }

    public void handleFavoriteGoodsResponse(String string) {
        JSonHelper.ResponseBean jsonResponse = new JSonHelper.ResponseBean(getContext(), string);
        if (jsonResponse.isResponseOk()) {
            SectionGoodsBean bean = JSonHelper.buildGson().fromJson(string, SectionGoodsBean.class);
            fragment.onDiscountGoodsLoaded(bean);
        }
    }

    // 打开分类

    public void openCategory() {
        // The fragment's intent is handed on unchanged, and homeRequest decides what to open from
        // it.
        homeRequest.handleIntent(getContext(), fragment.getIntent());
    }


    //打开服务商品
    public void openServiceDetail(int position) {
        // homeRequest receives the whole current service list together with the index, so position
        // must be valid for that same list.
        homeRequest.openService(getContext(), fragment.getServiceList(), position);
    }

    // 家政服务
    public void openHomeMaking() {
        // The sid and title are fixed here rather than taken from the service list, unlike in
        // openVegetableActivity.
        Intent intent = new Intent(getContext(), HomeMakingActivity.class);
        intent.putExtra("sid", "3");
        intent.putExtra("title", "家政服务");
        getContext().startActivity(intent);
    }

    // 查找图片缓存
    public void loadImageCache() {
        // On failure nothing is done, so setImageCache is not called by this load.
        homeRequest.initLruCache(new RequestCallback<LruCache<String, Bitmap>>() {
            @Override
            public void onSuccess(LruCache<String, Bitmap> data) {
                fragment.setImageCache(data);
            }

            @Override
            public void onFailure(String msg) {
                // 无需处理错误
            }
        });
    }


    //打开蔬菜超市界面
    public void
    openVegetableActivity(WholeSaleBean bean, ArrayList<ServiceBean.ResultBean> list, int position) {
        // 申请状态为0或1时不打开
        if (bean.getResult().getApply_status() == 0 || bean.getResult().getApply_status() == 1)
            return;
        // Reached only when the apply status is neither 0 nor 1; for example, status 2 opens the
        // page. bean.getResult() must be non-null for the check above to run.
        Intent intent = new Intent(getContext(), VegetableActivity.class);
        // With a non-empty list, position must be within it, and that entry supplies both the sid
        // and the title.
        if (list.size() != 0) {
            String sid = list.get(position).getId();
            intent.putExtra("title", list.get(position).getName());
            intent.putExtra("sid", sid);
        } else {
            // An empty list sends an empty sid and an empty service_name extra, and no title
            // extra.
            intent.putExtra("service_name", "");
            intent.putExtra("sid", "");
        }

        getContext().startActivity(intent);
    }

    //打开商品详情
    public void openGoodsDetail(String goods_id) {
        Intent intent = new Intent(getContext(), GoodsDetailActivity.class);
        intent.putExtra("goods_id", goods_id);
        intent.putExtra("is_activity", goods_id);
        getContext().startActivity(intent);
    }

    //启动搜索
    public void openSearch(String keyword) {
        Intent intent = new Intent(getContext(), SearchActivity.class);
        getContext().startActivity(intent);
    }

    // 加载留言
    public void loadBoards() {
        homeRequest.loadBanners();
    }

    //留言数据
    public void handleBoardMessageResponse(String string) {
        JSonHelper.ResponseBean jsonResponse = new JSonHelper.ResponseBean(getContext(), string);
        if (jsonResponse.isResponseOk()) {
            BoardMessageBean bean = JSonHelper.buildGson().fromJson(string, BoardMessageBean.class);
            fragment.onBoardMessage(bean);
        }
    }

    //加载运营数据
    public void loadServiceList() {
        homeRequest.loadNotices();
    }

    // 处理运营数据
    public void handleHomeServiceResponse(String string) {
        JSonHelper.ResponseBean jsonResponse = new JSonHelper.ResponseBean(getContext(), string);
        if (jsonResponse.isResponseOk()) {
            HomeServiceBean bean = JSonHelper.buildGson().fromJson(string, HomeServiceBean.class);
            fragment.onHomeServiceLoaded(bean);

        }
    }

    //发送客服消息
    public void sendServiceMessage(String msgString) {
        Map<String, String> map = new HashMap<>();
        // uid and app_token come from the welcomeGuide preferences and the text goes in as
        // msg_content. The whole map is signed before it is sent.
        map.put("uid", SPUtils_Guide.getKey(getContext(), "welcomeGuide", "user_id"));
        map.put("app_token", SPUtils_Guide.getKey(getContext(), "welcomeGuide", "token"));
        map.put("msg_content", msgString);
        homeRequest.loadMessages(RequestParamUtil.buildParamsHasSign(map));
    }

    public void showMessageResult(String string) {
        JSonHelper.ResponseBean jsonResponse = new JSonHelper.ResponseBean(getContext(), string);
        // The server's msg is shown as a toast for success and failure alike, but only an ok
        // response passes the result part to dismissSuggestion.
        ToastUtil.shortToast(getContext(), jsonResponse.getMsg());
        if (jsonResponse.isResponseOk()) {
            fragment.dismissSuggestion(jsonResponse.getResult());
        }
    }


    //只有城市和省份的参数
    public HashMap<String, String> buildCityParams(String cityName, String pid) {
        // Returns a plain map with only pid and city, not signed and without a token, so the
        // caller decides what to do with it next.
        HashMap<String, String> map = new HashMap<>();
        map.put("pid", pid);
        map.put("city", cityName);
        return map;
    }

}
