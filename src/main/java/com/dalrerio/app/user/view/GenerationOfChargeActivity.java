/*
 * Shows the bank card and alipay account bound for either a user or a merchant, and lets the
 * person add, modify or remove each binding. The "type" extra read in onCreate picks the mode, and
 * onResume fetches the binding info for that mode so the screen refreshes after every return from
 * a child screen. Both fetch handlers pass their fields to applyBindInfo, which toggles the bank,
 * alipay and add rows and fills them through showBank and showAlipay. Row clicks open the shared
 * BindPopup, whose buttons start the bind screens for a result or send an unbind request that ends
 * with a refetch. The type field and the cached bank and alipay fields are shared by all these
 * paths.
 */
package com.dalrerio.app.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.beans.BindInfoBean;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.dialog.BindPopup;
import com.dalrerio.app.user.utils.AppManager;
import com.dalrerio.app.user.utils.CheckToken;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.SharedUtils;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.infoUtil;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import java.util.HashMap;
import java.util.Map;

public class GenerationOfChargeActivity extends BaseActivity {
    CustomTopView topView;
    LinearLayout translateAlipayLayout, translateBankLayout;
    LinearLayout addBindLayout, bankBindLayout, alipayBindLayout;
    GenerationOfChargeActivity activity;
    TextView submitView;
    /**
     * Both request codes must stay compile-time constants because onActivityResult uses them as
     * switch case labels.
     */
    final int bankRequestCode = 202;
    final int alipayRequestCode = 200;
    TextView alipayAccountView, alipayNameView;
    TextView bankEndCodeView, bankBelongView, bankSubView;
    /**
     * Starts as "" but is overwritten by readType. Any non-empty value is sent on to child screens
     * and unbind requests as merchant mode, while onResume takes the merchant fetch only for
     * exactly "merchant".
     */
    String type = "";
    /**
     * Last known binding values, filled by handleUserBindResponse or by a bind result. They are
     * sent back out as extras when the bank binding is modified.
     */
    String bankType, bankSub, bankAccount, alipayAccount, alipayName, bankCode;
    static final String TAG = "GOfChargeActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_generation_of_charge);

        // Keeps a reference to this activity so the anonymous listeners below can pass it as a
        // Context without qualifying the outer class.
        activity = this;

        setTopBackGround(R.color.colorBlue);
        // type must be read here, because onResume compares it right after onCreate finishes.
        readType();
        initTopBar();
        // The views must be bound before onResume runs, because both fetch paths end up changing
        // their visibility and text.
        bindViews();
    }

    private void readType() {
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bind info is fetched on every resume, not just once, so a binding changed in a child
        // screen shows up when this screen returns.
        if (type.equals("merchant")) {
            loadMerchantBindInfo();
        } else {
            loadUserBindInfo();
        }
    }

    private void bindViews() {
        bankSubView = (TextView) findViewById(R.id.tv_bank_bellow);
        bankBelongView = (TextView) findViewById(R.id.tv_bank_belong);
        alipayAccountView = (TextView) findViewById(R.id.tv_alipay_account);
        alipayNameView = (TextView) findViewById(R.id.tv_alipay_name);
        bankEndCodeView = (TextView) findViewById(R.id.tv_bank_end_code);

        submitView = (TextView) findViewById(R.id.tv_submit);
        translateAlipayLayout = (LinearLayout) findViewById(R.id.ll_translate_alipay);
        translateBankLayout = (LinearLayout) findViewById(R.id.ll_translate_bank);

        alipayBindLayout = (LinearLayout) findViewById(R.id.ll_alipay_bind);
        bankBindLayout = (LinearLayout) findViewById(R.id.ll_bank_bind);
        addBindLayout = (LinearLayout) findViewById(R.id.ll_add_bind);

        // The activity itself (through BaseActivity) is the click listener, so all four rows are
        // dispatched by view id in onClick.
        translateAlipayLayout.setOnClickListener(this);
        translateBankLayout.setOnClickListener(this);
        addBindLayout.setOnClickListener(this);
        submitView.setOnClickListener(this);

    }


    private void initTopBar() {
        topView = (CustomTopView) findViewById(R.id.top_title);
        topView.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        topView.setLeftContent(null, R.mipmap.a_u_1, null);
        topView.setTitleContent("兑现绑定", getResources().getColor(R.color.colorWhite), null, null);
        topView.setOnLeftButton(new CustomTopView.OnLeftButton() {
            @Override
            public void onLeftBtnClick(View v) {
                // OpenLeft comes from BaseActivity and is called before finish when the back
                // button is tapped.
                OpenLeft();
                finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // All three popup cases call BindPopup.show first and then use its static buttons. They
        // replace every listener each time, because the same static fields serve the alipay, bank
        // and add cases.
        switch (v.getId()) {
            case R.id.ll_translate_alipay:
                BindPopup.show(activity);
                // For an existing alipay binding, the popup's first button becomes "modify", which
                // reopens the alipay bind screen, and the second becomes "unbind".
                BindPopup.alipayBindButton.setText("修改绑定");
                BindPopup.alipayBindButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent gotoAlipay = new Intent(activity, AlipayBindActivity.class);
                        if (!type.equals("")) {
                            gotoAlipay.putExtra("type", "merchant");
                        } else {
                            gotoAlipay.putExtra("type", "");
                        }
                        startActivityForResult(gotoAlipay, alipayRequestCode);
                        BindPopup.popupWindow.dismiss();
                    }
                });
                BindPopup.bankCardButton.setText("解除绑定");
                BindPopup.bankCardButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unbindAlipay();
                        BindPopup.popupWindow.dismiss();
                    }
                });
                BindPopup.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindPopup.popupWindow.dismiss();
                    }
                });
                break;
            case R.id.ll_translate_bank:
                BindPopup.show(activity);
                // The bank case reuses the alipayBindButton as its "modify" button. It passes
                // opera "mod" and the cached bank fields so the bank bind screen can start
                // prefilled.
                BindPopup.alipayBindButton.setText("修改绑定");
                BindPopup.alipayBindButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent gotoBankBind = new Intent(activity, BankCardBindActivity.class);
                        gotoBankBind.putExtra("opera", "mod");
                        gotoBankBind.putExtra("bank_type", bankType);
                        gotoBankBind.putExtra("bank_sub", bankSub);
                        gotoBankBind.putExtra("bank_code", bankCode);
                        gotoBankBind.putExtra("bank_account", bankAccount);
                        if (!type.equals("")) {
                            gotoBankBind.putExtra("type", "merchant");
                        } else {
                            gotoBankBind.putExtra("type", "");
                        }
                        // The result comes back through onActivityResult under bankRequestCode.
                        startActivityForResult(gotoBankBind, bankRequestCode);
                        BindPopup.popupWindow.dismiss();
                    }
                });
                BindPopup.bankCardButton.setText("解除绑定");
                BindPopup.bankCardButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unbindBank();
                        BindPopup.popupWindow.dismiss();
                    }
                });
                BindPopup.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindPopup.popupWindow.dismiss();
                    }
                });
                break;
            case R.id.ll_add_bind:
                BindPopup.show(activity);
                // Only offer the bindings that are not shown yet
                BindPopup.alipayBindButton.setVisibility(alipayBindLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                BindPopup.bankCardButton.setVisibility(bankBindLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                BindPopup.alipayBindButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent gotoAlipayBind = new Intent(activity, AlipayBindActivity.class);
                        if (!type.equals("")) {
                            gotoAlipayBind.putExtra("type", "merchant");
                        } else {
                            gotoAlipayBind.putExtra("type", "");
                        }
                        startActivityForResult(gotoAlipayBind, alipayRequestCode);
                        BindPopup.popupWindow.dismiss();
                    }
                });
                BindPopup.bankCardButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent gotoBankCardBind = new Intent(activity, BankCardBindActivity.class);
                        // opera "add" and no bank extras, unlike the modify path, which sends
                        // "mod" along with the cached values.
                        gotoBankCardBind.putExtra("opera", "add");
                        if (!type.equals("")) {
                            gotoBankCardBind.putExtra("type", "merchant");
                        } else {
                            gotoBankCardBind.putExtra("type", "");
                        }
                        startActivityForResult(gotoBankCardBind, bankRequestCode);
                        BindPopup.popupWindow.dismiss();
                    }
                });
                BindPopup.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindPopup.popupWindow.dismiss();
                    }
                });
                break;
            case R.id.tv_submit:
                // Only shows a toast. No request is sent from here.
                ToastUtils.show(activity,"修改保存成功。。。。。",3000);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onActivityResult runs before onResume, so in merchant mode the result is not applied
        // here. The onResume refetch redraws the rows from the server instead.
        switch (requestCode) {
            case alipayRequestCode:
                if (resultCode == RESULT_OK) {
                    // Only user mode (empty type) copies the returned extras into fields and shows
                    // the row at once.
                    if (type.equals("")) {
                        alipayAccount = data.getStringExtra("alipay");
                        alipayName = data.getStringExtra("alipay_name");
                        showAlipay(alipayAccount);
                        alipayBindLayout.setVisibility(View.VISIBLE);
                        // Recomputed after the row is shown, so the add row hides once both
                        // bindings are visible.
                        updateAddBindVisibility();
                    }
                }
                break;
            case bankRequestCode:
                if (resultCode == RESULT_OK) {
                    if (type.equals("")) {
                        bankType = data.getStringExtra("bank_type");
                        // The child screen returns the branch under "bank_bellow" and the account
                        // under "order_name". These extra names must match what that screen puts.
                        bankSub = data.getStringExtra("bank_bellow");
                        bankAccount = data.getStringExtra("order_name");
                        bankCode = data.getStringExtra("bank_code");
                        showBank(bankType, bankCode, bankAccount, bankSub);
                        bankBindLayout.setVisibility(View.VISIBLE);
                        updateAddBindVisibility();
                    }
                }
                break;
        }
    }

    /**
     * The alipay account comes from the parameter, but the name is read from the alipayName field,
     * which must be set before this call.
     */
    private void showAlipay(String alipayAccount) {
        alipayBindLayout.setBackgroundResource(R.drawable.angle_frame_border_bg);
        alipayAccountView.setText(alipayAccount);
        alipayNameView.setText(alipayName);

    }

    /**
     * The card code is masked as its first four and last four characters around ten asterisks.
     * Example: "1234567890123456" is shown as "1234**********3456". The code needs at least four
     * characters, or substring throws. Only four bank names are matched, each with its own
     * background. Any other name leaves the bank row's text and background as they were. The name
     * parameter is not read.
     */
    protected void showBank(String type, String code, String name, String sub) {
        if (type.equals("工商银行")) {
            String fromBank = code.substring(0, 4);
            String endBank = code.substring(code.length() - 4, code.length());
            bankBindLayout.setBackgroundResource(R.drawable.angle_frame_border_icbc_bg);
            bankEndCodeView.setText(fromBank + "**********" + endBank);
            bankBelongView.setText(type);
            bankSubView.setText(sub);

        } else if (type.equals("建设银行")) {
            String fromBank = code.substring(0, 4);
            String endBank = code.substring(code.length() - 4, code.length());
            bankBindLayout.setBackgroundResource(R.drawable.angle_frame_border_bg);
            bankEndCodeView.setText((fromBank + "**********" + endBank));
            bankBelongView.setText(type);
            bankSubView.setText(sub);

        } else if (type.equals("农业银行")) {
            String fromBank = code.substring(0, 4);
            String endCode = code.substring(code.length() - 4, code.length());
            bankBindLayout.setBackgroundResource(R.drawable.angle_frame_border_abc_bg);
            bankEndCodeView.setText((fromBank + "**********" + endCode));
            bankBelongView.setText(type);
            bankSubView.setText(sub);
        } else if (type.equals("中国银行")) {
            bankBindLayout.setBackgroundResource(R.drawable.angle_frame_border_icbc_bg);
            String fromBank = code.substring(0, 4);
            String endCode = code.substring(code.length() - 4, code.length());
            bankEndCodeView.setText((fromBank + "**********" + endCode));
            bankBelongView.setText(type);
            bankSubView.setText(sub);
        }
    }

    /**
     * Fetches user-mode bindings with the uid and app_token stored under "welcomeGuide", signed by
     * buildParamsHasSign. The request runs on the io scheduler, and the result is delivered on the
     * main thread so the handler can touch views.
     */
    private void loadUserBindInfo() {
        Map<String, String> maps = new HashMap<>();
        maps.put("uid", SPUtils_Guide.getKey(activity, "welcomeGuide", "user_id"));
        maps.put("app_token", SPUtils_Guide.getKey(activity, "welcomeGuide", "token"));
        ServiceBuilder.getMyMoneyServices().getBindInfo(RequestParamUtil.buildParamsHasSign(maps))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ObserverHandleError() {
            @Override
            public void onNext(String onNext) {
                handleUserBindResponse(onNext);

            }
        });
    }

    /**
     * On success, all six cached fields are overwritten from the result, including values the
     * server marks blank. A response that is not OK leaves the screen unchanged.
     */
    private void handleUserBindResponse(String response) {
        JSonHelper.ResponseBean responseBean = new JSonHelper.ResponseBean(activity, response);
        if (responseBean.isResponseOk()) {
            BindInfoBean bindInfoBean = JSonHelper.buildGson().fromJson(response, BindInfoBean.class);
            bankType = bindInfoBean.getResult().getBank_name();
            bankSub = bindInfoBean.getResult().getSub_bank();
            bankCode = bindInfoBean.getResult().getAccount_bank();
            bankAccount = bindInfoBean.getResult().getAccount_name();
            alipayAccount = bindInfoBean.getResult().getAlipay();
            alipayName = bindInfoBean.getResult().getAlipay_name();
            // bankAccount is stored but not passed on, so showBank always gets null for its name
            // argument on this path.
            applyBindInfo(bankType, bankSub, bankCode, alipayAccount);

        }
    }

    // The server may send the literal "null" for missing values
    private boolean isBlank(String string) {
        return string == null || string.equals("") || string.equals("null");
    }

    /**
     * Bank info counts only when all three parts are present. Example: a sub_bank of "null" hides
     * the bank row even when a name and code are present.
     */
    private boolean hasBankInfo(String bankType, String bankSub, String bankCode) {
        return !isBlank(bankType) && !isBlank(bankSub) && !isBlank(bankCode);
    }

    private boolean isPresent(String string) {
        return !isBlank(string);
    }

    /**
     * The add row stays visible while at least one binding is missing, and it hides only when both
     * the bank and alipay rows are visible.
     */
    private void updateAddBindVisibility() {
        if (bankBindLayout.getVisibility() == View.VISIBLE && alipayBindLayout.getVisibility() == View.VISIBLE) {
            addBindLayout.setVisibility(View.GONE);
        } else {
            addBindLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Visibility is set and the add row recomputed before the rows are filled. Absent bindings are
     * hidden and never passed to showBank, whose substring calls need a code.
     */
    private void applyBindInfo(String bankType, String bankSub, String bankCode, String alipayAccount) {
        boolean hasBankInfo = hasBankInfo(bankType, bankSub, bankCode);
        boolean hasAlipayInfo = isPresent(alipayAccount);
        bankBindLayout.setVisibility(hasBankInfo ? View.VISIBLE : View.GONE);
        alipayBindLayout.setVisibility(hasAlipayInfo ? View.VISIBLE : View.GONE);
        updateAddBindVisibility();
        // The account name is passed as null; showBank displays only the masked code, bank name
        // and branch.
        if (hasBankInfo)
            showBank(bankType, bankCode, null, bankSub);
        if (hasAlipayInfo)
            showAlipay(alipayAccount);
    }

    /**
     * Same pattern as loadUserBindInfo, but it identifies the merchant by the stored SUPPLIER_ID
     * and calls the supplier endpoint.
     */
    private void loadMerchantBindInfo() {
        Map<String, String> maps = new HashMap<>();
        maps.put("suppliers_id", infoUtil.getUserInfo(activity, infoUtil.UserKey.SUPPLIER_ID));
        maps.put("app_token", SPUtils_Guide.getKey(activity, "welcomeGuide", "token"));
        ServiceBuilder.getMyMoneyServices().getSupplierBindInfo(RequestParamUtil.buildParamsHasSign(maps))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ObserverHandleError() {
            @Override
            public void onNext(String onNext) {
                handleMerchantBindResponse(onNext);

            }
        });
    }

    private void handleMerchantBindResponse(String response) {
        JSonHelper.ResponseBean responseBean = new JSonHelper.ResponseBean(activity, response);
        if (responseBean.isResponseOk()) {
            BindInfoBean bindInfoBean = JSonHelper.buildGson().fromJson(response, BindInfoBean.class);
            // Only alipayName is stored in a field here. The bank values stay local, so bankType,
            // bankSub, bankCode and bankAccount keep whatever values they held earlier.
            String account_bank_belong = bindInfoBean.getResult().getBank_name();
            String account_bank_end = bindInfoBean.getResult().getAccount_bank();
            // Despite its name, this local holds sub_bank, and it is passed in the branch position
            // of applyBindInfo.
            String account_name = bindInfoBean.getResult().getSub_bank();
            String alipayAccount = bindInfoBean.getResult().getAlipay();
            alipayName = bindInfoBean.getResult().getAlipay_name();
            applyBindInfo(account_bank_belong, account_name, account_bank_end, alipayAccount);
        } else {
            // On a token problem CheckToken takes over. Any other failure leaves the screen as it
            // was.
            if (responseBean.isTokenProblem()) {
                CheckToken.getInstance().CheckToken(activity);
            }
        }
    }

    /**
     * Removes the alipay binding. The account is read from the alipay text view, so it is whatever
     * showAlipay last displayed. type "2" is sent by both unbind methods, while apply_type is "1"
     * here and "2" in unbindBank.
     */
    private void unbindAlipay() {
        Map<String, String> maps = new HashMap<>();
        maps.put("alipay", alipayAccountView.getText().toString());
        maps.put("type", "2");
        maps.put("app_token", SPUtils_Guide.getKey(activity, "welcomeGuide", "token"));
        maps.put("apply_type", "1");
        // Merchant mode adds suppliers_id and uses the supplier endpoint. User mode adds uid
        // instead. Both send the response to the same handler.
        if (!type.equals("")) {
            maps.put("suppliers_id", infoUtil.getUserInfo(activity, infoUtil.UserKey.SUPPLIER_ID));
            ServiceBuilder.getMyMoneyServices().getSupplierTixianBind(RequestParamUtil.buildParamsHasSign(maps))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ObserverHandleError() {
                @Override
                public void onNext(String onNext) {
                    handleAlipayUnbindResponse(onNext);
                }
            });
        } else {
            maps.put("uid", SPUtils_Guide.getKey(activity, "welcomeGuide", "user_id"));
            ServiceBuilder.getMyMoneyServices().getTixianBind(RequestParamUtil.buildParamsHasSign(maps))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ObserverHandleError() {
                @Override
                public void onNext(String onNext) {
                    handleAlipayUnbindResponse(onNext);
                }
            });
        }

    }

    private void handleAlipayUnbindResponse(String onNext) {
        JSonHelper.ResponseBean responseBean = new JSonHelper.ResponseBean(activity, onNext);
        if (responseBean.isResponseOk()) {
            // The cached "alipay" and "alipay_name" values are cleared and the bindings are
            // refetched, so the layouts reflect what the server now holds.
            if (!type.equals("")) {
                SharedUtils.put(activity, "alipay", "");
                SharedUtils.put(activity, "alipay_name", "");
                loadMerchantBindInfo();

            } else {
                SharedUtils.put(activity, "alipay", "");
                SharedUtils.put(activity, "alipay_name", "");
                loadUserBindInfo();
            }
            // The toast is shown right away, while the refetch started above finishes
            // asynchronously.
            ToastUtils.show(activity, "解除绑定成功！", 2000);

        } else {
            if (responseBean.isTokenProblem()) {
                CheckToken.getInstance().CheckToken(activity);
            } else {
                ToastUtils.show(activity, "解除绑定失败！", 2000);
            }

        }

    }

    /**
     * Same shape as unbindAlipay, with apply_type "2". The value sent as account_name is taken
     * from the alipay account text view.
     */
    private void unbindBank() {
        Map<String, String> maps = new HashMap<>();
        maps.put("app_token", SPUtils_Guide.getKey(activity, "welcomeGuide", "token"));
        maps.put("type", "2");
        maps.put("apply_type", "2");
        maps.put("account_name", alipayAccountView.getText().toString());
        if (!type.equals("")) {
            maps.put("suppliers_id", infoUtil.getUserInfo(activity, infoUtil.UserKey.SUPPLIER_ID));
            ServiceBuilder.getMyMoneyServices().getSupplierTixianBind(RequestParamUtil.buildParamsHasSign(maps))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ObserverHandleError() {
                @Override
                public void onNext(String onNext) {
                    handleBankUnbindResponse(onNext);
                }
            });
        } else {
            maps.put("uid", SPUtils_Guide.getKey(activity, "welcomeGuide", "user_id"));
            ServiceBuilder.getMyMoneyServices().getTixianBind(RequestParamUtil.buildParamsHasSign(maps))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ObserverHandleError() {
                @Override
                public void onNext(String onNext) {
                    handleBankUnbindResponse(onNext);
                }
            });
        }

    }

    private void handleBankUnbindResponse(String onNext) {
        JSonHelper.ResponseBean responseBean = new JSonHelper.ResponseBean(activity, onNext);
        // On success, the cached name, bankcode and bankname keys are cleared and the bindings are
        // refetched for the current mode, so the bank row disappears once the server stops
        // reporting it.
        if (responseBean.isResponseOk()) {
            ToastUtils.show(activity, "解除绑定成功！", 2000);
            if (!type.equals("")) {
                SharedUtils.put(activity, "name", "");
                SharedUtils.put(activity, "name", "");
                SharedUtils.put(activity, "bankcode", "");
                SharedUtils.put(activity, "bankname", "");
                loadMerchantBindInfo();
            } else {
                SharedUtils.put(activity, "name", "");
                SharedUtils.put(activity, "name", "");
                SharedUtils.put(activity, "bankcode", "");
                SharedUtils.put(activity, "bankname", "");
                loadUserBindInfo();
            }

        } else {
            // Unlike the alipay path, a failure that is not a token problem gives no toast here.
            if (responseBean.isTokenProblem()) {
                CheckToken.getInstance().CheckToken(activity);
            }
        }
    }
}
