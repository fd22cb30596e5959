/*
 * Collects a bank type, branch, card number and holder name and binds them as a withdrawal
 * account. readIntentExtras prefills the form in "mod" mode. initViews builds the bank-type
 * drop-down from DataLists and wires the button to submitBankCard, which validates the input and
 * picks the user or supplier endpoint from the "type" extra. Both endpoints receive signed
 * requests on an io thread. On success the values are saved with SharedUtils and returned to the
 * caller with RESULT_OK.
 */
package com.dalrerio.app.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.constants.DataLists;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.utils.CharFormatUtils;
import com.dalrerio.app.user.utils.DropDownListWindow;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.SharedUtils;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.infoUtil;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BankCardBindActivity extends BaseActivity {

    //银行卡绑定界面
    private CustomTopView topView;

    private LinearLayout bankTypeLayout;
    private ImageView bankTypeIcon;
    private EditText bankCodeEdit;
    private EditText nameEdit;
    private EditText subBankEdit;
    private Button bindButton;
    private TextView bankTypeText;
    private DropDownListWindow bankTypeMenu;

    /**
     * Kept for the Context arguments used inside the anonymous listeners and response handlers.
     */
    BankCardBindActivity activity;

    /**
     * These start empty and are only overwritten from extras in "mod" mode; initViews copies them
     * into the form, and submitBankCard then replaces them with whatever the user entered.
     */
    String bankType = "";
    String subBank = "";
    String bankCode = "";
    String accountName = "";
    /**
     * An empty value selects the user endpoint in submitBankCard; any other value selects the
     * supplier endpoint.
     */
    String bindType = "";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_band_card);
        activity = this;
        readIntentExtras();
        initViews();
        initTopBar();
    }

    private void readIntentExtras(){
        bindType = getIntent().getStringExtra("type");
        String opera = getIntent().getStringExtra("opera");
        // Only "mod" prefills the form; a missing or different "opera" leaves every field blank.
        if (opera != null && opera.equals("mod")){
            bankType = getIntent().getStringExtra("bank_type");
            subBank = getIntent().getStringExtra("bank_sub");
            bankCode = getIntent().getStringExtra("bank_code");
            accountName = getIntent().getStringExtra("bank_account");
        }
    }

    /**
     * Rebuilds the menu from bankTypes. Each item's id is its index as a string ("0", "1", …), and
     * a click copies the chosen name into bankTypeText, which submitBankCard later reads as the
     * bank type.
     */
    private void initBankTypeMenu(){
        //添加Menu
        bankTypeMenu.clearItem();
        for (int i = 0; i < bankTypes.size(); i++) {
            bankTypeMenu.addItemid(i + 0 + "");//添加item点击id
            bankTypeMenu.addItem(bankTypes.get(i));
        }
        //设置监听
        bankTypeMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bankTypeText.setText(bankTypeMenu.getItemList().get(position));
                bankTypeMenu.dismiss();
            }
        });
    }

    /**
     * initViews and onResume replace this with a new list, so the clear() calls there only empty
     * the previous list.
     */
    private ArrayList<String> bankTypes = new ArrayList<String>();
    private void initViews(){
        bankTypes.clear();
        // Has to be loaded before initBankTypeMenu below, which iterates over it.
        bankTypes = DataLists.getBankNames();

        subBankEdit = (EditText) findViewById(R.id.et_bank_bellow);

        bankTypeLayout = (LinearLayout) findViewById(R.id.ll_layout_type);
        bankTypeIcon = (ImageView) findViewById(R.id.img_select_bank_type);

        nameEdit = (EditText) findViewById(R.id.et_persion_name);
        bankCodeEdit = (EditText) findViewById(R.id.et_bank_code);
        bindButton = (Button) findViewById(R.id.btn_sure_bind);

        bankTypeText = (TextView) findViewById(R.id.tv_bank_type);

        bankTypeMenu = new DropDownListWindow(this);
        initBankTypeMenu();

        // Only the icon opens the menu, and it drops down under the bank-type row.
        bankTypeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bankTypeMenu.showAsDropDown(findViewById(R.id.ll_layout_type));
            }
        });

        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBankCard();
            }
        });

        // Fills the form from the prefilled fields; outside "mod" mode these are all empty
        // strings.
        bankTypeText.setText(bankType);
        subBankEdit.setText(subBank);
        bankCodeEdit.setText(bankCode);
        nameEdit.setText(accountName);
    }

    /**
     * Checks run in order and the first failure shows its toast: empty bank type, empty branch,
     * non-numeric card number, then empty name. The last branch also requires a non-empty,
     * space-free card number and a name accepted by charFormat; failing that, it asks for a
     * Chinese-format name. Only the card number is trimmed.
     */
    private void submitBankCard(){
        bankType = bankTypeText.getText().toString();
        subBank = subBankEdit.getText().toString();
        accountName = nameEdit.getText().toString();
        bankCode = bankCodeEdit.getText().toString().trim();
        if (bankType.equals("")) {
            ToastUtils.show(this, "请选择银行卡类型！", 2000);
        } else if (subBank.equals("")) {
            ToastUtils.show(this, "请选择开户行！", 2000);
        } else if (!CharFormatUtils.numFormat(bankCode)){
            ToastUtils.show(this,"请输入有效的银行卡号！",2000);
        } else if (accountName.equals("")){
            ToastUtils.show(this,"用户名不能为空！",2000);
        } else if (!bankCode.equals("")
                && !bankType.equals("")
                && !bankCode.contains(" ")
                && CharFormatUtils.charFormat(accountName)) {
            // Card numbers of 16, 18 or 19 characters are accepted; a 17-digit number, for
            // example, gets the "check your card number" toast.
            if (bankCode.length() == 16 || bankCode.length() == 18 || bankCode.length() == 19) {
                if (bindType.equals("")) {
                    bindBankCard();
                } else {
                    bindBankCardForSupplier();
                }
            } else {
                ToastUtils.show(this, "请输核对您的银行卡号！", 2000);
            }
        } else {
            ToastUtils.show(this, "请输入中文格式的用户名！", 2000);
        }
    }

    private void initTopBar(){
        setTopBackGround(R.color.colorBlue);
        topView = (CustomTopView) findViewById(R.id.child_title);
        topView.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        //设置左按钮,文字,右按钮
        topView.setLeftContent(null, R.mipmap.a_u_1, null);
        topView.setTitleContent("添加银行卡", getResources().getColor(R.color.colorWhite), null, null);
        topView.setOnLeftButton(new CustomTopView.OnLeftButton() {
            @Override
            public void onLeftBtnClick(View leftButton) {
                OpenRight();
                BankCardBindActivity.this.finish();
            }
        });
    }

    /**
     * User-side bind: sends "type" "1" and "apply_type" "2" with the signed-in uid and token, and
     * passes the reply to handleBindResult.
     */
    private void bindBankCard(){
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("app_token", SPUtils_Guide.getKey(BankCardBindActivity.this,"welcomeGuide","token"));
        mapParam.put("bank_name", bankType);
        mapParam.put("type", "1");
        mapParam.put("apply_type","2");
        // Reads the branch from the field again rather than from subBank; the two match unless the
        // text changed after submitting.
        mapParam.put("sub_bank", subBankEdit.getText().toString());// 开户支行
        mapParam.put("account_name", accountName);// 开户人姓名
        mapParam.put("account_bank", bankCode);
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
     * On success the card details go to SharedUtils and back to the caller as extras
     * "bank_bellow", "bank_type", "bank_code" and "order_name" with RESULT_OK. A failure shows a
     * toast and keeps the screen open.
     */
    private void handleBindResult(String s){
        JSonHelper.ResponseBean bean = new JSonHelper.ResponseBean(activity, s);
        if (bean.isResponseOk()) {
            SharedUtils.put(activity, "name", bankCode);
            SharedUtils.put(activity, "name", subBankEdit.getText().toString());
            SharedUtils.put(activity, "bankcode", bankCode);
            SharedUtils.put(activity, "bankname", bankType);
            ToastUtils.show(activity, "绑定成功！", 2000);
            Intent backTaskInfo = new Intent(activity, GenerationOfChargeActivity.class);
            backTaskInfo.putExtra("bank_bellow", subBankEdit.getText().toString());
            backTaskInfo.putExtra("bank_type", bankType);
            backTaskInfo.putExtra("bank_code", bankCode);
            backTaskInfo.putExtra("order_name", accountName);
            setResult(RESULT_OK, backTaskInfo);
            finish();
        } else {
            ToastUtils.show(activity, "绑定失败！", 2000);
        }
    }

    /**
     * Sends the same fields as bindBankCard, but identifies the account by suppliers_id from
     * infoUtil and posts to the supplier bind endpoint.
     */
    private void bindBankCardForSupplier(){

        Map<String, String> mapParam = new HashMap<String, String>();
        mapParam.put("app_token", SPUtils_Guide.getKey(activity,"welcomeGuide","token"));
        mapParam.put("bank_name", bankType);
        mapParam.put("sub_bank", subBankEdit.getText().toString());// 开户支行
        mapParam.put("type", "1");
        mapParam.put("apply_type","2");
        mapParam.put("account_name", accountName);// 开户人姓名
        mapParam.put("account_bank", bankCode);
        mapParam.put("suppliers_id",infoUtil.getUserInfo(activity,infoUtil.UserKey.SUPPLIER_ID));

        ServiceBuilder.getMyMoneyServices().getSupplierTixianBind(RequestParamUtil.buildParamsHasSign(mapParam))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String s) {
                        handleSupplierBindResult(s);
                    }
                });
    }

    /**
     * Success is handled as in handleBindResult; a failed reply shows nothing and leaves the
     * screen open.
     */
    private void handleSupplierBindResult(String s){
        JSonHelper.ResponseBean bean = new JSonHelper.ResponseBean(activity, s);
        if (bean.isResponseOk()) {
            SharedUtils.put(activity, "name", bankCode);
            SharedUtils.put(activity, "name", subBankEdit.getText().toString());
            SharedUtils.put(activity, "bankcode", bankCode);
            SharedUtils.put(activity, "bankname", bankType);
            ToastUtils.show(activity, "绑定成功！", 2000);
            Intent backTaskInfo = new Intent(activity, GenerationOfChargeActivity.class);
            backTaskInfo.putExtra("bank_bellow", subBankEdit.getText().toString());
            backTaskInfo.putExtra("bank_type", bankType);
            backTaskInfo.putExtra("bank_code", bankCode);
            backTaskInfo.putExtra("order_name", accountName);
            setResult(RESULT_OK, backTaskInfo);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads bankTypes on every resume; the menu's items were added in initBankTypeMenu
        // during onCreate, and this does not rebuild them.
        bankTypes.clear();
        bankTypes = DataLists.getBankNames();
    }
}
