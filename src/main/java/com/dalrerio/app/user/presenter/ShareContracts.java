/*
 * Groups the interfaces of a share flow: a requester that returns a UMShareListener or a bank-card
 * bind result through RequestCallback, a plain success or failure callback, and a view that
 * supplies share parameters, receives the listener and is told when sharing completes.
 */
package com.dalrerio.app.user.presenter;

import android.content.Context;

import com.umeng.socialize.UMShareListener;
import com.dalrerio.app.user.base.RequestCallback;
import com.dalrerio.app.user.bean.BankCardBindBean;

import java.util.HashMap;

public class ShareContracts {

    public interface ShareRequester {

        void requestShareListener(Context activity, RequestCallback<UMShareListener> listener);

        void requestBankCardBind(Context context, HashMap<String, String> params, RequestCallback<BankCardBindBean> callback);
    }

    public interface ActionCallback {
        void onSuccess();
        void onFailure();
    }


    public interface ShareView {
        HashMap<String, String> getShareParams();

        void onShareComplete();

        void setShareListener(UMShareListener listener);

        Context getContext();
    }
}
