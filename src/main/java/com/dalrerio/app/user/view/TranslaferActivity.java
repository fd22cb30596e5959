/*
 * Lets the signed-in user transfer balance to another account found by an 11-character mobile
 * number. Editing the account field clears the last lookup, and reaching exactly 11 characters
 * sends queryReceiverByMobile, whose reply sets accountStatus, receiverUserId and a masked name
 * through handleReceiverResponse. The top-up button checks the amount against the stored balance,
 * requires accountStatus "1" and a number other than the user's own, saves the number in the input
 * history, and opens WalletPayDialog, whose commit button opens PayPasswordPopup for
 * receiverUserId. When launched with type "scanpersion", loadUserMobile fetches the mobile for a
 * scanned user id and writes it into the field, which starts the same lookup.
 */
package com.dalrerio.app.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.beans.UserInfoBean;
import com.dalrerio.app.user.beans.UserInfoByMobileBean;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.utils.CheckToken;
import com.dalrerio.app.user.utils.InputRecordUtil;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.ListMenuUtil;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.TextWatcherUtil;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.infoUtil;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;
import com.dalrerio.app.user.webView.MyWebViewActivity;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class TranslaferActivity extends BaseActivity {
    TranslaferActivity activity;
    private EditText accountEdit;  //账号
    private EditText moneyEdit;
    private CheckBox walletCheckBox;
    private EditText remarkEdit;
    private CustomTopView topView;
    private TextView walletView;
    private Button topUpButton;
    private TextView accountNameView;
    /**
     * "" means no lookup result yet, "1" means the mobile belongs to a registered user, and "-1"
     * means it does not; the top-up button proceeds only on "1".
     */
    private String accountStatus="";    //账号是否正确
    /**
     * Set only by a successful lookup, and cleared on every edit of the account field.
     */
    private String receiverUserId;
    private String receiverName;
    private float userMoney;
    private float moneyTrans;
    InputRecordUtil inputRecord;
    ListMenuUtil listMenu;
    ImageView inputRecordButton;
    static final String TAG = "TranslaferActivity";

	@Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translafer_account);
        activity=this;
        setTopBackGround(R.color.colorBlue);
        initTopBar();
        // initViews must run first, because initRecordMenu writes the last saved number into
        // accountEdit; that write fires the account watcher and can start a lookup.
        initViews();
        initRecordMenu();
    }


    private void initViews() {
        // The launching Intent must carry a "type" extra, since equals is called on it directly.
        String type=getIntent().getStringExtra("type");
        Log.d(TAG,"type==>"+type);
        if (type.equals("scanpersion")){
            String uid=getIntent().getStringExtra("user_id");
            Log.d(TAG,"uid==>"+uid);

            // Asynchronous: the mobile reaches accountEdit later, in showMobileResult.
            loadUserMobile(uid);

        }
        walletView = (TextView) findViewById(R.id.translat_left_wallet); // 我的钱包
        // Shows the stored balance string as it is; the same string is parsed as the balance when
        // the button is pressed.
        walletView.setText(infoUtil.getUserInfo(activity, infoUtil.UserKey.USER_MONEY));
        accountNameView = (TextView) findViewById(R.id.tv_account_name);
        walletCheckBox = (CheckBox) findViewById(R.id.translat_cb_wallet);
        walletCheckBox.setVisibility(View.GONE);
        remarkEdit = (EditText) findViewById(R.id.ed_remark);//备注

        moneyEdit = (EditText) findViewById(R.id.tv_money_translafer);//金额
        moneyEdit.addTextChangedListener(TextWatcherUtil.buildMoneyTextWatcher());
        accountEdit = (EditText) findViewById(R.id.ed_account_translate);//账号
        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lookup fires each time the text length is exactly 11. Any change clears
                // accountStatus and receiverUserId, and shorter text also clears the shown name.
                accountStatus = "";
                receiverUserId = null;
                if (s.length() == 11) {
                    queryReceiverByMobile();
                } else if (s.length() < 11) {
                    accountNameView.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        inputRecordButton=(ImageView)findViewById(R.id.iv_input_record);
        inputRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops the saved-number list down under the account row.
                listMenu.showAsDropDown(findViewById(R.id.ll_account));
            }
        });
        topUpButton = (Button) findViewById(R.id.btn_top_up);
        topUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String money = moneyEdit.getText().toString();
                final String mobile=accountEdit.getText().toString();

                // Checks run in a fixed order, and each failure shows one toast and stops: empty
                // field, short number, bad amount, amount not above zero, amount above balance,
                // unregistered receiver, own number.
                if (mobile.equals("")||money.equals("")){
                    Toast.makeText(activity,"请填写完整信息",Toast.LENGTH_SHORT).show();
                }else{
                    //输入手机号不合法
                    if (mobile.length()<11){
                        Toast.makeText(activity,"输入的手机号不合法",Toast.LENGTH_SHORT).show();
                    }else{
                        // 初始化(充值)金额
                        try {
                            // A NumberFormatException from parsing ends the click. A valid amount
                            // is written back with two decimals, e.g. "5" becomes "5.00", and the
                            // dialog later shows that text.
                            moneyTrans = infoUtil.NoDataFloatFmate(activity, money);
                            DecimalFormat decimalFormat = new DecimalFormat("0.00");
                            moneyEdit.setText(decimalFormat.format(moneyTrans));
                        } catch (NumberFormatException e) {
                            Toast.makeText(activity, "输入金额数据不合法！", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        //金额必须大于0
                        if (moneyTrans <= 0) {
                            Toast.makeText(activity, "输入的金额必须大于0！", Toast.LENGTH_SHORT).show();
                        } else{
                                //余额对比看是否充足
                                //判断是否足够钱转账
                                try {
                                    // If the stored balance cannot be parsed it counts as 0, so
                                    // every positive amount then fails the next check.
                                    userMoney=Float.valueOf(infoUtil.getUserInfo(activity, infoUtil.UserKey.USER_MONEY));
                                } catch (Exception e) {
                                    userMoney = 0f;
                                    android.util.Log.e(TAG,e.getMessage(),e);
                                }
                                // For example, a balance of 10.00 with an amount of 12.5 is
                                // rejected, while 10.00 is allowed.
                                if (moneyTrans > userMoney) {
                                    Toast.makeText(activity, "转赠金额不能大于代金券总额！", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (accountStatus.equals("1")) {
                                        // Transfers to the user's own stored mobile are refused
                                        // even though that number is registered.
                                        if (mobile.equals(infoUtil.getUserInfo(activity, infoUtil.UserKey.USER_MOBILE))) {
                                            ToastUtils.show(activity, "不能给自己转赠！", 2000);
                                            return;
                                        }
                                    } else {
                                        ToastUtils.show(activity, "该用户未在本平台注册！", 2000);
                                        return;
                                    }

                                    final String user_id = SPUtils_Guide.getKey(activity, "welcomeGuide", "user_id"); // user_id
                                    final String remark = remarkEdit.getText().toString();//备注
                                    final String accountMobile = infoUtil.getUserInfo(activity, infoUtil.UserKey.USER_MOBILE);
                                    // The number is saved to the history only after every check
                                    // has passed.
                                    inputRecord.saveItem(mobile);

                                    //支付提示框收集转让人信息
                                     WalletPayDialog.show(activity);
                                    // The dialog shows the sender's own mobile and the reformatted
                                    // amount, not the receiver.
                                    WalletPayDialog.orderAccountView.setText(""+accountMobile);
                                   WalletPayDialog.orderMoneyView.setText(moneyEdit.getText());


                                    WalletPayDialog.commitButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                       public void onClick(View v) {
                                            // Passes money as typed before reformatting (e.g. "5",
                                            // not "5.00"), and reads receiverUserId when commit is
                                            // pressed rather than when the dialog opened.
                                            new PayPasswordPopup(activity, 0, "2", money, null, receiverUserId, "2", "2", user_id, remark);

                                           }
                                    });
                                }

                        }
                    }
                }

            }
        });
    }

    private void initRecordMenu(){
        // History is kept under the "trans" key and loaded at once, so getLastInput and the
        // drop-down list have content.
        inputRecord=new InputRecordUtil(this,"trans", 5);
        inputRecord.loadItems();
        listMenu=new ListMenuUtil(this);
        ListMenuUtil.ListMenuAdapter adapter = new ListMenuUtil.ListMenuAdapter(this, inputRecord, R.layout.tpl_act_list_menu_item);
        listMenu.setAdapter(adapter);
        listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                // Setting the text fires the account watcher, so picking an 11-character entry
                // starts a fresh lookup.
                accountEdit.setText(inputRecord.getItems().get(position));
                listMenu.dismiss();
            }
        });
        accountEdit.setText(inputRecord.getLastInput());
    }

    /**
     * Sends a signed request with the stored app token and the scanned uid to get that user's
     * details.
     */
    private void loadUserMobile(String uid){
        Map<String, String> params = new HashMap();
        params.put("app_token", SPUtils_Guide.getKey(activity, "welcomeGuide", "token"));
        params.put("uid",uid);

        // The request runs on the IO scheduler and the reply is handled on the main thread, so the
        // callbacks may touch views.
        ServiceBuilder.getMyMoneyServices().getUserInfo(RequestParamUtil.buildParamsHasSign(params))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String value) {
                        showMobileResult(value);
                    }
                });
    }

    /**
     * On success, parses UserInfoBean and fills the account field. On a token problem it hands
     * over to CheckToken, and on any other failure it reports the user as unregistered.
     */
    private void showMobileResult(String responseText){
        JSonHelper.ResponseBean responseBean = new JSonHelper.ResponseBean(activity, responseText);
        if (responseBean.isResponseOk()) {
            UserInfoBean userInfoBean=JSonHelper.buildGson().fromJson(responseText,UserInfoBean.class);
            String moibile=userInfoBean.getResult().getMobile();
            android.util.Log.e("===mobile===>>",moibile);
            // This write goes through the account watcher, so an 11-character mobile leads
            // straight into queryReceiverByMobile.
            accountEdit.setText(moibile);
        } else {
            if (responseBean.isTokenProblem()) {
                CheckToken.getInstance().CheckToken(activity);
            } else {
                ToastUtils.show(activity, "该用户未在本平台注册", 2000);
            }
        }
    }

    /**
     * Hides most of a trimmed name. Null or blank gives "xxx"; up to three characters replaces the
     * first with "*" ("abc" gives "*bc"); longer names keep only the last two ("abcdef" gives
     * "*ef").
     */
    String maskName(String name) {
        String ret;
        if(name==null){
            ret="xxx";
        }else{
            name=name.trim();
            int len=name.length();
            if(len==0){
                ret="xxx";
            }else if(len<=3){
                ret="*"+name.substring(1);
            }else{
                ret="*"+name.substring(len-2);
            }
        }
        return ret;
    }

    //手机号是否存在
    private void queryReceiverByMobile() {
        Map<String, String> params = new HashMap();
        // The mobile is captured when the request is sent, so the reply can be matched against the
        // field later.
        final String mobile = accountEdit.getText().toString();
        params.put("mobile", mobile);
        ServiceBuilder.getMyMoneyServices().getUserId(RequestParamUtil.buildParamsHasSign(params))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String value) {
                        // Drops replies for a number the user has since changed, so accountStatus
                        // and receiverUserId always describe the text now in the field.
                        if (mobile.equals(accountEdit.getText().toString())) {
                            handleReceiverResponse(value);
                        }
                    }
                });
    }

    private void handleReceiverResponse(String responseBody){
        JSonHelper.ResponseBean responseBean = new JSonHelper.ResponseBean(activity, responseBody);
        if(responseBean.isResponseOk()){
            // Marks the receiver as found before parsing the body into UserInfoByMobileBean.
            accountStatus="1";
            UserInfoByMobileBean userInfoByMobileBean=JSonHelper.buildGson().fromJson(responseBody, UserInfoByMobileBean.class);
            receiverUserId = userInfoByMobileBean.getResult().getUser_id();
            accountNameView.setText(maskName(userInfoByMobileBean.getResult().getTrue_name()));
        }else{
            // Any failed reply, for whatever reason, counts as unregistered and blocks the top-up
            // button.
            accountStatus="-1";
            ToastUtils.show(activity,"该用户未在本平台注册",2000);
        }
    }

    //设置头部
    private void initTopBar(){
        topView= (CustomTopView) findViewById(R.id.top_title);
        topView.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        topView.setLeftContent(null,R.mipmap.a_u_1,null);
        topView.setTitleContent("转赠",getResources().getColor(R.color.colorWhite),null,null);

        topView.setRightContent("明细",null,null);
        // The right-hand "明细" button opens the transfer detail page in MyWebViewActivity.
        topView.setOnRightButton(new CustomTopView.OnRightButton() {
            @Override
            public void onRightBtnClick(View view) {
                Bundle bundle = new Bundle();
                // MyWebViewActivity reads the page address from the "url" key of the extras.
                bundle.putString("url", "https://shop.example/index.php/Appview1/user/transfer");
                Intent intent = new Intent(activity, MyWebViewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                OpenLeft();
            }
        });
        topView.setOnLeftButton(new CustomTopView.OnLeftButton() {
            @Override
            public void onLeftBtnClick(View view) {
                OpenLeft();
                finish();

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
    }
}
