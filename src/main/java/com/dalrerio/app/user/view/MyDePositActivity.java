/*
 * Lets a personal or merchant user cash out a balance. The amount box is kept to a money format,
 * and each edit asks the server for the withdrawal fee. Two check boxes pick the payout method,
 * and the button checks the input before opening PayPasswordPopup. The "type" extra read in
 * initTopView sets userType, which picks the personal or supplier endpoints and ids, so it must be
 * read before any request. Each onResume fetches the bound Alipay and bank accounts again into
 * alipayAccount and bankAccount, which the button checks. If both are empty, a dialog offers to
 * open the binding screen.
 */
package com.dalrerio.app.user.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.beans.BindInfoBean;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.dialog.CommonDialog;
import com.dalrerio.app.user.utils.AppManager;
import com.dalrerio.app.user.utils.CheckToken;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.infoUtil;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class MyDePositActivity extends BaseActivity {
    private TextView inspectionMoneyText;
    private CustomTopView topView;
    private CheckBox weixinCheckBox,zfbCheckBox;
    private EditText moneyEdit;
    private Button topUpButton;
   private  String payType;//1 支付宝   2 微信
   MyDePositActivity activity;
   private TextView leftMoneyText;
   private Float depositAmount;//兑现金额
    private Float balance;//余额
    /**
     * Holds the "type" extra. "persion" selects the personal endpoints and any other value the
     * supplier ones, while only "merchant" loads the supplier balance in initTopView.
     */
    private String userType;
    /**
     * Both accounts are empty until handleBindInfo fills them from the server. The withdraw button
     * treats an empty value as not bound, so a tap before the reply arrives is refused.
     */
    String alipayAccount = "";
    String bankAccount = "";
    /**
     * These flags mirror the two check boxes: isCheckZfb follows cb_zfb and isCheckBank follows
     * cb_weix. At most one of them is true at a time.
     */
    private boolean isCheckZfb = false;
    private boolean isCheckBank = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_my_deposit);
        activity = this;
        setTopBackGround(R.color.colorBlue);
        // initTopView runs first because it sets userType, which the listeners built in initViews
        // and refreshBalance in onResume compare against.
        initTopView();
        initViews();
    }

    private void refreshBalance() {
        // Any userType other than "persion" takes the supplier path. Only the personal path reads
        // the balance here, because the merchant balance is set once in initTopView.
        if(!userType.equals("persion")&&userType!="persion"){
            requestBindInfo("2");
        }else{
            requestBindInfo("1");
            //获取用户余额
            leftMoneyText = (TextView)findViewById(R.id.tv_money_left);
            // The stored value is shown as it is; the withdraw button later parses this text as
            // the balance.
            String price=infoUtil.getUserInfo(activity,infoUtil.UserKey.USER_MONEY);
            leftMoneyText.setText(price+"");
        }
    }
    //初始化view
    private void initViews() {
        inspectionMoneyText = (TextView)findViewById(R.id.tv_inspection_money);
        moneyEdit = (EditText)findViewById(R.id.ed_money_deposit);
        topUpButton = (Button)findViewById(R.id.btn_top_up);
        weixinCheckBox = (CheckBox)findViewById(R.id.cb_weix);
        zfbCheckBox = (CheckBox)findViewById(R.id.cb_zfb);
        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //有小数点且小数位超过两位时，用subSequence()只保留两位小数
                if (s.toString().contains(".")) {
                    //截取到小数点后两位
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        moneyEdit.setText(s);
                        moneyEdit.setSelection(s.length());
                    }

                }
                //只输入了小数点时在前面补0
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    moneyEdit.setText(s);
                    // The cursor goes after "0.", the two characters now in the box.
                    moneyEdit.setSelection(2);
                }
                //以0开头且第二位不是小数点时，只保留0
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    // Example: "05" becomes "0", while "0.5" is kept. The return skips the fee
                    // request in this pass; the setText above has already rerun the watcher, which
                    // requests the fee for "0".
                    if (!s.toString().substring(1, 2).equals(".")) {
                        moneyEdit.setText(s.subSequence(0, 1));
                        moneyEdit.setSelection(1);
                        return;
                    }
                }
                // Each accepted edit asks the server for the fee, and an empty box clears the fee
                // text instead.
                if(!s.toString().equals("")){
                    requestFee(s.toString());
                }else{
                    inspectionMoneyText.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().equals("")){
                    inspectionMoneyText.setText("");
                }
            }
        });

        //点击兑现按钮
        topUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String depositStr = moneyEdit.getText().toString();//兑现金额
                String balanceStr = leftMoneyText.getText().toString();//余额
                // Both strings are turned into Floats for the balance comparison below, while the
                // empty-amount check still reads the raw text.
                depositAmount = infoUtil.NoDataFloatFmate(activity,depositStr);
                balance = infoUtil.NoDataFloatFmate(activity,balanceStr);
                // This branch runs when the amount is empty or no payout flag is set. Each check
                // returns after its toast, so only the first failing check shows a message.
                if (moneyEdit.getText().toString().equals("") ||
                        (!isCheckBank && !isCheckZfb)) {
                    if (moneyEdit.getText().toString().equals("")) {
                        ToastUtils.show(activity, "请填写兑现金额", 3000);
                        return;
                    }
                    if(!weixinCheckBox.isChecked()&&!zfbCheckBox.isChecked()){
                        ToastUtils.show(activity,"请填选择兑现方式",3000);
                        return;
                    }
                    // Example: a balance of 10.00 and an amount of 12.50 give -2.5, so the toast
                    // is shown and the popup is not opened.
                    if(balance - depositAmount < 0){
                        ToastUtils.show(activity,"您的余额不足",3000);
                        return;
                    }
                } else {
                    // A method is chosen here, so the matching account from the last bind-info
                    // reply must be non-empty.
                    Log.d("iba11","---bind_bank----"+bankAccount+"---bind_alipay----"+alipayAccount);
                    if (alipayAccount.equals("") && isCheckZfb) {
                        Log.d("okc","----bind_alipay===="+alipayAccount+"----isCheck_zfb ===="+isCheckZfb);
                        ToastUtils.show(activity, "您还未绑定支付宝！！！", 3000);
                        return;
                    }
                    if (bankAccount.equals("") && isCheckBank) {
                        ToastUtils.show(activity, "您还未绑定银行卡！！！", 3000);
                        return;
                    }
                }
                // The last argument is 2 for suppliers and 1 for personal users, the same split
                // requestBindInfo uses. The amount is passed as trimmed text, not as the parsed
                // Float.
                if(!userType.equals("persion")&&userType!="persion") {
                    new PayPasswordPopup(activity, 2, payType, moneyEdit.getText().toString().trim(), 2);
                }else{
                    new PayPasswordPopup(activity, 2, payType, moneyEdit.getText().toString().trim(), 1);
                }
            }
        });
        // The two boxes act as a radio pair. Checking one unchecks the other and sets payType and
        // the flags. Unchecking a box clears its flag, so no choice stays in effect.
        zfbCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // Unchecking the other box fires its listener with false, which only clears its
                    // flag, so the listeners do not loop.
                    weixinCheckBox.setChecked(false);
                    payType = "1";
                    isCheckZfb = true;
                    isCheckBank = false;
                } else {
                    isCheckZfb = false;
                }
            }
        });
        weixinCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    zfbCheckBox.setChecked(false);
                    payType = "2";
                    isCheckZfb = false;
                    isCheckBank = true;
                } else {
                    isCheckBank = false;
                }
            }
        });

    }
    //初始化头部布局
    private void initTopView() {
        Intent intent = getIntent();
        // userType decides between personal and supplier requests for the life of this screen and
        // is passed unchanged to the record screen.
        userType = intent.getStringExtra("type");
        topView = (CustomTopView)findViewById(R.id.top_title);
        topView.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        //设置左按钮
        topView.setLeftContent(null, R.mipmap.a_u_1, null);
        topView.setTitleContent("兑现", getResources().getColor(R.color.colorWhite), null, null);
        topView.setOnLeftButton(new CustomTopView.OnLeftButton() {
            @Override
            public void onLeftBtnClick(View v) {
                OpenLeft();
                finish();
            }
        });
        //获取商家余额
        if(userType.equals("merchant")||userType=="merchant") {
            leftMoneyText = (TextView)findViewById(R.id.tv_money_left);
            //获取余额
            String balance = infoUtil.getUserInfo(activity, infoUtil.UserKey.SUPPLIER_BANLANCE);
            leftMoneyText.setText(balance+"");
        }
        //设置右标题
        topView.setRightContent("兑现记录", null, null);
        topView.setOnRightButton(new CustomTopView.OnRightButton() {
            @Override
            public void onRightBtnClick(View v) {
                //跳转到兑现记录
                Intent intent = new Intent(activity, PresentRecordActivity.class);
                intent.putExtra("type",userType);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the fee rate for the amount. The amount sent is read again from the box, while num
     * is kept only to compute the fee that is shown. The request runs on the io scheduler and the
     * reply is handled on the main thread, so showFee can touch views.
     */
    private void requestFee(String num) {
        Map<String, String> map = new HashMap<>();
        map.put("app_token", SPUtils_Guide.getKey(activity, "welcomeGuide", "token"));
        map.put("amount", moneyEdit.getText().toString().trim());
        // Personal users are identified by uid, all others by their supplier id.
        if(userType.equals("persion")||userType=="persion"){
            map.put("uid", SPUtils_Guide.getKey(mContext, "welcomeGuide", "user_id"));
            ServiceBuilder.getMyMoneyServices().getWithdrawFee(RequestParamUtil.buildParamsHasSign(map))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ObserverHandleError() {
                        @Override
                        public void onNext(String val) {
                            showFee(val,num);
                        }
                    });
        }else{
            infoUtil.getInstance();
            map.put("suppliers_id",infoUtil.getUserInfo(mContext, infoUtil.UserKey.SUPPLIER_ID));
            ServiceBuilder.getMyMoneyServices().getShopWithdrawFee(RequestParamUtil.buildParamsHasSign(map))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ObserverHandleError() {
                        @Override
                        public void onNext(String val) {
                            showFee(val,num);
                        }
                    });
        }
    }


    /**
     * Shows the fee only for an OK reply with a non-empty amount and result. On a reply that is
     * not OK, the previous fee text stays.
     */
    private void showFee(String response,String num) {
        JSonHelper.ResponseBean bean = new JSonHelper.ResponseBean(activity,response);
        if(bean.isResponseOk()){
            if(num!=null&&!num.equals("")&&bean.getResult()!=null&&!bean.getResult().equals("")){
                float sum_one = Float.valueOf(num).floatValue();
                float sum_two = Float.valueOf(bean.getResult()).floatValue();
                //费率按百分比计算手续费
                String feeText = String.format("手续费 %.02f",sum_two*sum_one/100);
                inspectionMoneyText.setText(feeText);
            } else {
                inspectionMoneyText.setText("");
            }
        }
    }
    /**
     * num "1" asks for the personal account bindings by uid, and any other value asks for the
     * supplier bindings. num is carried into handleBindInfo to pick the type for the binding
     * screen.
     */
    private void requestBindInfo(String num) {

        Map<String, String> maps = new HashMap<>();
        maps.put("app_token", SPUtils_Guide.getKey(activity, "welcomeGuide", "token"));
        if(num.equals("1")) {
            maps.put("uid",SPUtils_Guide.getKey(activity,"welcomeGuide","user_id"));
            ServiceBuilder
                    .getMyMoneyServices()
                    .getBindInfo(RequestParamUtil.buildParamsHasSign(maps))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ObserverHandleError() {
                        @Override
                        public void onNext(String s) {
                            handleBindInfo(s,num);
                        }
                    });
        }else{
            infoUtil.getInstance();
            maps.put("suppliers_id",infoUtil.getUserInfo(mContext, infoUtil.UserKey.SUPPLIER_ID));
            ServiceBuilder
                    .getMyMoneyServices()
                    .getSupplierBindInfo(RequestParamUtil.buildParamsHasSign(maps))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ObserverHandleError() {
                        @Override
                        public void onNext(String s) {
                            handleBindInfo(s,num);
                        }
                    });
        }
    }


    /**
     * On an OK reply, both stored accounts are overwritten so the withdraw button checks the
     * latest bindings. A token problem is passed to CheckToken instead.
     */
    private void handleBindInfo(String s,String num) {
        JSonHelper.ResponseBean bean = new JSonHelper.ResponseBean(activity, s);
        if (bean.isResponseOk()) {
            BindInfoBean bindInfoBean = JSonHelper.buildGson().fromJson(s, BindInfoBean.class);
            bankAccount = bindInfoBean.getResult().getAccount_bank();
            alipayAccount = bindInfoBean.getResult().getAlipay();
            // The dialog appears only when neither account is bound; one bound account is enough
            // to skip it.
            if(bankAccount.equals("")&&alipayAccount.equals("")){
                //弹出提示框
                new CommonDialog(activity, R.style.dialog,
                        "您还未绑定支付宝或者银行卡！",
                        new CommonDialog.OnDialogClickListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {//去绑定
                                    Intent intent = new Intent(activity, GenerationOfChargeActivity.class);
                                    // The binding screen gets "" for personal users and "merchant"
                                    // for suppliers.
                                    if(num.equals("1")){
                                        intent.putExtra("type", "");
                                    }else{
                                        intent.putExtra("type", "merchant");
                                    }
                                    startActivity(intent);
                                }
                                // The dialog is dismissed on both buttons. Coming back from the
                                // binding screen triggers onResume, which fetches the bindings
                                // again.
                                dialog.dismiss();
                            }
                        })
                        .setTitle("提  示")
                        .setSubmitText("立即绑定")
                        .setCancelText("暂时不绑定")
                        .setShowCancel(true)
                        .show();
            }
        } else if (bean.isTokenProblem()) {
            CheckToken.getInstance().CheckToken(activity);
        }
    }
    //刷新余额
    @Override
    protected void onResume() {
        // This runs on every resume, so the balance and bindings are read again after returning
        // from the binding screen or any other screen.
        refreshBalance();
        super.onResume();
    }
}
