/*
 * Runs the order confirmation screen's requests and the payment choice that follows a submitted
 * order. Request methods sign a map, usually holding the stored token, and call one
 * MarketPresenter method. The response methods pass the result of an OK reply to
 * OrderConfirmActivity. A single item goes through submitGoodsOrder and a cart order through
 * submitCartOrder. onSubmitResponse either opens showPaymentOptions with the new order or toasts
 * the server's message. showPaymentOptions shows PayWayPopup and wires its buttons. Most branches
 * dismiss the popup, may open OnLineOrderActivity for the order and finish this activity.
 */
package com.dalrerio.app.user.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.api.MarketPresenter;
import com.dalrerio.app.user.beans.M_CartListBean;
import com.dalrerio.app.user.beans.OnlineOrderSubmitBean;
import com.dalrerio.app.user.beans.TimeQuantumBean;
import com.dalrerio.app.user.utils.CallBackFunction;
import com.dalrerio.app.user.utils.CheckWXIsUsed;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.OrderPayHelper;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.infoUtil;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.view.OnLineOrderActivity;
import com.dalrerio.app.user.view.OrderConfirmActivity;
import com.dalrerio.app.user.view.OrderShareDialog;
import com.dalrerio.app.user.view.PayPasswordPopup;
import com.dalrerio.app.user.view.PayWayPopup;
import com.dalrerio.app.user.view.WalletPayDialog;
import com.dalrerio.app.user.view.WeChatPayLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrderConfirmPresenter {
    /**
     * Starts empty and is returned by reference from getCartItems.
     */
    ArrayList<M_CartListBean.ResultBean.CartListBean> cartItems = new ArrayList<>();
    OrderConfirmActivity view;
    MarketPresenter model;

    public OrderConfirmPresenter(OrderConfirmActivity view) {
        this.view = view;
        // The model is given this presenter, so it holds a way back to the response methods here.
        model = new MarketPresenter(this);
    }

    public Activity getActivity() {
        return view;
    }

    public ArrayList<M_CartListBean.ResultBean.CartListBean> getCartItems() {
        return cartItems;
    }

    public void requestCartList() {
        Map<String, String> params = new HashMap<>();
        params.put("app_token", SPUtils_Guide.getKey(getActivity(), "welcomeGuide", "token"));
        params = RequestParamUtil.buildParamsHasSign(params);
        model.loadMarketCategory(params);
    }

    public void onCartListResponse(String result) {
        JSonHelper.ResponseBean bean = new JSonHelper.ResponseBean(getActivity(), result);
        if (bean.isResponseOk()) {
            // Passes the reply's result field, not a parsed bean, to showBalance.
            view.showBalance(bean.getResult());
        }
    }

    public void requestCoupons() {
        HashMap<String, String> params = new HashMap<>();
        // The only request here that puts no token; an empty map is signed and sent.
        model.loadVoucher(RequestParamUtil.buildParamsHasSign(params));
    }

    public void onCouponsResponse(String result) {
        JSonHelper.ResponseBean bean = new JSonHelper.ResponseBean(getActivity(),result);
        if (bean.isResponseOk()) {
            view.setCurrentTime(bean.getResult());
        }
    }

    public void onTimeQuantumResponse(String result) {
        if (new JSonHelper.ResponseBean(getActivity(), result).isResponseOk()) {
            // Parsed only after the OK check, and the begin and end of the result are passed to
            // the view as a pair.
            TimeQuantumBean bean = JSonHelper.buildGson().fromJson(result.toString(), TimeQuantumBean.class);
            view.setTimeRange(bean.getResult().getBegin(), bean.getResult().getEnd());
        }
    }

    /**
     * All values arrive as text and go to the server unchanged under its field names, e.g. the
     * quantity as goods_num.
     */
    public void submitGoodsOrder(String id, String spId, String number, String addressId
            , String couponId, String expectTime, String message) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", id);
        params.put("goods_spec", spId);
        params.put("goods_num", number);
        params.put("address_id", addressId);
        params.put("coupon", couponId);
        params.put("appointment", expectTime);
        params.put("note", message);
        params.put("app_token", SPUtils_Guide.getKey(getActivity(), "welcomeGuide", "token"));
        params = RequestParamUtil.buildParamsHasSign(params);
        model.loadMarketDetail(params);
    }

    /**
     * Sends no goods fields, only address, coupon, time, note and token.
     */
    public void submitCartOrder(
            String addressId, String couponId, String expectTime, String message) {
        Map<String, String> params = new HashMap<>();
        params.put("address_id", addressId);
        params.put("coupon", couponId);
        params.put("appointment", expectTime);
        params.put("note", message);
        params.put("app_token", SPUtils_Guide.getKey(getActivity(), "welcomeGuide", "token"));
        params = RequestParamUtil.buildParamsHasSign(params);
        model.loadMarketInfo(params);
    }

    public void onSubmitResponse(String result) {
        JSonHelper.ResponseBean bean = new JSonHelper.ResponseBean(getActivity(), result);
        if (bean.isResponseOk()) {
            // The order number needed for payment comes from this parsed bean, so a reply that is
            // not OK never opens the payment choice.
            showPaymentOptions(JSonHelper.buildGson().fromJson(result, OnlineOrderSubmitBean.class));
        }else {
            ToastUtils.show(getActivity(),bean.getMsg(),2000);
        }
    }

    public void requestAddressList() {
        Map<String, String> params = new HashMap<>();
        params.put("app_token", SPUtils_Guide.getKey(getActivity(), "welcomeGuide", "token"));
        params = RequestParamUtil.buildParamsHasSign(params);
        model.loadMarketList(params);
    }

    public void onAddressListResponse(String result) {
        JSonHelper.ResponseBean bean = new JSonHelper.ResponseBean(getActivity(), result);
        if (bean.isResponseOk()) {
            // Hands the reply's result field to checkUnpaidOrder.
            view.checkUnpaidOrder(bean.getResult());

        }
    }

    public void requestTimeQuantum() {
        Map<String, String> params = new HashMap<>();
        params.put("app_token", SPUtils_Guide.getKey(getActivity(), "welcomeGuide", "token"));
        params = RequestParamUtil.buildParamsHasSign(params);
        model.loadMarketItem(params);
    }

    public void showPaymentOptions(OnlineOrderSubmitBean onlineOrderSubmitBean) {
        // orderSn and price are final so every click listener below uses the same values.
        final String orderSn = onlineOrderSubmitBean.getResult().getOrder_sn();
        // The view's order price is turned into text by string concatenation and reused by every
        // payment route.
        final String price = "" + this.view.getOrderPrice();
        // Every listener shares this one Intent, so an order_status extra put by one branch stays
        // on it for any later start.
        final Intent intent = new Intent(getActivity(), OnLineOrderActivity.class);
        intent.putExtra("order_sn", orderSn);
        // show() runs before the static button fields below are read, and the listeners attach to
        // whatever those fields hold at that point.
        PayWayPopup.show(getActivity());
        // Pay on arrival is offered only when is_arrive_pay is 1; 0 or any other value hides the
        // button.
        PayWayPopup.btnPayReciveGood.setVisibility(onlineOrderSubmitBean.getResult().getIs_arrive_pay() == 1 ? View.VISIBLE : View.GONE);
        PayWayPopup.btnPayReciveGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderPayHelper.pay_by_revive_good(getActivity(), orderSn, new CallBackFunction() {
                    @Override
                    public void todo() {
                        view.closeActivity();
                        PayWayPopup.popupWindow.dismiss();
                        getActivity().startActivity(intent);
                        getActivity().finish();
                    }
                });
            }
        });
        PayWayPopup.btnTakeZfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils_Guide.getKey(getActivity(), "welcomeGuide", "user_id");
                // The order title string is passed twice, along with "1" and null.
                new OrderShareDialog(getActivity(), price, orderSn
                        , view.getBaseContext().getResources().getString(R.string.order_title)
                        , view.getBaseContext().getResources().getString(R.string.order_title)
                        , "1", null);
                // The popup is dismissed and the activity finished right after the dialog is
                // created, without waiting for payment.
                PayWayPopup.popupWindow.dismiss();
                getActivity().finish();
            }
        });
        PayWayPopup.btnPickWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils_Guide.getKey(getActivity(), "welcomeGuide", "user_id");
                // If WeChat is missing, the user is told to install it and sent to the order list
                // with order_status "1". In both cases the activity finishes.
                boolean weixinAvilible = CheckWXIsUsed.isWeixinAvilible(getActivity());
                if (weixinAvilible) {
                    new WeChatPayLauncher(getActivity(), price, orderSn
                            , view.getBaseContext().getResources().getString(R.string.order_title)
                            , view.getBaseContext().getResources().getString(R.string.order_title)
                            , "1", null, null, null, null, null, null);

                    // The order number is stored under DISCOUNT_ORDER_SN through infoUtil before
                    // the popup closes.
                    infoUtil.getInstance().setUserInfo(getActivity(), infoUtil.UserKey.DISCOUNT_ORDER_SN, orderSn);
                    PayWayPopup.popupWindow.dismiss();
                } else {
                    Toast.makeText(getActivity(), "您还没有安装微信，请先安装微信客户端", Toast.LENGTH_SHORT).show();
                    intent.putExtra("order_status", "1");
                    getActivity().startActivity(intent);
                }
                getActivity().finish();
            }
        });
        PayWayPopup.btnPersional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumber = SPUtils_Guide.getKey(getActivity(), "welcomeGuide", "user_mobile");
                SPUtils_Guide.getKey(getActivity(), "welcomeGuide", "user_id");
                // The wallet dialog is shown before its static fields are filled with the stored
                // mobile number and the price.
                WalletPayDialog.show(getActivity());

                WalletPayDialog.orderAccountView.setText(phoneNumber + "");
                WalletPayDialog.orderMoneyView.setText(price);
                WalletPayDialog.commitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming opens PayPasswordPopup with 0, "1", the price and the order
                        // number.
                        new PayPasswordPopup(getActivity(), 0, "1", price, orderSn);
                    }
                });
                WalletPayDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent.putExtra("order_status", "1");
                        getActivity().startActivity(intent);
                        PayWayPopup.popupWindow.dismiss();
                        getActivity().finish();
                    }
                });
            }
        });
        // Both cancel buttons do the same thing: close the popup, open the order list with
        // order_status "1" and finish this activity.
        PayWayPopup.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayWayPopup.popupWindow.dismiss();
                intent.putExtra("order_status", "1");
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        });
        PayWayPopup.btnCancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayWayPopup.popupWindow.dismiss();
                intent.putExtra("order_status", "1");
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        });
    }
}
