/*
 * Shows a bottom popup with a six-digit on-screen keypad and collects a payment password. Once six
 * digits are in, it sends the password for server verification and then runs the operation chosen
 * by mode and by which constructor fields were set: order payment, phone credit recharge,
 * transfer, or a personal or merchant withdrawal. Every constructor stores its arguments and calls
 * show, which also fires a profile request to check that a pay password exists. Requests are
 * signed through RequestParamUtil, run on the io scheduler and deliver their String reply on the
 * main thread, where JSonHelper.ResponseBean tells success from a token problem.
 */
package com.dalrerio.app.user.view;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.beans.PersionCenterInfo;
import com.dalrerio.app.user.beans.ScanPayBean;
import com.dalrerio.app.user.custom.gridpasswordview.GridPasswordView;
import com.dalrerio.app.user.utils.CheckToken;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.Nomal_dialog;
import com.dalrerio.app.user.utils.Nomal_dialogBtnLinstener;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.infoUtil;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPasswordPopup {

    /**
     * Set in show, not in the constructors; every request, dialog and started activity uses it.
     */
    private Activity activity;

    /**
     * Created in show and dismissed by the back key and by several success paths, but not by
     * forget-password or by a rejected password.
     */
    public PopupWindow popupWindow;
    public View contentView;
    public LinearLayout backLayout;
    private LinearLayout deleteLayout;
    public GridPasswordView passwordView;
    public TextView forgetPwdText,digitText1,digitText2,digitText3,digitText4,digitText5,digitText6,digitText7,digitText8,digitText9,digitText0;
    /**
     * Digits typed so far, at most six; recreated on each show and shortened by the delete key.
     */
    public StringBuffer inputBuffer;
    /**
     * Compared with mode when the sixth digit arrives: 0 and 5 verify for payment, 1 calls
     * payByDiscount and 2 verifies for withdrawal.
     */
    private int MODE_DISCOUNT_PAY = 1;
    private int MODE_WALLET_PAY = 2;
    private int MODE_DEFAULT = 0;
    private int MODE_RESERVED_3 = 3;
    private int MODE_RESERVED_4 = 4;
    private int MODE_PAY_ORDER = 5;

    /**
     * Sent as apply_type by both withdrawal requests.
     */
    private String applyType;
    private String money;//申请金额或支付金额

    /**
     * Stays 0 in every constructor but the five-argument withdrawal one, and after a successful
     * check only 1 or 2 start a withdrawal.
     */
    private int action;//操作类型 1-个人提现 2-商家提现
    /**
     * Apart from a log line only its nullness is read: non-null routes a verified password to
     * rechargePhoneCredit.
     */
    private String service;
    private String toUid;
    private String toName;
    /**
     * Only tested for null in onPayVerified; transfer() always sends to_role "2" instead of this
     * value.
     */
    private String toRole;
    private String toPhone;
    private String remark;
    private String serviceType;
    private String payRole;

    private int mode;
    /**
     * Set only by the bean constructor and read only by payByDiscount.
     */
    private ScanPayBean.DataBean payBean;
    /**
     * Sets service, so a verified password goes to rechargePhoneCredit.
     */
    public PayPasswordPopup(Activity activity, int mode, String serviceType, String money, String payRole, String service){
        this.mode = mode;
        this.serviceType = serviceType;
        this.money = money;
        this.payRole = payRole;
        this.service = service;
        show(activity);
    }
    /**
     * Sets toUid without toRole, so a verified password calls transferPay when serviceType is "3".
     */
    public PayPasswordPopup(Activity activity, int mode, String serviceType, String money, String payRole, String toUid, String toName, String toPhone){
        this.mode = mode;
        this.serviceType = serviceType;
        this.money = money;
        this.payRole = payRole;
        this.toUid = toUid;
        this.toName = toName;
        this.toPhone = toPhone;
        show(activity);
    }
    /**
     * Also sets toRole, which makes onPayVerified call transfer(); with serviceType "3"
     * transferPay runs as well, since those checks are separate ifs.
     */
    public PayPasswordPopup(Activity activity, int mode, String serviceType, String money, String payRole, String toUid, String toName, String toRole, String toPhone, String remark){
        this.mode = mode;
        this.serviceType = serviceType;
        this.money = money;
        this.payRole = payRole;
        this.toUid = toUid;
        this.toName = toName;
        this.toRole = toRole;
        this.toPhone = toPhone;
        this.remark = remark;
        show(activity);
    }//转账
    /**
     * Leaves service, toUid and toRole null, so after verification mode 0 calls payOrder and mode
     * 5 calls payForCallback.
     */
    public PayPasswordPopup(Activity activity, int mode, String serviceType, String money, String payRole){
        this.mode = mode;
        this.serviceType = serviceType;
        this.money = money;
        this.payRole = payRole;
        show(activity);
    }
    /**
     * Only payBean is set; money, serviceType and payRole stay null.
     */
    public PayPasswordPopup(Activity activity, int mode, ScanPayBean.DataBean bean) {
        this.mode = mode;
        this.payBean = bean;
        show(activity);
    }

    /**
     * Withdrawal fields without action, so action stays 0 and no withdrawal follows verification.
     */
    public PayPasswordPopup(Activity activity, int mode, String applyType, String money){
        this.mode = mode;
        this.applyType = applyType;
        this.money = money;
        show(activity);
    }

    public PayPasswordPopup(Activity activity,int mode,String applyType, String money,int action){
        this.mode = mode;
        this.applyType = applyType;
        this.money = money;
        this.action = action;
        show(activity);
    }//提现

    /**
     * Only mode is set, so OrderPayController later gets null money, serviceType and payRole.
     */
    public PayPasswordPopup(Activity activity, int mode) {
        this.mode = mode;

        show(activity);
    }

    public void show(Activity activity) {
        this.activity = activity;
        //加载支付密码数据
        loadPayPasswordState();

        // A fresh buffer per show, so the keypad starts empty each time.
        inputBuffer = new StringBuffer();
        contentView = LayoutInflater.from(activity).inflate(R.layout.pw_pay_psw, null);
        bindViews();
        // Full width, height of the inflated layout.
        popupWindow = new PopupWindow(contentView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        // Outside touch together with the non-null background set next lets a tap outside the
        // popup dismiss it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
        // Placed at the bottom of the window with no offset.
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Must run after contentView is inflated; every key, back and forget-password go to the one
     * keypadClickListener.
     */
    public void bindViews() {
        backLayout = (LinearLayout) contentView.findViewById(R.id.ll_back);
        backLayout.setOnClickListener(keypadClickListener);
        passwordView = (GridPasswordView) contentView.findViewById(R.id.gv);
        // Disabled so the grid only displays what the on-screen keypad enters.
        passwordView.setEnabled(false);
        passwordView.setOnClickListener(keypadClickListener);
        forgetPwdText = (TextView) contentView.findViewById(R.id.tv_forget_pwd);
        forgetPwdText.setOnClickListener(keypadClickListener);
        digitText0 = (TextView) contentView.findViewById(R.id.tv0);
        digitText1 = (TextView) contentView.findViewById(R.id.tv1);
        digitText2 = (TextView) contentView.findViewById(R.id.tv2);
        digitText3 = (TextView) contentView.findViewById(R.id.tv3);
        digitText4 = (TextView) contentView.findViewById(R.id.tv4);
        digitText5 = (TextView) contentView.findViewById(R.id.tv5);
        digitText6 = (TextView) contentView.findViewById(R.id.tv6);
        digitText7 = (TextView) contentView.findViewById(R.id.tv7);
        digitText8 = (TextView) contentView.findViewById(R.id.tv8);
        digitText9 = (TextView) contentView.findViewById(R.id.tv9);
        deleteLayout = (LinearLayout) contentView.findViewById(R.id.ll_delete);

        digitText0.setOnClickListener(keypadClickListener);
        digitText1.setOnClickListener(keypadClickListener);
        digitText2.setOnClickListener(keypadClickListener);
        digitText3.setOnClickListener(keypadClickListener);
        digitText4.setOnClickListener(keypadClickListener);
        digitText5.setOnClickListener(keypadClickListener);
        digitText6.setOnClickListener(keypadClickListener);
        digitText7.setOnClickListener(keypadClickListener);
        digitText8.setOnClickListener(keypadClickListener);
        digitText9.setOnClickListener(keypadClickListener);
        deleteLayout.setOnClickListener(keypadClickListener);

    }

    public View.OnClickListener keypadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    popupWindow.dismiss();
                    break;
                // Opens the password screen with type forget; the popup stays open behind it.
                case R.id.tv_forget_pwd:
                    Intent intent = new Intent(activity, ChangePassWordActivity.class);
                    intent.putExtra("type", "forget");
                    activity.startActivity(intent);
                    break;
                case R.id.tv0:
                case R.id.tv1:
                case R.id.tv2:
                case R.id.tv3:
                case R.id.tv4:
                case R.id.tv5:
                case R.id.tv6:
                case R.id.tv7:
                case R.id.tv8:
                case R.id.tv9:
                    TextView digit = (TextView) v;
                    // Digits beyond the sixth are ignored: with "12345" in the buffer a tap on 6
                    // gives "123456" and triggers verification, and a further tap does nothing.
                    if (inputBuffer.toString().length() < 6) {
                        inputBuffer.append(digit.getText().toString());
                        passwordView.setPassword(inputBuffer.toString());

                        // Fires each time the count reaches six; the buffer is not cleared, so a
                        // rejected password stays shown until digits are deleted.
                        if(passwordView.getPassWord().length() == 6){
                            if(mode == MODE_DEFAULT){
                                Log.e("service=11","service="+service+" to_uid="+toUid+"  to_role="+toRole);
                                verifyPasswordForPay();
                            }
                            if(mode == MODE_PAY_ORDER){
                                verifyPasswordForPay();
                            }
                            if(mode == MODE_DISCOUNT_PAY){
                                payByDiscount();
                            }
                            if(mode == MODE_WALLET_PAY){
                                verifyPasswordForWithdraw();
                            }
                            if(mode == MODE_RESERVED_3){

                            }
                            if(mode == MODE_RESERVED_4){

                            }
                        }

                    }
                    break;
                case R.id.ll_delete:
                    // Guard keeps deleteCharAt from throwing on an empty buffer.
                    if (inputBuffer.length() > 0) {
                        inputBuffer.deleteCharAt(inputBuffer.length() - 1);
                        passwordView.setPassword(inputBuffer.toString());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void payByDiscount() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("originalPrice",payBean.getOriginalPrice());
            jsonObject.put("privilege",payBean.getPrivilege());
            jsonObject.put("walletPrivileges",payBean.getWalletPrivileges());
            jsonObject.put("actualPrice",payBean.getActualPrice());
            jsonObject.put("password",passwordView.getPassWord());
            jsonObject.put("merchantsId",payBean.getMerchantsId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the same checkWithdrawPassword request as verifyPasswordForPay; only the reply handler
     * differs.
     */
    public void verifyPasswordForWithdraw(){
        HashMap<String,String> params = new HashMap<>();
        params.put("uid",SPUtils_Guide.getKey(activity,"welcomeGuide","user_id"));
        params.put("app_token",SPUtils_Guide.getKey(activity,"welcomeGuide","token"));

        params.put("password",passwordView.getPassWord());
        // subscribeOn runs the request on the io pool and observeOn delivers onNext on the main
        // thread, so the handler may touch views.
        ServiceBuilder.getMyMoneyServices().checkWithdrawPassword(RequestParamUtil.buildParamsHasSign(params)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ObserverHandleError(){
            @Override
            public void onNext(String s) {
                onWithdrawVerified(s);
            }
        });
    }

    /**
     * A reply that is not ok does nothing further here and leaves the popup open.
     */
    private void onWithdrawVerified(String s){
        JSonHelper.ResponseBean responseBean = new JSonHelper.ResponseBean(activity,s);
        if(responseBean.isResponseOk()){
            if (action == 1) {//个人提现
                applyPersonalWithdraw();
            } else if (action == 2) {//商家提现
                applyMerchantWithdraw();
            }
        }
    }

    public void verifyPasswordForPay(){
        HashMap<String,String> params = new HashMap<>();
        params.put("uid",SPUtils_Guide.getKey(activity,"welcomeGuide","user_id"));
        params.put("app_token",SPUtils_Guide.getKey(activity,"welcomeGuide","token"));

        params.put("password",passwordView.getPassWord());
        ServiceBuilder.getMyMoneyServices().checkWithdrawPassword(RequestParamUtil.buildParamsHasSign(params)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ObserverHandleError() {
            @Override
            public void onNext(String s) {
                onPayVerified(s);
            }
        });
    }


    /**
     * The branches are independent ifs, not else-ifs; the last two run only when service, toUid
     * and toRole are all null, meaning a plain order payment.
     */
    private void onPayVerified(String s){
        JSonHelper.ResponseBean responseBean = new JSonHelper.ResponseBean(activity,s);
        if(responseBean.isResponseOk()){
            // Built before the branches because most of them use it.
            OrderPayController payController = new OrderPayController(activity, money, serviceType,payRole);
            if(service!=null){
                payController.rechargePhoneCredit();
                // The host activity is finished right after the action is started.
                activity.finish();
                popupWindow.dismiss();

            }
            if(toUid!=null && serviceType.equals("3")){
                payController.transferPay(toUid,toName,toPhone,payRole);
                activity.finish();
                popupWindow.dismiss();

            }
            if(toRole!=null){
                // transfer() only starts its request, and its reply is delivered on the main
                // thread after this method returns, so the activity is already finishing when the
                // success toast shows.
                transfer();
                activity.finish();
                popupWindow.dismiss();

            }
            if(mode == 0 && service==null && toUid==null && toRole==null){
                // Unlike the mode 5 branch below, this one dismisses the popup; neither finishes
                // the activity.
                payController.payOrder();
                popupWindow.dismiss();
            }
            if(mode == MODE_PAY_ORDER && service==null && toUid==null && toRole==null){
                payController.payForCallback();
            }
        }
    }

    /**
     * Posts a wallet payment of money to toUid with remark; pay_scene, to_role and role are fixed
     * to "2" regardless of toRole and payRole.
     */
    public void transfer() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPUtils_Guide.getKey(activity, "welcomeGuide","user_id"));
        params.put("app_token", SPUtils_Guide.getKey(activity, "welcomeGuide", "token"));
        params.put("to_uid", toUid);
        params.put("pay_money", money);
        params.put("pay_scene", "2");
        params.put("to_role", "2");
        params.put("role", "2");
        params.put("remark", remark);

        ServiceBuilder.getMyMoneyServices().payWallet(RequestParamUtil.buildParamsHasSign(params)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String s) {
                        JSonHelper.ResponseBean responseBean = new JSonHelper.ResponseBean(activity, s);
                        if (responseBean.isResponseOk()) {
                            ToastUtils.show(activity, "转赠成功！", 2000);

                        } else if (responseBean.isTokenProblem()) {
                            // A token problem is handed to CheckToken; other failures do nothing
                            // here.
                            CheckToken.getInstance().CheckToken(activity);
                        }
                    }
                });
    }

    /**
     * Identifies the user by uid and token and sends the amount as user_money; on success it
     * dismisses the popup and opens the record list with type persion.
     */
    private void applyPersonalWithdraw() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPUtils_Guide.getKey(activity,"welcomeGuide","user_id"));
        params.put("app_token", SPUtils_Guide.getKey(activity, "welcomeGuide", "token"));
        params.put("user_money", money);
        params.put("apply_type", applyType);

        ServiceBuilder.getMyMoneyServices().applyTixian(RequestParamUtil.buildParamsHasSign(params)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String s) {
                        JSonHelper.ResponseBean responseBean = new JSonHelper.ResponseBean(activity, s);

                        if (responseBean.isResponseOk()) {
                            ToastUtils.show(activity, "兑现申请成功！", 3000);//个人提现
                            popupWindow.dismiss();
                            Intent intent = new Intent(activity, PresentRecordActivity.class);
                            intent.putExtra("type", "persion");
                            activity.startActivity(intent);
                        } else if (responseBean.isTokenProblem()) {
                            CheckToken.getInstance().CheckToken(activity);
                        }

                    }
                });
    }

    /**
     * Sends suppliers_id from stored user info and amount in place of uid and user_money, to the
     * same applyTixian endpoint as the personal path.
     */
    private void applyMerchantWithdraw() {

        Map<String, String> params = new HashMap<>();
        String merchantId = infoUtil.getUserInfo(activity, infoUtil.UserKey.SUPPLIER_ID);//get merchant id
        params.put("app_token", SPUtils_Guide.getKey(activity, "welcomeGuide", "token"));
        params.put("suppliers_id", merchantId);
        params.put("amount", money);
        params.put("apply_type", applyType);
        ServiceBuilder.getMyMoneyServices().applyTixian(RequestParamUtil.buildParamsHasSign(params)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String s) {
                        JSonHelper.ResponseBean responseBean = new JSonHelper.ResponseBean(activity, s);

                        if (responseBean.isResponseOk()) {
                            ToastUtils.show(activity, "兑现申请成功！", 3000);
                            popupWindow.dismiss();
                            Intent intent = new Intent(activity, PresentRecordActivity.class);
                            intent.putExtra("type", "merchant");
                            activity.startActivity(intent);

                        } else if (responseBean.isTokenProblem()) {
                            CheckToken.getInstance().CheckToken(activity);
                        }
                    }
                });

    }

    private void loadPayPasswordState() {
        String uid = SPUtils_Guide.getKey(activity, "welcomeGuide","user_id");
        String appToken = SPUtils_Guide.getKey(activity, "welcomeGuide", "token");
        // LinkedHashMap keeps uid before app_token in iteration order, whereas the HashMaps in the
        // other requests have no set order.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("uid", uid);
        params.put("app_token", appToken);

        ServiceBuilder.getMainServices().personalCenter(RequestParamUtil.buildParamsHasSign(params)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ObserverHandleError() {
            @Override
            public void onNext(String s) {
                onPayPasswordStatus(s);
            }
        });

    }

    /**
     * Reads the profile reply; on success it either prompts to set a pay password or stores the
     * one returned.
     */
    public void onPayPasswordStatus(String s) {
        JSonHelper.ResponseBean responseBean = new JSonHelper.ResponseBean(activity, s);
        if (responseBean.isResponseOk()) {
            PersionCenterInfo info = JSonHelper.buildGson().fromJson(s, PersionCenterInfo.class);
            // Concatenating with "" turns a null field into the string "null", so the null test
            // below never matches and the "null" comparison catches that case.
            String payPassword = info.getResult().getPay_password()+"";

            if(payPassword == null || payPassword.equals("") || payPassword.equals("null")){
                Log.e("okc","pay_password----"+payPassword);
                Nomal_dialog dialog = new Nomal_dialog(activity,"您还没有设置支付密码，现在去设置么？");
                dialog.setTitle("");
                dialog.setCommitBtnText("确定");
                // Confirm opens the password screen in setting mode and closes the dialog; cancel
                // has no action of its own here.
                dialog.setDialogBtnLinstener(new Nomal_dialogBtnLinstener() {
                    @Override
                    public void onCommitBtn() {
                        Intent intent= new Intent(activity,ChangePassWordActivity.class);
                        intent.putExtra("type","setting");
                        activity.startActivity(intent);
                        dialog.dismiss();

                    }

                    @Override
                    public void onCannelBtn() {

                    }
                });
                dialog.show();
            }else {
                // Stores the returned value under USER_PAY_PASSWORD in local user info.
                infoUtil.getInstance().setUserInfo(activity,infoUtil.UserKey.USER_PAY_PASSWORD,payPassword);
            }
        } else if (responseBean.isTokenProblem()) {
            CheckToken.getInstance().CheckToken(activity);
        }
    }
}
