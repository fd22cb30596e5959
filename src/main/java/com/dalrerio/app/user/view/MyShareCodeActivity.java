/*
 * Shows the user's share QR page and shares a web link through the social share library. onCreate
 * tints the status bar on API 21 and later, binds the views, sets the title and reads the user id,
 * then requests the share info. The response fills the avatar, nickname and QR image and stores
 * shareUrl; the share button does nothing until then. The request's Disposable is captured on
 * subscribe and disposed in onDestroy, and onActivityResult passes results to UMShareAPI so share
 * callbacks arrive.
 */
package com.dalrerio.app.user.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.beans.MyShareBean;
import com.dalrerio.app.user.custom.CircularImageView;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.utils.CheckToken;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.infoUtil;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MyShareCodeActivity extends BaseActivity {

    /**
     * Self-reference used as the context in the listener, Glide calls and infoUtil; assigned in
     * onCreate before initData needs it.
     */
    MyShareCodeActivity activity;
    @BindView(R.id.child_title)
    CustomTopView topView;

    @BindView(R.id.ciw_share)
    CircularImageView ciw_share;
    @BindView(R.id.tv_nick_name)
    TextView tv_nick_name;
    @BindView(R.id.img_share_code)
    ImageView img_share_code;
    @BindView(R.id.tv_share)
    TextView tv_share;


    String userId = "";
    /**
     * Stays null until a successful share-info response; toShare checks it.
     */
    String shareUrl = null;
    private Disposable shareDisposable;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorBlue));
        }
        setContentView(R.layout.activity_my_share);
        // Binding must come before initData because initTopBar uses topView.
        ButterKnife.bind(this);
        activity = this;
        initData();
        loadShareInfo();
    }

    private void initData() {
        initTopBar("我的分享二维码");
        setTopBackGround(R.color.colorBlue);
        userId = infoUtil.getUserInfo(activity, infoUtil.UserKey.USER_ID);
    }

    @OnClick(R.id.tv_share)
    void toShare() {
        // A tap before the share info has loaded is ignored.
        if (shareUrl != null) {
            shareWebPage(shareUrl, null);
        }
    }

    /**
     * Builds web media with a fixed title, the logo as a scaled thumbnail and a fixed description,
     * then opens the share panel limited to four platforms and reports outcomes to shareListener.
     */
    public void shareWebPage(String shareUrl, View view) {

        UMWeb web = new UMWeb(shareUrl);
        web.setTitle("生鲜、蔬菜、水果、日用百货，下单即送，足不出户配送到家！");
        UMImage image = new UMImage(this, R.mipmap.logo);
        image.compressStyle = UMImage.CompressStyle.SCALE;
        web.setThumb(image);
        web.setDescription("线下体验店地址：示例区示例路1号楼！");
        new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .withMedia(web)
                .setCallback(shareListener).open();
    }

    /**
     * Share callbacks: success and cancel show toasts, start is only logged, and errors show a
     * toast only for the not-installed message on a known platform.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.d("分享", "--platform --start --" + share_media);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("分享", "platform ---success---" + platform);
            Toast.makeText(mContext, "分享成功啦！！！", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                // String.valueOf turns a null message into "null", so contains cannot fail;
                // platforms are matched by their enum names.
                if (String.valueOf(t.getMessage()).contains("没有安装应用") && (platform.toString().equals("WEIXIN") || platform.toString().equals("WEIXIN_CIRCLE"))) {
                    Toast.makeText(activity, "您还没有安装微信，请先安装微信客户端!", Toast.LENGTH_SHORT).show();
                } else if (String.valueOf(t.getMessage()).contains("没有安装应用") && platform.toString().equals("QQ")) {
                    Toast.makeText(activity, "您还没有安装QQ，请先安装QQ!", Toast.LENGTH_SHORT).show();
                } else if (String.valueOf(t.getMessage()).contains("没有安装应用") && platform.toString().equals("QZONE")) {
                    Toast.makeText(activity, "您还没有安装QQ空间，请先安装QQ空间!", Toast.LENGTH_SHORT).show();

                }
                // Every non-null error is logged, whether or not a toast was shown.
                Log.d("分享", "throw:" + t.getMessage());
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activity, "分享取消！", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Sets up the title bar with a back icon, a white title on blue and an empty right side; back
     * closes the screen.
     */
    protected void initTopBar(String title) {
        topView.setLeftContent(null, R.mipmap.a_u_1,
                null);
        topView.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        topView.setTitleContent(title,
                getResources().getColor(R.color.colorWhite), null, null);
        topView.setRightContent(null, null, null);
        topView.setOnLeftButton(new CustomTopView.OnLeftButton() {
            @Override
            public void onLeftBtnClick(View view) {
                finish();

            }
        });
    }

    private void loadShareInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        ServiceBuilder
                .getBonusServices()
                .getShareCode(RequestParamUtil.buildParamsHasSign(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) throws Exception {
                        shareDisposable = d;
                    }
                })
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String value) {
                        // Only onNext is overridden here; error handling is left to
                        // ObserverHandleError.
                        handleShareInfo(value);
                    }
                });
    }

    private void handleShareInfo(String response) {
        JSonHelper.ResponseBean ResponseBean = new JSonHelper.ResponseBean(this, response);
        // The response is parsed twice: ResponseBean checks the status, then Gson maps the full
        // body to MyShareBean.
        if (ResponseBean.isResponseOk()) {
            MyShareBean myShareBean = JSonHelper.buildGson().fromJson(response, MyShareBean.class);
            // A null head_pic shows the local placeholder; otherwise the relative path is appended
            // to a fixed host and loaded by Glide.
            if (myShareBean.getResult().getHead_pic() == null) {
                ciw_share.setImageResource(R.mipmap.binary_code);
            } else {
                Glide.with(activity).load("http://www.shop.example/" + myShareBean.getResult().getHead_pic()).into(ciw_share);
            }
            tv_nick_name.setText(myShareBean.getResult().getNickname());
            Glide.with(activity).load("http://www.shop.example/" + myShareBean.getResult().getShare_qrcode()).into(img_share_code);
            // Setting shareUrl is what lets the share button work.
            shareUrl = myShareBean.getResult().getShare_url();
        } else if (ResponseBean.isTokenProblem()) {
            // A token problem is handed to CheckToken; nothing is shown on this screen.
            CheckToken.getInstance().CheckToken(activity);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the share library, which it needs for some platforms'
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a late response from reaching handleShareInfo after the views are gone;
        // it is null if the request never subscribed.
        if (shareDisposable != null) {
            shareDisposable.dispose();
        }
        super.onDestroy();
    }
}
