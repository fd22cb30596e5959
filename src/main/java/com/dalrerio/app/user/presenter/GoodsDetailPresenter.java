/*
 * Serves GoodsDetailActivity. It adds the goods to the cart, loads the detail, comments and the
 * price of a chosen spec, and reads or sets whether the user has the goods as a favorite. Each
 * request builds a map, signs it or not, and passes it to a MarketCollectRepository built with
 * this presenter. Each handler wraps the raw reply in JSonHelper.ResponseBean and updates the
 * activity only on success. The add handler also toasts the server message and logs out on token
 * errors. The cart request carries the stored token, and the favorite requests carry the stored
 * user id instead.
 */
package com.dalrerio.app.user.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalrerio.app.user.api.MarketCollectRepository;
import com.dalrerio.app.user.beans.AdBean;
import com.dalrerio.app.user.beans.GoodsCommentBean;
import com.dalrerio.app.user.beans.GoodsDetailBean;
import com.dalrerio.app.user.beans.M_CartListBean;
import com.dalrerio.app.user.beans.SpecPriceBean;
import com.dalrerio.app.user.utils.CheckToken;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.view.GoodsDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GoodsDetailPresenter {
    GoodsDetailActivity activity;
    MarketCollectRepository model;
    ArrayList<M_CartListBean.ResultBean.CartListBean> cartItems = new ArrayList<>();
    ArrayList<AdBean.ResultBean> ads = new ArrayList<>();

    public GoodsDetailPresenter(GoodsDetailActivity activity) {
        this.activity = activity;
        model = new MarketCollectRepository(this);
    }

    public Activity getActivity() {
        return activity;
    }

    public ArrayList<M_CartListBean.ResultBean.CartListBean> getCartItems() {
        return cartItems;
    }

    public ArrayList<AdBean.ResultBean> getAds() {
        return ads;
    }

    /**
     * Sends the same parameters as the cart screen's add: goods_id, goods_num as a string,
     * goods_spec and app_token, all signed.
     */
    public void addToCart(String id, int amount, String specification) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", id);
        params.put("goods_num", amount + "");
        params.put("goods_spec", specification);//商品规格
        params.put("app_token", SPUtils_Guide.getKey(getActivity(),"welcomeGuide","token"));

        Map<String, String> map = RequestParamUtil.buildParamsHasSign(params);
        model.loadCollectStatus(map);
    }

    public void handleAddResult(String result) {
        JSonHelper.ResponseBean response = new JSonHelper.ResponseBean(getActivity(), result);
        // The server message is toasted for every reply, so the user sees both success and failure
        // text.
        Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
        if (response.isResponseOk()) {
            // On success the activity is closed through exit. On failure only a token problem
            // acts, by logging the user out.
            activity.exit();
        } else {
            if (response.isTokenProblem()) {
                CheckToken.getInstance().dataLogOut(getActivity());
            }
        }
    }

    /**
     * Comments are fetched unsigned, with goods_id only.
     */
    public void loadComments(String goodsId) {
        Map<String, String> stringStringMap = new HashMap<String, String>();
        stringStringMap.put("goods_id", goodsId);
        Map<String, String> params = RequestParamUtil.buildParamsNoSign(stringStringMap);
        model.loadGoodsStock(params);
    }

    public void handleComments(String result) {
        JSonHelper.ResponseBean response = new JSonHelper.ResponseBean(getActivity(), result);
        if (response.isResponseOk()) {
            GoodsCommentBean commentBean = new Gson().fromJson(result, GoodsCommentBean.class);
            activity.showComments(commentBean);
        }
    }

    public void loadDetail(String id) {
        Map<String, String> stringStringMap = new HashMap<String, String>();
        stringStringMap.put("goods_id", id);
        Map<String, String> params = RequestParamUtil.buildParamsNoSign(stringStringMap);
        model.loadGoodsPrice(params);
    }

    public void handleDetail(String result) {
        JSonHelper.ResponseBean response = new JSonHelper.ResponseBean(getActivity(), result);
        if (response.isResponseOk()) {
            // Parses response.getResult() rather than the whole reply, unlike the comment and
            // spec-price handlers, which parse the full JSON.
            GoodsDetailBean goodsDetailBean = JSonHelper
                    .buildGson()
                    .fromJson(response.getResult(), GoodsDetailBean.class);
            activity.showGoodsDetail(goodsDetailBean);
        }
    }

    /**
     * type is "0" when isFavorite is true and "1" otherwise, so marking a current favorite sends
     * type=0. The request is unsigned and identifies the user by the stored user_id, not the
     * token.
     */
    public void setFavorite(String goodsId, boolean isFavorite) {
        Map<String, String> stringStringMap = new HashMap<String, String>();
        stringStringMap.put("goods_id",goodsId);
        String userId=SPUtils_Guide.getKey(getActivity(),"welcomeGuide","user_id");
        stringStringMap.put("user_id",userId);
        stringStringMap.put("type", isFavorite ? "0" : "1");
        Map<String, String> params = RequestParamUtil.buildParamsNoSign(stringStringMap);
        model.loadCollectGoods(params);
    }

    public void handleFavoriteResult(String result) {
        JSonHelper.ResponseBean response = new JSonHelper.ResponseBean(getActivity(), result);
        if (response.isResponseOk()) {
            // On success the goods are reloaded first, then the server message is shown.
            activity.reloadGoods();
            ToastUtils.show(getActivity(), response.getMsg(), 2000);
        }
    }

    /**
     * Reads the favorite state with a signed request, unlike setFavorite, which sends the same
     * kind of ids unsigned.
     */
    public void checkFavorite(String id) {
        Map<String, String> stringStringMap = new HashMap<String, String>();
        stringStringMap.put("goods_id",id);
        String userId=SPUtils_Guide.getKey(getActivity(),"welcomeGuide","user_id");
        stringStringMap.put("user_id",userId);
        Map<String, String> params = RequestParamUtil.buildParamsHasSign(stringStringMap);
        model.loadGoodsSpecInfo(params);
    }

    public void handleFavoriteState(String result) {
        JSonHelper.ResponseBean response = new JSonHelper.ResponseBean(getActivity(), result);
        if (response.isResponseOk()) {
            // Only a result of exactly "1" counts as favorite; any other string sets it to false.
            activity.setFavorite(response.getResult().equals("1"));
        }
    }


    /**
     * Sends the chosen spec id under the key "spec", unsigned.
     */
    public void loadSpecPrice(String goodsId, String specId) {
        Map<String, String> stringStringMap = new HashMap<String, String>();
        stringStringMap.put("goods_id",goodsId);
        stringStringMap.put("spec",specId);
        Map<String, String> params = RequestParamUtil.buildParamsNoSign(stringStringMap);
        model.loadGoodsOrder(params);
    }

    public void handleSpecPrice(String result) {
        JSonHelper.ResponseBean response = new JSonHelper.ResponseBean(getActivity(), result);
        if (response.isResponseOk()) {
            SpecPriceBean bean = JSonHelper
                    .buildGson()
                    .fromJson(result, SpecPriceBean.class);
            // Only the goods_price of the parsed result reaches the activity.
            activity.setGoodsPrice(bean.getResult().getGoods_price());
        }
    }
}
