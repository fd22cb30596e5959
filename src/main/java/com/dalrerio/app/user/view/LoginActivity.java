/*
 * Login screen that checks a phone-number account and a password, then hands the attempt to
 * LoginPresenter. Earlier accounts are kept through InputRecordUtil and offered in a dropdown
 * below the account field, and the last one is pre-filled. The top bar shows either a close action
 * or a back action, depending on the "LoginToGo" intent extra. The public methods
 * showLoadingDialog, onLoginSuccess, finishWithOk and openWebPage are for outside callers; the
 * first two use the dialog that login() creates, so they must come after a login attempt.
 */
package com.dalrerio.app.user.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.main.MainActivity;
import com.dalrerio.app.user.main.MyApplication;
import com.dalrerio.app.user.presenter.LoginPresenter;
import com.dalrerio.app.user.utils.AppManager;
import com.dalrerio.app.user.utils.CustomDialog;
import com.dalrerio.app.user.utils.DatgetUtils;
import com.dalrerio.app.user.utils.InputRecordUtil;
import com.dalrerio.app.user.utils.ListMenuUtil;
import com.dalrerio.app.user.utils.PhoneValidate;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.SharedUtils;
import com.dalrerio.app.user.utils.infoUtil;
import com.dalrerio.app.user.webView.MyWebViewActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 登录界面
 */
public class LoginActivity extends BaseActivity {

    private EditText accountEdit;
    private EditText passwordEdit;
    private TextView forgotText;
    private Button signInButton;
    private TextView registerText;
    private CustomTopView top_title;
    private ImageView showPasswordIcon;
    private ImageView inputRecordIcon;


    final static String TAG = "LoginActivity";
    private SharedPreferences spf;
    private boolean hiddenPassword = true;
    private CustomDialog dialog;
    private Intent intent = new Intent();


    LoginPresenter loginPresenter ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        setTopBackGround(R.color.colorBlue);
        // Registers the screen with AppManager's activity list.
        AppManager.getAppManager().addActivity(this);

        initTopBar();
        // initViews must run before initAccountInput, which writes into accountEdit.
        initViews();
        loginPresenter = new LoginPresenter(this);
        initAccountInput();

    }

    InputRecordUtil inputRecord;
    ListMenuUtil inputMenu;

    private void initAccountInput() {

        // Passes the key "account" and 5 to InputRecordUtil; loadItems then loads the stored
        // entries before the adapter reads them.
        inputRecord  =new InputRecordUtil(this,"account",5);
        inputRecord.loadItems();

        inputMenu = new ListMenuUtil(MyApplication.getAppContext());
        ListMenuUtil.ListMenuAdapter adapter = new ListMenuUtil.ListMenuAdapter(this,inputRecord,R.layout.tpl_act_list_menu_item);

        inputMenu.setAdapter(adapter);

        inputMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is built from the same inputRecord, so the clicked position matches
                // an index into getItems().
                accountEdit.setText(inputRecord.getItems().get(position));
                inputMenu.dismiss();
            }
        });

        accountEdit.setText(inputRecord.getLastInput());
    }

    private void initTopBar() {
        top_title = (CustomTopView) findViewById(R.id.top_title);
        top_title.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        String loginToGo = getIntent().getStringExtra("LoginToGo");
        // The null check comes before equals, so a missing extra takes the back-button branch
        // instead of throwing.
        if (getIntent().getStringExtra("LoginToGo")!= null&&loginToGo.equals("isMain")){
            top_title.setRightContent(getResources().getString(R.string.close),null,null);
            top_title.setOnRightButton(new CustomTopView.OnRightButton() {

                @Override
                public void onRightBtnClick(View view) {
                    // Opens MainActivity without calling finish, so the login screen stays on the
                    // back stack.
                    Intent intent = new Intent(LoginActivity.this,MainActivity.class);
                    startActivity(intent);
                }
            });
        }
        else {
            top_title.setLeftContent(null,R.mipmap.a_u_1, null);
            top_title.setOnLeftButton(new CustomTopView.OnLeftButton() {

                @Override
                public void onLeftBtnClick(View view) {
                    OpenRight();
                    // 0 is RESULT_CANCELED. The empty-string EventBus post goes out before finish,
                    // so subscribers are told the screen was left without a login.
                    setResult(0);
                    EventBus.getDefault().post("");
                    finish();

                }
            });


        }




        top_title.setTitleContent(getString(R.string.sign_in),getResources().getColor(R.color.colorWhite),null,null);
    }

    private void initViews() {
        accountEdit = (EditText) findViewById(R.id.et_account);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        forgotText = (TextView) findViewById(R.id.tv_forgot);
        signInButton = (Button) findViewById(R.id.btn_sign_in);
        registerText = (TextView) findViewById(R.id.tv_registered);
        showPasswordIcon = (ImageView) findViewById(R.id.iv_showPassword);

        // The activity itself handles these clicks; they are routed by view id in onClick.
        showPasswordIcon.setOnClickListener(this);
        forgotText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        signInButton.setOnClickListener(this);
        accountEdit.setSelection(accountEdit.getText().length());
        passwordEdit.setSelection(passwordEdit.getText().length());

        inputRecordIcon = (ImageView) findViewById(R.id.iv_input_record);
        inputRecordIcon.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // super.onClick runs first for every click, so BaseActivity's handling always comes before
        // the branches below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_showPassword://显示或者隐藏密码
                DatgetUtils.showOrHide(hiddenPassword,passwordEdit,showPasswordIcon);
                // The cursor is put back at the end after the toggle, and the flag flips only
                // after showOrHide has used the old value.
                passwordEdit.setSelection(passwordEdit.getText().length());
                hiddenPassword = !hiddenPassword;
                break;
            case R.id.tv_forgot://打开忘记密码页面
                // The typed account goes along as "phone", so the reset screen can start with it
                // filled in; the shared intent field is reused and its extras are set again.
                Bundle bd = new Bundle();
                bd.putString("phone",accountEdit.getText().toString());
                intent.setClass(this,UnLoginForgetActivity.class);
                intent.putExtras(bd);
                startActivity(intent);
                break;
            case R.id.tv_registered://打开注册页面
                loginPresenter.loadLoginConfig();
                break;
            case R.id.btn_sign_in://登录
                login();
                break;
            case R.id.iv_input_record:
                // The history popup opens directly below the account field.
                inputMenu.showAsDropDown(findViewById(R.id.et_account));
                break;
            default:
                showTitle();
                break;
        }
    }

    /**
     * 登录
     */
    private void login() {
        String name = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
            // Checks run in order: empty fields first, then phone format; only a valid phone with
            // a non-empty password reaches the network check.
            if (name.equals("") || password.equals("")) {
                showToast(getString(R.string.empty));
            } else if (!PhoneValidate.isPhone(name)) {
                showToast(getString(R.string.phone_wrong));
            } else if (PhoneValidate.isPhone(name)&& (!name.equals("") || !password.equals(""))) {
                if (checkNetWork(this)) {
                    // The dialog is only created here and is not shown; showLoadingDialog and
                    // onLoginSuccess use this instance.
                    dialog = new CustomDialog(this, "正在进入登录，请稍后...");
                    dialog.setCancelable(true);
                    loginPresenter.login(accountEdit.getText().toString().trim(),passwordEdit.getText().toString().trim());

                    // The account is saved to preferences and to the history as soon as the
                    // request is sent, before the result is known.
                    SPUtils_Guide.putKey(this,"welcomeGuide","user_mobile",name);
                    inputRecord.saveItem(name);

                } else {
                    showToast(getString(R.string.network_disconnected_hint));
                }
           }
    }

    public void showLoadingDialog() {
        dialog.show();
    }

    public void onLoginSuccess(String result) {


        // The mobile number is written to two stores, SharedUtils and infoUtil; then the dialog is
        // hidden and the result is posted on EventBus.
        SharedUtils.put(mContext,"USER_MOBILE",accountEdit.getText().toString().trim());
        infoUtil.getInstance().setUserInfo(mContext, infoUtil.UserKey.USER_MOBILE, accountEdit.getText().toString().trim());
        dialog.hide();
        EventBus.getDefault().post(result);
    }

    public void finishWithOk() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 打开网页
     * @param pathSuffix
     */
    public void openWebPage(String pathSuffix) {
        Bundle bd = new Bundle();
        // The page address is a fixed base with pathSuffix appended; the intent field is replaced
        // by a new one aimed at MyWebViewActivity.
        bd.putString("url","http://www.mall.example/"+pathSuffix);
        intent = new Intent(this, MyWebViewActivity.class);
        intent.putExtras(bd);
        startActivity(intent);
    }
}
