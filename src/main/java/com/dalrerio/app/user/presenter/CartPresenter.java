/*
 * Runs the cart part of MarketItemActivity. Each request method reads the stored token from the
 * "welcomeGuide" preferences, builds a parameter map, signs it with RequestParamUtil and passes it
 * to a MarketGoodsRepository built with this presenter. The matching handle method then wraps the
 * raw JSON reply in JSonHelper.ResponseBean. The add, delete, quantity and checkout handlers call
 * loadCart on success, and the selection handler calls it after any reply, so cart state is always
 * re-read from the server rather than edited locally. checkout builds its ids from cartItems, so
 * it sends whatever the last cart reply held.
 */
package com.dalrerio.app.user.presenter;

import android.app.Activity;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.dalrerio.app.user.api.MarketGoodsRepository;
import com.dalrerio.app.user.beans.AdBean;
import com.dalrerio.app.user.beans.GoodsCategoryBean;
import com.dalrerio.app.user.beans.M_CartListBean;
import com.dalrerio.app.user.main.ValueHolders;
import com.dalrerio.app.user.utils.CheckToken;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.view.MarketItemActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CartPresenter {
    MarketItemActivity activity;
    MarketGoodsRepository model;
    /**
     * Items from the most recent cart reply. The getter hands out this same list, so holders of it
     * see handleCartList clear and refill it in place.
     */
    ArrayList<M_CartListBean.ResultBean.CartListBean> cartItems = new ArrayList<>();
    /**
     * Result part of the last successful cart reply. It is null until one arrives and keeps its
     * old value when a later reply fails.
     */
    M_CartListBean.ResultBean cartResult;
    ArrayList<AdBean.ResultBean> ads = new ArrayList<>();
    /**
     * When true, loadCart sends prom_type with the value 3. It is false until setPromotionOnly is
     * called.
     */
    boolean promotionOnly;

    public CartPresenter(MarketItemActivity activity) {
        this.activity = activity;
        model = new MarketGoodsRepository(this);
    }

    public void setPromotionOnly(boolean promotionOnly) {
        this.promotionOnly = promotionOnly;
    }

    public Activity getActivity() {
        return activity;
    }

    public ArrayList<M_CartListBean.ResultBean.CartListBean> getCartItems() {
        return cartItems;
    }

    public M_CartListBean.ResultBean getCartResult() {
        return cartResult;
    }

    public ArrayList<AdBean.ResultBean> getAds() {
        return ads;
    }

    /**
     * Adds goods to the cart with a signed request. The int amount becomes a string, so 2 is sent
     * as goods_num "2". The ImageView travels with the map to the repository; handleAddResult
     * takes a view of the same kind to animate.
     */
    public void addToCart(ImageView view, String id, int amount, String specification) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", id);
        params.put("goods_num", amount + "");
        params.put("goods_spec", specification);//商品规格
        params.put("app_token", SPUtils_Guide.getKey(getActivity(), "welcomeGuide", "token"));
        // Every parameter, the token included, is put before signing, and the map returned here is
        // the one that is sent.
        Map<String, String> map = RequestParamUtil.buildParamsHasSign(params);
        model.loadGoodsImage(view, map);
    }

    /**
     * On success it plays the add animation on the given view and then reloads the cart. On
     * failure it acts only when ResponseBean reports a token problem, which logs the user out;
     * other failures are silent.
     */
    public void handleAddResult(ImageView view, String result) {
        JSonHelper.ResponseBean response = new JSonHelper.ResponseBean(getActivity(), result);
        if (response.isResponseOk()) {
            activity.playAddToCartAnimation(view);
            loadCart();
        } else {
            if (response.isTokenProblem()) {
                CheckToken.getInstance().dataLogOut(getActivity());
            }
        }
    }

    /**
     * Sends selected as an empty string on every call. prom_type is added only when promotionOnly
     * is set.
     */
    public void loadCart() {
        Map<String, String> stringStringMap = new HashMap<String, String>();
        String token = SPUtils_Guide.getKey(getActivity(), "welcomeGuide", "token");
        stringStringMap.put("app_token", token);
        stringStringMap.put("selected", "");
        if (promotionOnly) {
            stringStringMap.put("prom_type", "3");
        }
        Map<String, String> param = RequestParamUtil.buildParamsHasSign(stringStringMap);
        model.loadGoodsSearch(param);
    }

    /**
     * Clears cartItems before checking the reply. A failed reply therefore leaves the list empty
     * while cartResult keeps its previous value.
     */
    public void handleCartList(String result) {
        cartItems.clear();
        JSonHelper.ResponseBean response = new JSonHelper.ResponseBean(getActivity(), result);
        if (response.isResponseOk()) {
            M_CartListBean cartBean = JSonHelper
                    .buildGson()
                    .fromJson(result, M_CartListBean.class);
            cartItems.addAll(cartBean.getResult().getCartList());
            cartResult = cartBean.getResult();
            // Both fields are set before the activity is told, so it can already read getCartItems
            // and getCartResult inside onCartLoaded.
            activity.onCartLoaded(cartBean);
        }
    }

    /**
     * Sends one cart_id with the token as a signed request.
     */
    public void deleteCartItem(String cartId) {
        Map<String, String> stringStringMap = new HashMap<String, String>();
        stringStringMap.put("cart_id", cartId);
        String token=SPUtils_Guide.getKey(getActivity(), "welcomeGuide", "token");
        stringStringMap.put("app_token",token);
        Map<String, String> params = RequestParamUtil.buildParamsHasSign(stringStringMap);
        model.loadGoodsDetail(params);
    }

    public void handleDeleteResult(String result) {
        // Posts a TitleHolder with an empty string on the default EventBus before parsing, so
        // subscribers receive it whether or not the delete worked.
        org.greenrobot.eventbus.EventBus.getDefault().post(new ValueHolders.TitleHolder(""));
        JSonHelper.ResponseBean response = new JSonHelper.ResponseBean(getActivity(), result);
        if (response.isResponseOk()) {
            loadCart();
        }
    }

    /**
     * Sends the ids of every item in cartItems. Items are not filtered by their selected state
     * here.
     */
    public void checkout() {
        Map<String, String> stringStringMap = new HashMap<String, String>();
        // comma-separated ids of all cart items
        String chosenList = "";
        // Builds the list with a trailing comma. For example, ids 5, 8 and 9 give "5,8,9,".
        for (M_CartListBean.ResultBean.CartListBean item : cartItems) {
            chosenList = chosenList + item.getId() + ",";
        }
        // Drops the trailing comma, so "5,8,9," becomes "5,8,9". When the cart is empty the string
        // stays "", and the length check keeps substring from being called with an end index of
        // -1.
        if (chosenList.length() > 0) {
            chosenList = chosenList.substring(0, chosenList.length() - 1);
        }
        stringStringMap.put("cart_id", chosenList);
        stringStringMap.put("app_token", SPUtils_Guide.getKey(getActivity(), "welcomeGuide", "token"));
        Map<String, String> params = RequestParamUtil.buildParamsHasSign(stringStringMap);
        model.loadGoodsSpecs(params);
    }

    public void handleCheckoutResult(String result) {
        // The dialog is dismissed before the reply is looked at, so it closes on failure as well.
        activity.dismissDeleteDialog();
        JSonHelper.ResponseBean response = new JSonHelper.ResponseBean(getActivity(), result);
        if (response.isResponseOk()) {
            loadCart();
        }
    }

    public void updateSelected(String cartId, String selected) {
        Map<String, String> stringStringMap = new HashMap<String, String>();
        stringStringMap.put("app_token",SPUtils_Guide.getKey(getActivity(), "welcomeGuide", "token") );
        stringStringMap.put("cart_id", cartId);
        stringStringMap.put("selected",selected);
        Map<String, String> params =  RequestParamUtil.buildParamsHasSign(stringStringMap);
        model.loadGoodsComments(params);
    }

    /**
     * A token problem here triggers CheckToken rather than a logout. The cart is reloaded after
     * every reply, successful or not.
     */
    public void handleUpdateSelectedResult(String result) {
        JSonHelper.ResponseBean response = new JSonHelper.ResponseBean(getActivity(), result);
        if (response.isTokenProblem()) {
            CheckToken.getInstance().CheckToken(getActivity());
        }
        loadCart();
    }

    /**
     * The amount is already a string and is sent under the key "number".
     */
    public void updateNumber(String cartId, String amount) {
        Map<String, String> stringStringMap = new HashMap<String, String>();
        stringStringMap.put("app_token", SPUtils_Guide.getKey(getActivity(), "welcomeGuide", "token"));
        stringStringMap.put("cart_id", cartId);
        stringStringMap.put("number", amount);
        Map<String, String> params = RequestParamUtil.buildParamsHasSign(stringStringMap);
        model.loadGoodsRecommend(params);
    }

    public void handleUpdateNumberResult(String result) {
        // Posts the same empty TitleHolder as handleDeleteResult, again before the reply is
        // checked.
        org.greenrobot.eventbus.EventBus.getDefault().post(new ValueHolders.TitleHolder(""));
        JSonHelper.ResponseBean response = new JSonHelper.ResponseBean(getActivity(), result);
        if (response.isResponseOk()) {
            loadCart();
        }
    }

    /**
     * Category lookup sends only cat_id, without the token and unsigned.
     */
    public void loadCategories(String parentId) {
        Map<String, String> stringStringMap = new HashMap<String, String>();
        stringStringMap.put("cat_id", parentId);
        model.loadGoodsClick(RequestParamUtil.buildParamsNoSign(stringStringMap));
    }

    public void handleCategories(String result) {
        JSonHelper.ResponseBean response = new JSonHelper.ResponseBean(getActivity(), result);
        if (response.isResponseOk()) {
            // Parses with a plain Gson rather than JSonHelper.buildGson.
            GoodsCategoryBean catBean = new Gson().fromJson(result, GoodsCategoryBean.class);
            activity.onCategoriesRefreshed(catBean);
        }
    }

    public void loadAds() {
        Map<String, String> stringStringMap = new HashMap<String, String>();
        // Signs an empty map; no token or other parameter is added.
        Map<String, String> params = RequestParamUtil.buildParamsHasSign(stringStringMap);
        model.loadGoodsCollect(params);
    }

    public void handleAds(String result) {
        JSonHelper.ResponseBean response = new JSonHelper.ResponseBean(getActivity(), result);
        if (response.isResponseOk()) {
            // On success the raw result string from the reply goes to the activity's setKeyword.
            activity.setKeyword(response.getResult());
        }
    }

    /**
     * Sends goods_id alone in a signed request, without the token.
     */
    public void checkGoodsStock(String goodsId) {
        Map<String, String> stringStringMap = new HashMap<String, String>();
        stringStringMap.put("goods_id", goodsId);
        Map<String, String> params = RequestParamUtil.buildParamsHasSign(stringStringMap);
        model.loadGoodsCart(params);
    }
}
