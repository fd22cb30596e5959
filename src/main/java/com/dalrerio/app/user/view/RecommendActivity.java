/*
 * Shows a referral screen. On creation it binds views, sets up the title bar, asks the presenter
 * for invite statistics, starts the ad banner load and places a bean-exchange fragment in
 * fl_bean_exchange. The presenter answers through updateInviteInfo, which fills three counters and
 * stores the share link and QR code path that the two click handlers read later. The title bar's
 * right button asks the presenter for the rule text, which comes back through showRecommendMessage
 * and is shown in a dialog.
 */
package com.dalrerio.app.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.beans.AdBean;
import com.dalrerio.app.user.beans.InviteInfoBean;
import com.dalrerio.app.user.beans.RecommendMsgBean;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.dialog.BeanRuleDialog;
import com.dalrerio.app.user.presenter.RecommendPresenter;
import com.dalrerio.app.user.utils.CallBackFunction;
import com.dalrerio.app.user.utils.GlobalDataHelper;
import com.dalrerio.app.user.utils.QR_Dialogitem;
import com.dalrerio.app.user.utils.ShareUtil;
import com.dalrerio.app.user.utils.imagecycleview.MImageCycleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RecommendActivity extends BaseActivity {

    @BindView(R.id.top_title)
    CustomTopView top_title;
    @BindView(R.id.tv_user_num)
    TextView tv_user_num;
    @BindView(R.id.tv_ordered_num)
    TextView tv_ordered_num;
    @BindView(R.id.tv_bean_num)
    TextView tv_bean_num;
    @BindView(R.id.ad_view)
    MImageCycleView _mAdView;

    /**
     * Reference to this screen, used as the context for the presenter, the share call and the
     * dialogs.
     */
    RecommendActivity activity;

    RecommendPresenter presenter;

    BeanExchangeFragment beanExchangeFragment;


    private ArrayList<AdBean.ResultBean> adList = new ArrayList<AdBean.ResultBean>(); //广告返回结果列表
    ArrayList<String> adImageUrls = new ArrayList<String>();                //广告列表：广告图片url列表

    /**
     * Both stay empty until updateInviteInfo runs, so a tap before that shares an empty link or
     * asks the QR dialog for the bare host.
     */
    String shareQrcode="";
    String shareUrl="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        // Must follow setContentView so the bound views exist before initTopView touches
        // top_title.
        ButterKnife.bind(this);
        activity = this;
        setTopBackGround(R.color.colorBlue);
        initTopView();
        // The title button's listener, already installed, dereferences presenter only when tapped,
        // so assigning it here is early enough.
        presenter = new RecommendPresenter(activity);
        //邀请赚钱数据请求
        presenter.requestInviteInfo();
        //广告请求
        loadAds();
        // Uses the fragment stored under "MainFragment" in the saved state when there is one,
        // otherwise a new instance.
        if (savedInstanceState != null) {
            beanExchangeFragment = (BeanExchangeFragment) getSupportFragmentManager().getFragment(savedInstanceState, "MainFragment");
        }
        if (beanExchangeFragment == null) {
            beanExchangeFragment = new BeanExchangeFragment();
        }
        // Replacing rather than adding keeps a single fragment in the container after the activity
        // is recreated.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_bean_exchange, beanExchangeFragment).commit();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded so the share flow can finish its own callbacks.
        ShareUtil.register(this, requestCode, resultCode, data);
    }


    /**
     * 设置Top的View
     */
    private void initTopView() {
        setTopView(top_title, "推荐有礼");
        top_title.setRightContent("活动规则", null, null);
        top_title.setOnRightButton(new CustomTopView.OnRightButton() {
            @Override
            public void onRightBtnClick(View view) {
                // The rule text is requested on every tap; nothing is cached.
                presenter.requestRecommendMsg();
            }
        });
    }

    @OnClick(R.id.ll_share)
    void onInviteClick(View view){
        // The completion callback is empty, so nothing on this screen changes after a share.
        ShareUtil.share(activity, "生鲜、蔬菜、水果、日用百货，下单即送，足不出户配送到家！", "线下体验店地址：示例区示例路1号！", shareUrl, "https://www.shop.example//Application/Appview1/Common/images/logo_app.png", new CallBackFunction() {
            @Override
            public void todo() {

            }
        });
    }
    @OnClick(R.id.ll_invite)
    void onShareClick(View view){
        QR_Dialogitem imgDialog = new QR_Dialogitem(activity);
        // shareQrcode is treated as a path appended to the host.
        imgDialog.setImageUrl("https://www.shop.example/"+shareQrcode);
        imgDialog.show();
    }
    public void updateInviteInfo(InviteInfoBean.ResultBean resultBean){
        // The two people counts get a "人" suffix, while the bean count is shown as returned; the
        // share fields saved below are what the click handlers use.
        tv_user_num.setText(resultBean.getRec_num()+"人");
        tv_ordered_num.setText(resultBean.getReady_num()+"人");
        tv_bean_num.setText(resultBean.getBean_num());
        shareQrcode=resultBean.getShare_qrcode();
        shareUrl=resultBean.getShare_url();
    }


    /**
     * 加载广告
     */
    private void loadAds() {
        Map<String, String> mapAdParams = new HashMap<>();
        mapAdParams.put("pid", "6");    //广告类型
        mapAdParams.put("sid", "");     //社区id， 为空传参空
        mapAdParams.put("cid", "");     //城市id， 为空传参空;
        mapAdParams.put("city", "南宁"); //城市名称, 为空传参空
        // The banner's result list and image URL list are handed to the helper together with the
        // view; the final argument is null.
        GlobalDataHelper.getADToFillView(activity, mapAdParams, adList, adImageUrls, _mAdView, null);
    }

    public void showRecommendMessage(RecommendMsgBean recommendMsgBean){
        // An empty message shows no dialog.
        if (recommendMsgBean.getResult().getMessage().length()>0){
            BeanRuleDialog.show(activity, recommendMsgBean.getResult().getMessage(), true, 3);
            // Wires the dialog's static button so a tap dismisses its static popup window; this is
            // set after show is called.
            BeanRuleDialog.updateTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BeanRuleDialog.popupWindow.dismiss();
                }
            });
        }
    }
}
