/*
 * Static helpers that fetch addresses, order coupons and ad banners from the main service and
 * write the results into lists the caller owns, plus a call that logs a user action. Each request
 * builds a parameter map, runs on the io scheduler and delivers onNext on the Android main thread,
 * so list and view updates happen there. Address, coupon and log requests are signed; ad requests
 * are not. The three ad loaders share one flow: clear the ad list, parse AdBean, give the cycle
 * view a listener built over that same list, rebuild the image URL list from each ad_code and push
 * it to the view. The listeners hold the ad list itself, so later changes to it change what a
 * click opens.
 */
package com.dalrerio.app.user.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dalrerio.app.user.beans.AdBean;
import com.dalrerio.app.user.beans.AddressBean;
import com.dalrerio.app.user.beans.OrderCouponBean;
import com.dalrerio.app.user.utils.imagecycleview.MImageCycleView;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;
import com.dalrerio.app.user.view.MarketItemActivity;
import com.dalrerio.app.user.webView.MyWebViewActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state; every method is static and works only through its arguments and the stored
 * preferences.
 */
public class GlobalDataHelper {

    /**
     * 从服务器获取地址数据
     */
    public static void getAddressFromServer(final Context context, final List<AddressBean.ResultBean> addressDatas, final CallBackFunction callBackFunction) {

        // uid and token come from the "welcomeGuide" preference store and are put into the map
        // before buildParamsHasSign runs, so it receives the complete map.
        Map<String, String> param = new HashMap<>();
        String uid = SPUtils_Guide.getKey(context, "welcomeGuide", "user_id");
        String token = SPUtils_Guide.getKey(context, "welcomeGuide", "token");
        param.put("uid", uid);
        param.put("app_token", token);

        Map<String, String> newRequestParams = RequestParamUtil.buildParamsHasSign(param);
        // subscribeOn puts the request on the io pool while observeOn delivers onNext on the main
        // thread, so the callback may touch the UI; the method returns before any data arrives.
        ServiceBuilder.getMainServices().userAddressList(newRequestParams)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError() {

                    @Override
                    public void onNext(String s) {
                        // The list is cleared before the status check, so a failed response leaves
                        // it empty and the callback still fires; callers see a failure as an empty
                        // list.
                        addressDatas.clear();
                        JSonHelper.ResponseBean temprb = new JSonHelper.ResponseBean(context, s);
                        if (!temprb.isResponseOk()) {
                            callBackFunction.todo();
                        } else {
                            // Only an OK response is parsed again, into AddressBean, and its
                            // result entries are appended to the caller's list.
                            AddressBean addressBean = JSonHelper.buildGson().fromJson(s, AddressBean.class);
                            addressDatas.addAll(addressBean.getResult());

                            callBackFunction.todo();
                        }
                    }
                });
    }

    /**
     * 从获取优惠券列表
     */
    public static void getCouponFromServer(final Context context, String money, String goodsId,final List<OrderCouponBean.ResultBean> couponDatas, final CallBackFunction callBackFunction) {

        // Only the token identifies the user here, sent together with the order amount and goods
        // id the caller passes as strings.
        Map<String, String> param = new HashMap<>();
        String token = SPUtils_Guide.getKey(context, "welcomeGuide", "token");
        param.put("app_token", token);
        param.put("money",money);
        param.put("goods_id",goodsId);

        Map<String, String> newRequestParams = RequestParamUtil.buildParamsHasSign(param);
        ServiceBuilder.getMainServices().getCouponOrder(newRequestParams)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError() {

                    @Override
                    public void onNext(String s) {
                        // Same contract as the address fetch: cleared first, filled only on an OK
                        // response, and the callback is called unchecked either way.
                        couponDatas.clear();
                        JSonHelper.ResponseBean temprb = new JSonHelper.ResponseBean(context, s);
                        if (!temprb.isResponseOk()) {
                            callBackFunction.todo();
                        } else {
                            OrderCouponBean couponBean = JSonHelper.buildGson().fromJson(s, OrderCouponBean.class);
                            couponDatas.addAll(couponBean.getResult());

                            callBackFunction.todo();
                        }
                    }
                });
    }
    /**
     * 获取广告数据，并且填充进控件
     */
    public static void getADToFillView(final Context context, Map<String, String> param, final List<AdBean.ResultBean> adDatas, final ArrayList<String> imageUrlList, final MImageCycleView adView, final CallBackFunction callBackFunction) {

        // The caller supplies the whole parameter map, which is sent without a signature.
        Map<String, String> newRequestParams = RequestParamUtil.buildParamsNoSign(param);
        ServiceBuilder.getMainServices().ad(newRequestParams)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError() {

                    @Override
                    public void onNext(String s) {
                        //网络访问状态处理
                        JSonHelper.ResponseBean temprb = new JSonHelper.ResponseBean(context, s);
                        // A failed status leaves adDatas as it was and neither calls callBackFunction
                        // nor touches adView.
                        if (!temprb.isResponseOk()) {

                        } else {
                            adDatas.clear();
                            //解析json
                            AdBean adBean = JSonHelper.buildGson().fromJson(s, AdBean.class);
                            // A null or empty result hides the banner and returns without calling
                            // callBackFunction, so a caller waiting on the callback gets no signal
                            // in that case.
                            if (adBean.getResult() == null || adBean.getResult().size() == 0) {
                                adView.setVisibility(View.GONE);
                            }else {
                                adView.setVisibility(View.VISIBLE);
                                adDatas.addAll(adBean.getResult());

                                //轮播图控件
                                //初始化图片资源
                                adView.initImageResources(imageUrlList, getAdListener(context, adDatas));
                                // initImageResources has already been given imageUrlList and a
                                // listener over adDatas; the list is now cleared and rebuilt so
                                // its entries match adDatas index for index, which onImageClick
                                // relies on when it looks up a position.
                                imageUrlList.clear();
                                for (int i = 0; i < adDatas.size(); i++) {
                                    // Each URL is the fixed base prefix followed by ad_code, e.g.
                                    // an ad_code of "b1.jpg" becomes the prefix plus "b1.jpg".
                                    imageUrlList.add("http://www.mall.example/"+adDatas.get(i).getAd_code());
                                }
                                adView.setImageResourcesEx(imageUrlList);
                                // Here callBackFunction may be null, unlike in the address and
                                // coupon fetches, where it is called without a check.
                                if (callBackFunction != null) {
                                    callBackFunction.todo();
                                }
                            }

                        }
                    }
                });
    }


    /**
     * 广告图片点击事件
     */
    public static MImageCycleView.ImageCycleViewListener getAdListener(final Context context, final List<AdBean.ResultBean> adDatas) {
        // The listener captures adDatas by reference, so a position maps to whatever the list
        // holds at the moment of the click.
        MImageCycleView.ImageCycleViewListener adListener = new MImageCycleView.ImageCycleViewListener() {

            @Override
            public void onImageClick(int position, View imageView) {
                Bundle b = new Bundle();
                // A click opens the web view only when ifHaveLink accepts the ad's link; otherwise
                // it does nothing.
                if (CharFormatUtils.ifHaveLink(adDatas.get(position).getAd_link())) {
                    b.putString("url", adDatas.get(position).getAd_link());
                    Intent it = new Intent(context, MyWebViewActivity.class);
                    it.putExtras(b);
                    context.startActivity(it);
                }
            }

            @Override
            public void displayImage(String imageURL, ImageView imageView) {
                // Any URL containing "data/data" is treated as a local file path and decoded right
                // away on the calling thread, e.g. "/data/data/x/cache/a.png" skips Glide; all
                // other strings go to Glide at high priority.
                if (imageURL.indexOf("data/data") < 0) {
                    Glide.with(context)
                            // 需要加载的url
                            .load(imageURL)
                                    // 设置加载图片的优先级
                            .priority(Priority.HIGH)
                                    // 设置加载到的目标控件
                            .into(imageView);

                } else {
                    // 本地文件直接解码显示
                    imageView.setImageBitmap(BitmapFactory
                            .decodeFile(imageURL));
                }
            }
        };
        return adListener;
    }

    /**
     * 获取广告数据，并且填充进控件，放假广告图
     */
    public static void getHolidayADToFillView(final Context context, Map<String, String> param, final List<AdBean.ResultBean> adDatas, final ArrayList<String> imageUrlList, final MImageCycleView adView, final CallBackFunction callBackFunction) {

        Map<String, String> newRequestParams = RequestParamUtil.buildParamsNoSign(param);
        ServiceBuilder.getMainServices().ad(newRequestParams)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError() {

                    @Override
                    public void onNext(String s) {
                        //网络访问状态处理
                        JSonHelper.ResponseBean temprb = new JSonHelper.ResponseBean(context, s);
                        if (!temprb.isResponseOk()) {

                        } else {
                            adDatas.clear();
                            //解析json
                            AdBean adBean = JSonHelper.buildGson().fromJson(s, AdBean.class);
                            // Unlike getADToFillView there is no empty-result branch: the view's
                            // visibility is left unchanged and an empty result still reaches
                            // setImageResourcesEx as an empty list.
                            adDatas.addAll(adBean.getResult());

                            //轮播图控件
                            //初始化图片资源
                            adView.initImageResources(imageUrlList, getHolidayAdListener(context, adDatas));
                            imageUrlList.clear();
                            for (int i = 0; i < adDatas.size(); i++) {
                                imageUrlList.add("http://www.mall.example/"+adDatas.get(i).getAd_code());
                            }
                            adView.setImageResourcesEx(imageUrlList);
                            if (callBackFunction != null) {
                                callBackFunction.todo();
                            }

                        }
                    }
                });
    }

    /**
     * 广告图片点击事件(放假广告图)
     */
    public static MImageCycleView.ImageCycleViewListener getHolidayAdListener(final Context context, final List<AdBean.ResultBean> adDatas) {
        MImageCycleView.ImageCycleViewListener adListener = new MImageCycleView.ImageCycleViewListener() {

            @Override
            public void onImageClick(int position, View imageView) {
                Bundle b = new Bundle();
                // Every banner opens MarketItemActivity with the same fixed extras whatever
                // position was clicked; only the title comes from data, and it is always taken
                // from the first ad in adDatas.
                Intent it = new Intent(context, MarketItemActivity.class);
                it.putExtra("sid", "344");
                it.putExtra("level", "1");
                it.putExtra("cat_id", "");
                it.putExtra("pid", "31");
                it.putExtra("title", adDatas.get(0).getAd_name());
                it.putExtra("_sid", "344");
                it.putExtra("url", "url");
                context.startActivity(it);
            }

            @Override
            public void displayImage(String imageURL, ImageView imageView) {
                // Same local-versus-remote split as getAdListener, but the Glide load uses default
                // priority.
                if (imageURL.indexOf("data/data") < 0) {
                    Glide.with(context)
                            // 需要加载的url
                            .load(imageURL)
                            .into(imageView);
                } else {
                    // 本地文件直接解码显示
                    imageView.setImageBitmap(BitmapFactory
                            .decodeFile(imageURL));
                }
            }
        };
        return adListener;
    }

    /**
     * 获取广告数据，显示在主页广告弹出窗
     */
    public static void getADToHomeWindow(final Context context, Map<String, String> param, final List<AdBean.ResultBean> adDatas, final ArrayList<String> imageUrlList, final MImageCycleView adView, final CallBackFunction callBackFunction) {
        Map<String, String> newRequestParams = RequestParamUtil.buildParamsNoSign(param);
        ServiceBuilder.getMainServices().ad(newRequestParams)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError() {

                    @Override
                    public void onNext(String s) {
                        //网络访问状态处理
                        JSonHelper.ResponseBean temprb = new JSonHelper.ResponseBean(context, s);
                        if (!temprb.isResponseOk()) {

                        } else {
                            adDatas.clear();
                            //解析json
                            AdBean adBean = JSonHelper.buildGson().fromJson(s, AdBean.class);
                            // Same flow as the holiday loader; only the listener differs, and its
                            // clicks follow each ad's own link.
                            adDatas.addAll(adBean.getResult());

                            //轮播图控件
                            //初始化图片资源
                            adView.initImageResources(imageUrlList, getHomeWindowAdListener(context, adDatas));
                            imageUrlList.clear();
                            for (int i = 0; i < adDatas.size(); i++) {
                                imageUrlList.add("http://www.mall.example/"+adDatas.get(i).getAd_code());
                            }
                            adView.setImageResourcesEx(imageUrlList);
                            if (callBackFunction != null) {
                                callBackFunction.todo();
                            }
                        }
                    }
                });
    }
    /**
     * 主页弹出广告图片点击事件
     */
    public static MImageCycleView.ImageCycleViewListener getHomeWindowAdListener(final Context context, final List<AdBean.ResultBean> adDatas) {
        MImageCycleView.ImageCycleViewListener adListener = new MImageCycleView.ImageCycleViewListener() {

            @Override
            public void onImageClick(int position, View imageView) {
                Bundle b = new Bundle();
                if (CharFormatUtils.ifHaveLink(adDatas.get(position).getAd_link())) {
                    b.putString("url", adDatas.get(position).getAd_link());
                    Intent it = new Intent(context, MyWebViewActivity.class);
                    it.putExtras(b);
                    context.startActivity(it);
                }
            }

            @Override
            public void displayImage(String imageURL, final ImageView imageView) {
                if (imageURL.indexOf("data/data") < 0) {
                    // The image is loaded as a Bitmap into a SimpleTarget rather than straight
                    // into the view, so the bitmap is set by hand once it is ready.
                    Glide.with(context)
                            // 需要加载的url
                            .load(imageURL)
                            .asBitmap()
                                    // 设置加载图片的优先级
                            .priority(Priority.HIGH)
                                    // 设置加载到的目标控件
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    // A failed load only runs the default handling, so the view
                                    // keeps whatever it showed before.
                                    super.onLoadFailed(e, errorDrawable);
                                }

                                @Override
                                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                    //再设置进去
                                    imageView.setImageBitmap(bitmap);
                                }
                            });

                } else {
                    // 本地文件直接解码显示
                    imageView.setImageBitmap(BitmapFactory
                            .decodeFile(imageURL));
                }
            }
        };
        return adListener;
    }

    /**
     * 用户操作信息记录
     */
    public static void recordUserOperation(Context context, int item_id){
        Map<String, String> param = new HashMap<>();
        // item_id is sent as its decimal string under "sid", e.g. 42 becomes "42".
        param.put("sid", ""+item_id);
        String userId = SPUtils_Guide.getKey(context,"welcomeGuide","user_id");
        // An empty stored user id is sent as "0".
        if (userId.length() == 0) {
            param.put("user_id", "0");
        }else {
            param.put("user_id", userId);
        }
        // Both version fields join two values with an underscore: system version and model, then
        // app version code and version name.
        param.put("android_version_info", SystemUtil.getSystemVersion()+"_"+SystemUtil.getSystemModel());
        param.put("app_version_info", AppUtils.getVersionCode(context)+"_"+AppUtils.getVersionName(context));

        Map<String, String> newRequestParams = RequestParamUtil.buildParamsHasSign(param);
        // The plain ObserverHandleError takes the response and nothing is reported back to the
        // caller.
        ServiceBuilder.getMainServices().appLog(newRequestParams)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError());

    }
}
