/*
 * Serves the OnlineOrderListPresenter given at construction. Four methods post form maps to order
 * service calls and pass the raw String bodies back on the main thread, and share builds a Umeng
 * share listener. The network methods share only the presenter reference and can run in any order;
 * each subscribes at once and so sends its own request. share hands its listener to the callback
 * synchronously. That listener reports each share outcome with a log line, and shows a short Toast
 * on the given context for success, cancel and recognised errors.
 */
package com.dalrerio.app.user.api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dalrerio.app.user.base.RequestCallback;
import com.dalrerio.app.user.presenter.OnlineOrderListPresenter;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class SharePresenter {
    OnlineOrderListPresenter presenter;

    public SharePresenter(OnlineOrderListPresenter presenter) {

        this.presenter = presenter;

    }

    public void loadShareConfig(Map<String, String> map) {

        // The parameter named orderListBean below is the unparsed response string, not a bean, and
        // it goes to onOrderListResponse unchanged.
        ServiceBuilder.getOrderServices().getOrderList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String orderListBean) {


                        presenter.onOrderListResponse(orderListBean);
                    }
                });
    }

    public void loadShareContent(Map<String, String> map) {
        // Pairs payOnArrival with onCancelResponse. Below, cancelOrder feeds onDeleteResponse and
        // refund feeds onRefundResponse.
        ServiceBuilder.getOrderServices().payOnArrival(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String s) {
                        presenter.onCancelResponse(s);
                    }
                });
    }

    public void loadShareStatus(Map<String, String> map) {


        ServiceBuilder.getOrderServices().cancelOrder(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String s) {

                        presenter.onDeleteResponse(s);
                    }


                });
    }

    public void loadShareHistory(Map<String, String> map) {

        ServiceBuilder.getOrderServices().refund(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String s) {


                        presenter.onRefundResponse(s);
                    }
                });
    }

    /**
     * context is captured by the anonymous listener, so it stays referenced for as long as the
     * listener is held.
     */
    public void share(Context context, RequestCallback<UMShareListener> callback) {

        callback.onSuccess(new UMShareListener() {
                               @Override
                               public void onStart(SHARE_MEDIA platform) {
                                   Log.d("分享", "--platform --start --" + platform);
                               }

                               @Override
                               public void onResult(SHARE_MEDIA platform) {
                                   Log.d("分享", "platform ---success---" + platform);

                                   Toast.makeText(context, "分享成功啦！！！", Toast.LENGTH_SHORT).show();
                               }

                               @Override
                               public void onError(SHARE_MEDIA platform, Throwable t) {
                                   // A null Throwable produces no log and no Toast. String.valueOf
                                   // turns a null message into the text "null", so contains never
                                   // throws. The not-installed text triggers a Toast only for the
                                   // WEIXIN, WEIXIN_CIRCLE, QQ and QZONE platform names. For
                                   // example, a QQ error whose message holds 没有安装应用 shows the QQ
                                   // install prompt, while the same message for any other platform
                                   // is only logged.
                                   if (t != null) {
                                       if (String.valueOf(t.getMessage()).contains("没有安装应用") && (platform.toString().equals("WEIXIN") || platform.toString().equals("WEIXIN_CIRCLE"))) {
                                           Toast.makeText(context, "您还没有安装微信，请先安装微信客户端!", Toast.LENGTH_SHORT).show();
                                       } else if (String.valueOf(t.getMessage()).contains("没有安装应用") && platform.toString().equals("QQ")) {
                                           Toast.makeText(context, "您还没有安装QQ，请先安装QQ!", Toast.LENGTH_SHORT).show();
                                       } else if (String.valueOf(t.getMessage()).contains("没有安装应用") && platform.toString().equals("QZONE")) {
                                           Toast.makeText(context, "您还没有安装QQ空间，请先安装QQ空间!", Toast.LENGTH_SHORT).show();
                                       }
                                       Log.d("分享", "throw:" + t.getMessage());
                                   }
                               }

                               @Override
                               public void onCancel(SHARE_MEDIA platform) {
                                   Toast.makeText(context, "分享取消！", Toast.LENGTH_SHORT).show();

                               }
                           }
        );

    }
}
