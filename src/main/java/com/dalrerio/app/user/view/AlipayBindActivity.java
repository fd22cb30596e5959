/*
 * Collects an Alipay account and holder name and binds them as a withdrawal account. The button
 * handler accepts the account either as an email-like address or as an 11-digit phone number, then
 * routes by the "type" extra: "merchant" goes to the supplier bind endpoint, and any other value
 * goes to the user endpoint. Both paths send signed requests off the main thread. The user path
 * saves the account with SharedUtils and hands it back to the caller through setResult before
 * finishing; the merchant path only shows a toast and finishes.
 */
package com.dalrerio.app.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.utils.CharFormatUtils;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.PhoneValidate;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.SharedUtils;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.infoUtil;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

// 支付宝绑定界面
public class AlipayBindActivity extends BaseActivity {

    private CustomTopView topView;
    private Button bindButton;
    private EditText accountEdit;
    private EditText nameEdit;
    /**
     * Trimmed input captured on each button press; the submit methods and handleBindResult read
     * these fields, so they must be set before either submit method runs.
     */
    private String account;
    private String accountName;

    /**
     * Taken from the "type" extra in readIntentExtras; "merchant" selects the supplier endpoint.
     */
    private String bindType = "";

    AlipayBindActivity activity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_alipay);
        // Kept for the Context arguments used inside the anonymous listeners and callbacks.
        activity = this;
        // bindType has to be read here, before the click handler set up in initViews can compare
        // it.
        readIntentExtras();
        initViews();
        initTopBar();
    }

    private void readIntentExtras(){
        bindType = getIntent().getStringExtra("type");
    }

    private void initViews(){
        accountEdit = (EditText) findViewById(R.id.et_alipay_code);
        nameEdit = (EditText) findViewById(R.id.et_alipay_name);
        bindButton = (Button) findViewById(R.id.btn_sure_bind);
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                account = accountEdit.getText().toString().trim();
                accountName = nameEdit.getText().toString().trim();
                if (account.contains("@") && account.endsWith(".com") && !accountName.equals("")) {
                    if (bindType.equals("merchant")){
                        submitMerchantAlipayBind();
                    }else {
                        submitAlipayBind();
                    }
                }else if (account.length() == 11
                        && CharFormatUtils.numFormat(account)
                        && !account.contains(" ")
                        && !accountName.equals("")) {
                    if (PhoneValidate.isPhone(account)) {
                        if (bindType.equals("merchant")){
                            submitMerchantAlipayBind();
                        }else {
                            submitAlipayBind();
                        }
                    } else {
                        ToastUtils.show(activity, "请核对您的支付宝账号！！！", 2000);
                    }
                } else {
                    ToastUtils.show(activity, "请填写正确的支付宝账号！！！", 2000);
                }
            }
        });
    }

    private void initTopBar(){
        setTopBackGround(R.color.colorBlue);
        topView = (CustomTopView) findViewById(R.id.child_title);
        topView.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        //设置左按钮,文字,右按钮
        topView.setLeftContent(null, R.mipmap.a_u_1, null);
        topView.setTitleContent("绑定支付宝", getResources().getColor(R.color.colorWhite), null, null);

        topView.setOnLeftButton(new CustomTopView.OnLeftButton() {
            @Override
            public void onLeftBtnClick(View leftButton) {
                OpenRight();
                finish();
            }
        });
    }

    private void submitAlipayBind(){

        // Rejects empty values again, even though the click handler already refuses an empty name.
        if (account.equals("") || accountName.equals("")){
            ToastUtils.show(activity,"请填写完整的信息！",3000);
            return;
        }

        Map<String,String> mapParam = new HashMap<>();
        mapParam.put("alipay", account);// 支付宝账号
        mapParam.put("alipay_name", accountName);// 支付宝账号名称
        // Both "type" and "apply_type" are "1" for this Alipay bind, whereas the bank-card screen
        // sends "apply_type" as "2".
        mapParam.put("type","1");
        mapParam.put("app_token", SPUtils_Guide.getKey(AlipayBindActivity.this,"welcomeGuide","token"));
        mapParam.put("apply_type", "1");
        mapParam.put("uid",SPUtils_Guide.getKey(activity, "welcomeGuide", "user_id"));

        ServiceBuilder.getMyMoneyServices().getTixianBind(RequestParamUtil.buildParamsHasSign(mapParam))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String s) {
                        handleBindResult(s);
                    }
                });
    }

    /**
     * On success the account and name are stored under "alipay" and "alipay_name" and also
     * returned as extras with RESULT_OK, so a caller started for a result can show them without
     * reading storage. A failure shows a toast and keeps the screen open.
     */
    private void handleBindResult(String s) {
        JSonHelper.ResponseBean mBean = new JSonHelper.ResponseBean(activity,s);
        if (mBean.isResponseOk()) {
            if (!bindType.equals("")) {
                SharedUtils.put(activity, "alipay", account);
                SharedUtils.put(activity, "alipay_name", accountName);
            } else {
                SharedUtils.put(activity, "alipay", account);
                SharedUtils.put(activity, "alipay_name", accountName);
            }
            ToastUtils.show(activity, "绑定成功！", 2000);
            Intent backTaskInfo = new Intent(activity, GenerationOfChargeActivity.class);
            backTaskInfo.putExtra("alipay", account);
            backTaskInfo.putExtra("alipay_name", accountName);
            setResult(RESULT_OK, backTaskInfo);
            finish();
        } else {
            ToastUtils.show(activity, "绑定失败！", 2000);
        }
    }

    /**
     * Identifies the account by suppliers_id from infoUtil rather than by uid. On success it
     * finishes without calling setResult, so a caller waiting for a result gets RESULT_CANCELED
     * and no extras.
     */
    private void submitMerchantAlipayBind(){
        if (!account.equals("") || accountName.equals("")) {
            Map<String,String> mapParam = new HashMap<String,String>();
            mapParam.put("alipay_name", accountName);
            mapParam.put("alipay", account);
            mapParam.put("app_token", SPUtils_Guide.getKey(AlipayBindActivity.this,"welcomeGuide","token"));
            mapParam.put("apply_type", "1");
            mapParam.put("type","1");
            mapParam.put("suppliers_id", infoUtil.getUserInfo(this,infoUtil.UserKey.SUPPLIER_ID));
            ServiceBuilder.getMyMoneyServices().getSupplierTixianBind(RequestParamUtil.buildParamsHasSign(mapParam))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new ObserverHandleError() {
                        @Override
                        public void onNext(String s) {
                            JSonHelper.ResponseBean bean = new JSonHelper.ResponseBean(AlipayBindActivity.this, s);
                            if (bean.isResponseOk()) {
                                ToastUtils.show(activity, "绑定成功！", 2000);
                                AlipayBindActivity.this.finish();
                            } else {
                                ToastUtils.show(activity, "绑定失败！", 2000);
                            }
                        }
                    });
        }else {
            ToastUtils.show(activity,"请填写完整的信息！",3000);
        }
    }
}
