/*
 * Drives the home screen: each load method sends one request through the main service, subscribing
 * on the IO scheduler and observing on the main thread, then hands the raw string response to one
 * matching handler on the view. openService routes a tapped service entry by its show level to one
 * of two activities, or explains that the service is not open. initLruCache builds a bitmap memory
 * cache sized at an eighth of the heap's maximum and passes it back through a callback. The
 * permission dialog keeps one flag that can switch it off for the presenter's lifetime.
 */
package com.dalrerio.app.user.main.model;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.LruCache;

import com.dalrerio.app.user.JMessage.utils.ToastUtil;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.RequestCallback;
import com.dalrerio.app.user.beans.ServiceBean;
import com.dalrerio.app.user.dialog.CommonDialog;
import com.dalrerio.app.user.dialog.CustomAlertDialog;
import com.dalrerio.app.user.main.presenter.HomePresenter;
import com.dalrerio.app.user.utils.CheckCameraPermision;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;
import com.dalrerio.app.user.view.MarketItemActivity;
import com.dalrerio.app.user.view.VegetableActivity;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainPresenter {
    HomePresenter view;
    /**
     * Cleared only by the dialog's don't-remind button; once false, showLocationPermissionDialog
     * does nothing for this presenter.
     */
    private boolean permissionTipEnabled = true;

    public MainPresenter(HomePresenter mainView) {
        this.view = mainView;
    }

    /**
     * An empty map is passed through RequestParamUtil.buildParamsNoSign before sending, unlike
     * loadBanners and loadNotices, which send a bare empty map.
     */
    public void loadDefaultServices() {
        ServiceBuilder.getMainServices().getShippingAreaList(RequestParamUtil.buildParamsNoSign(new HashMap<>())).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ObserverHandleError() {
            @Override
            public void onNext(String response) {
                view.handleLocationResponse(response);
            }
        });
    }

    /**
     * Despite the method name, the request is promotionShow and the reply goes to
     * handleBannerResponse; callers should follow these pairings, not the method names.
     */
    public void loadFilteredServices(Map<String, String> params) {
        ServiceBuilder.getMainServices().promotionShow(params).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ObserverHandleError() {
            @Override
            public void onNext(String response) {
                view.handleBannerResponse(response);
            }
        });
    }

    /**
     * Sends getBulkInfo and passes the reply to handleWholeSaleResponse.
     */
    public void loadOrders(Map<String, String> params) {
        ServiceBuilder.getMainServices().getBulkInfo(params).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ObserverHandleError() {
            @Override
            public void onNext(String response) {
                view.handleWholeSaleResponse(response);
            }
        });
    }

    /**
     * Sends hotGoods and passes the reply to handleSectionGoodsResponse.
     */
    public void loadGoods(Map<String, String> params) {
        ServiceBuilder.getMainServices().hotGoods(params).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ObserverHandleError() {
            @Override
            public void onNext(String response) {
                view.handleSectionGoodsResponse(response);
            }
        });
    }

    /**
     * Sends promotionInfo and passes the reply to handleAdResponse.
     */
    public void loadPromotions(Map<String, String> params) {
        ServiceBuilder.getMainServices().promotionInfo(params).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ObserverHandleError() {
            @Override
            public void onNext(String response) {
                view.handleAdResponse(response);
            }
        });
    }

    /**
     * Sends getServiceCat and passes the reply to handleServiceResponse.
     */
    public void loadCategories(Map<String, String> params) {
        ServiceBuilder.getMainServices().getServiceCat(params).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ObserverHandleError() {
            @Override
            public void onNext(String response) {
                view.handleServiceResponse(response);
            }
        });
    }

    /**
     * Sends newGoods and passes the reply to handleFavoriteGoodsResponse.
     */
    public void loadSearchResults(Map<String, String> params) {
        ServiceBuilder.getMainServices().newGoods(params).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ObserverHandleError() {
            @Override
            public void onNext(String response) {
                view.handleFavoriteGoodsResponse(response);
            }
        });
    }

    public void handleIntent(Context context, Intent intent) {

    }

    /**
     * Routes by the entry's show level: null shows a network-error toast, "2" opens
     * MarketItemActivity, "1" opens VegetableActivity, and any other value shows a "not yet open"
     * dialog; position must be a valid index into list.
     */
    public void openService(Context context, ArrayList<ServiceBean.ResultBean> list, int position) {
        Bundle b = new Bundle();
        // The null check comes first because the string comparisons below would otherwise throw.
        if (list.get(position).getShow_level() == null) {
            ToastUtil.shortToast(context, "网络数据出错啦,检查网络！");
        } else {
            //商城服务
            if (list.get(position).getShow_level().equals("2")) {
                Intent intent = new Intent(context, MarketItemActivity.class);
                if (list.size() != 0) {
                    String sid = list.get(position).getId();
                    intent.putExtra("sid", sid);
                    intent.putExtra("level", "1");
                    intent.putExtra("cat_id", "");
                    intent.putExtra("pid", "31");
                    intent.putExtra("title", list.get(position).getName());
                    // The same service id goes out under both "sid" and "_sid".
                    intent.putExtra("_sid", sid);
                    intent.putExtra("url", "url");
                }
                context.startActivity(intent);
            }
            //跳转到商户店铺列表
            else if (list.get(position).getShow_level().equals("1")) {
                Intent intent = new Intent(context, VegetableActivity.class);
                if (list.size() != 0) {
                    // The service name goes out as "title"; the empty-list branch uses the key
                    // "service_name" instead.
                    intent.putExtra("title", list.get(position).getName());
                    intent.putExtra("sid", list.get(position).getId());
                } else {
                    intent.putExtra("service_name", "");
                    intent.putExtra("sid", "");
                }
                context.startActivity(intent);
            } else {
                // Only a confirm click dismisses the dialog; any other click leaves it open.
                new CommonDialog(context, R.style.dialog, "该服务暂未开通，敬请期待！", new CommonDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                        }
                    }
                }).setTitle("提示").show();
            }
        }
    }

    /**
     * The cache is measured in KB: with a 256 MB heap limit, maxMemory is 262144 KB and cacheSize
     * is 32768 KB, so about 32 MB of bitmaps fit before the least recently used ones are evicted.
     */
    public void initLruCache(final RequestCallback<LruCache<String, Bitmap>> callBack) {

        // 被移出缓存的bitmap以软引用保存
        final Map<String, SoftReference<Bitmap>> softReferences = new HashMap<>();
        // 应用可用的最大内存，单位KB，缓存取其八分之一
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 8;
        LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(cacheSize) {


            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                // LruCache calls this for every removal; it forwards to evictEntry, which records
                // only removals caused by the size limit.
                evictEntry(evicted, key, oldValue, newValue);
            }

            //取出当前的bitmap对象，通过byteCount转换为kb
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // sizeOf must use the same unit as cacheSize, which is why it reports KB.
                return sizeOfEntry(key, value);
            }

            protected int sizeOfEntry(String key, Bitmap value) {
                // A 1920x1080 ARGB_8888 bitmap has 8294400 bytes and counts as 8100 KB; integer
                // division makes bitmaps under 1024 bytes count as 0.
                return value.getByteCount() / 1024;
            }

            //回收元素时加入
            protected void evictEntry(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                // LruCache's own entryRemoved does nothing by default, so this call has no effect
                // on the cache's state.
                super.entryRemoved(evicted, key, oldValue, newValue);
                // evicted is true only when the size limit pushed the entry out, not for an
                // explicit remove or a replacing put.
                if (evicted) {
                    // 通过软引用 将对象加入进去
                    softReferences.put(key, new SoftReference<Bitmap>(oldValue));
                }
            }

        };
        // The cache is delivered synchronously, before initLruCache returns.
        callBack.onSuccess(cache);
    }

    public void loadBanners() {
        // Sends message with a bare empty map and passes the reply to handleBoardMessageResponse.
        ServiceBuilder.getMainServices().message(new HashMap<>()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ObserverHandleError() {
            @Override
            public void onNext(String response) {
                view.handleBoardMessageResponse(response);
            }
        });
    }

    public void loadNotices() {
        // Sends serviceMessage with a bare empty map and passes the reply to
        // handleHomeServiceResponse.
        ServiceBuilder.getMainServices().serviceMessage(new HashMap<>()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ObserverHandleError() {
            @Override
            public void onNext(String response) { view.handleHomeServiceResponse(response); }
        });
    }


    public void loadMessages(Map<String, String> params) {
        // Sends feedback with the caller's params and passes the reply to showMessageResult.
        ServiceBuilder.getMainServices().feedback(params).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ObserverHandleError() {
            @Override
            public void onNext(String response) { view.showMessageResult(response); }
        });
    }

    /**
     * Asks whether to open the settings to grant location permission; the confirm button opens the
     * app's detail settings through CheckCameraPermision.
     */
    private void showLocationPermissionDialog(final Context context) {
        if (permissionTipEnabled) {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
            builder.setMessage("您的定位权限未开启，是否重新去设置权限!");
            builder.setTitle("提示");
            builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming leaves permissionTipEnabled unchanged, so the dialog can appear
                    // again on a later call.
                    CheckCameraPermision.getAppDetailSettingIntent(context);
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton("不再提示", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Turning the flag off here is what makes later calls skip the dialog.
                    permissionTipEnabled = false;
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }
}
