/*
 * Buys vouchers through one of two payment methods. initViews fills the balance and mobile fields
 * from stored user info and wires the two check boxes so that at most one method is chosen; the
 * choice is tracked in useAlipay, useWechat and payType. The top-up button checks the amount and
 * the method, then submitRecharge posts a signed request. A successful reply's result goes to
 * showPayConfirm as the trade number, and confirming that dialog starts the matching payment
 * launcher with payAmount and that trade number. Declining the dialog closes the screen.
 */
package com.dalrerio.app.user.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.dialog.CommonDialog;
import com.dalrerio.app.user.utils.CheckWXIsUsed;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.TextWatcherUtil;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.infoUtil;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;
import com.dalrerio.app.user.webView.MyWebViewActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class MyPayActivity extends BaseActivity {

    private CustomTopView topView;
    private EditText mobileEdit;
    private EditText amountEdit;
    /**
     * Set from the amount field on each top-up click, and read later by showPayConfirm when it
     * starts a payment.
     */
    String payAmount;
    private boolean useAlipay = false;
    private boolean useWechat = false;
    MyPayActivity activity;
    private Button topUpButton;
    private CheckBox wechatCheck;
    private CheckBox alipayCheck;
    private TextView balanceText;
    private Float minAmount;
    private Float maxAmount;
    /**
     * Holds the chosen method as sent in the "path" parameter: 0 for none, 1 for Alipay, 2 for
     * WeChat.
     */
    private int payType = 0;
    String userMoney;
    String userMobile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        activity = this;
        EventBus.getDefault().register(this);
        setTopBackGround(R.color.colorBlue);
        initTopBar();
        initViews();
    }

    /**
     * Receives HashMap events posted on the default EventBus while this activity is registered;
     * the body discards them.
     */
    @Subscribe
    public void onEvent(HashMap<String, String> bundle) {

    }

    /**
     * tradeNo is the result string of a successful recharge reply, and it is passed unchanged to
     * whichever payment launcher runs.
     */
    private void showPayConfirm(String tradeNo) {
        CommonDialog mDialog = new CommonDialog(activity, R.style.dialog, "您所购买的代金券只能用于购买商品！不能兑现，谢谢合作！"
                , true, "取 消", "去购买", new CommonDialog.OnDialogClickListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
                    String uid = SPUtils_Guide.getKey(activity, "welcomeGuide", "user_id");
                    // The check-box listeners keep useAlipay and useWechat from both being true,
                    // so at most one branch runs. If neither is set, confirming only closes the
                    // dialog.
                    if (useAlipay) {
                        new AliPayHelper(activity, payAmount, tradeNo, activity.getResources().getString(R.string.order_title), activity.getResources().getString(R.string.order_title), "4", uid, "2", null);
                    } else if (useWechat) {
                        //判断是否有安装微信客户端
                        if (CheckWXIsUsed.isWeixinAvilible(activity)) {
                            // This is written before WeChatPayLauncher is created, so anything reading
                            // WX_PAY_SOURCE afterwards sees "recharge".
                            infoUtil.getInstance().setUserInfo(activity,infoUtil.UserKey.WX_PAY_SOURCE,"recharge");
                            new WeChatPayLauncher(activity, payAmount, tradeNo, activity.getResources().getString(R.string.order_title), activity.getResources().getString(R.string.order_title), "4", uid, "2", null,null,null,null);
                        } else {
                            Toast.makeText(activity, "您还没有安装微信，请先安装微信客户端", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Declining leaves the whole screen, not just the dialog.
                    finish();
                }
            }
        });
        mDialog.setTitle("提  示").show();
    }

    private void initViews() {
        balanceText = (TextView) findViewById(R.id.tv_account_payleft);
        userMoney = infoUtil.getUserInfo(activity, infoUtil.UserKey.USER_MONEY);
        // The balance is the stored user value with the currency unit appended.
        balanceText.setText(userMoney + "元");
        amountEdit = (EditText) findViewById(R.id.ed_money);
        amountEdit.addTextChangedListener(TextWatcherUtil.buildMoneyTextWatcher());
        mobileEdit = (EditText) findViewById(R.id.tv_account_translate);
        userMobile = infoUtil.getUserInfo(activity, infoUtil.UserKey.USER_MOBILE);
        mobileEdit.setText(userMobile);
        wechatCheck = (CheckBox) findViewById(R.id.cb_weix);
        alipayCheck = (CheckBox) findViewById(R.id.cb_zfb);
        topUpButton = (Button) findViewById(R.id.btn_top_up);

        // Checking one box unchecks the other, which keeps the two methods mutually exclusive.
        // Unchecking a box clears its flag and resets payType unless the other method is chosen.
        alipayCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Unchecking the other box runs its listener first. That listener sets payType
                    // to 0, because useAlipay is still false at that moment. The assignments below
                    // then overwrite it, leaving useAlipay true, useWechat false and payType 1.
                    wechatCheck.setChecked(false);
                    useAlipay = true;
                    useWechat = false;
                    payType = 1;
                } else {
                    useAlipay = false;
                    // Unchecking falls back to the other method only if its flag is still set. For
                    // example, payType becomes 2 if WeChat is chosen, and 0 otherwise.
                    payType = useWechat ? 2 : 0;
                }
            }
        });

        wechatCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // This uses the same order as the Alipay listener: the other box's listener
                    // runs during setChecked, and these assignments then settle the final state at
                    // payType 2.
                    alipayCheck.setChecked(false);
                    payType = 2;
                    useAlipay = false;
                    useWechat = true;
                } else {
                    useWechat = false;
                    payType = useAlipay ? 1 : 0;
                }
            }
        });

        topUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payAmount = amountEdit.getText().toString();
                // Only the empty string and these three spellings of zero are rejected. Any other
                // text, for example "0.5" or "12", moves on to the method check.
                if (payAmount.equals("") || payAmount.equals("0") || payAmount.equals("0.00") || payAmount.equals("0.0")) {
                    ToastUtils.show(activity, "请填写购买金额", 3000);
                } else {
                    // A method must be chosen before any network request, so the payType sent is 1
                    // or 2.
                    if (!useAlipay && !useWechat) {
                        ToastUtils.show(activity, "请填选择购买方式", 3000);
                    } else {
                        submitRecharge();
                    }
                }
            }
        });
    }

    private void submitRecharge() {
        Map paramMap = new HashMap();
        String uid = infoUtil.getUserInfo(activity, infoUtil.UserKey.USER_ID);
        String token = SPUtils_Guide.getKey(activity, "welcomeGuide", "token");
        // The token and user id come from the "welcomeGuide" store, the same place showPayConfirm
        // reads the uid for the launcher.
        paramMap.put("app_token", token);
        paramMap.put("uid", SPUtils_Guide.getKey(activity, "welcomeGuide", "user_id"));
        // The amount is read again and trimmed here rather than taken from payAmount.
        paramMap.put("amount", amountEdit.getText().toString().trim());
        paramMap.put("path", payType+"");//1支付宝 2微信
        // The request runs on the io scheduler and the reply is observed on the main thread, so
        // onNext can show toasts and dialogs directly.
        ServiceBuilder.getMyMoneyServices().applyRecharge(RequestParamUtil.buildParamsHasSign(paramMap))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String value) {
                        JSonHelper.ResponseBean response = new JSonHelper.ResponseBean(activity, value);
                        if (response.isResponseOk()) {
                            // A successful reply's result becomes the trade number for the payment
                            // step. A failed reply only shows the server message and leaves the
                            // form as it is.
                            showPayConfirm(response.getResult());
                        } else {
                            ToastUtils.show(activity, response.getMsg(), 2000);
                        }
                    }
                });
    }

    private void initTopBar() {
        topView = (CustomTopView) findViewById(R.id.top_title);
        topView.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        topView.setLeftContent(null, R.mipmap.a_u_1, null);
        topView.setRightContent("[明细]", null, null);
        topView.setTitleContent("购买代金券", getResources().getColor(R.color.colorWhite), null, null);
        topView.setOnLeftButton(new CustomTopView.OnLeftButton() {
            @Override
            public void onLeftBtnClick(View view) {
                OpenLeft();
                finish();
            }
        });
        topView.setOnRightButton(new CustomTopView.OnRightButton() {
            @Override
            public void onRightBtnClick(View view) {
                // The right-hand "[明细]" button opens a fixed detail page in MyWebViewActivity,
                // passing its address under the "url" key.
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://www.shop.example/index.php/Appview1/user/recharge/");
                Intent intent = new Intent(activity, MyWebViewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                OpenLeft();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
