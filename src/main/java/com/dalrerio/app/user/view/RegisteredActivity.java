/*
 * Runs the sign-up screen, where the user enters a phone number, an SMS code, a password and an
 * optional recommender id, which can be typed or scanned from a QR code. The user also picks a
 * merchant or user role and accepts the terms. Sending a code validates the phone and starts a
 * 60-second countdown on a background thread. Its ticks reach the button through countdownHandler
 * and are saved under "registered_code", so a reopened screen resumes counting. Registering
 * validates the inputs, posts a signed request, and on success stores the new user id and logs
 * straight in with the same phone and password. A successful login saves the ids and tokens
 * through SharedUtils, infoUtil and SPUtils_Guide, then opens MainActivity and finishes this
 * screen.
 */
package com.dalrerio.app.user.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.beans.LoginBean;
import com.dalrerio.app.user.beans.RegistBean;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.main.MainActivity;
import com.dalrerio.app.user.utils.DatgetUtils;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.PhoneValidate;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.SharedUtils;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.infoUtil;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;
import com.dalrerio.app.user.zxing.activity.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：注册界面
 */
public class RegisteredActivity extends BaseActivity {
    static final String TAG = "RegisteredActivity";
    /**
     * Package-visible rather than private so the generated RegisteredActivity_ViewBinding can
     * assign it; initViews looks the same id up again with findViewById after binding.
     */
    @BindView(R.id.cb_merchant)
    CheckBox cb_merchant;
    @BindView(R.id.cb_user)
    CheckBox cb_user;

    private RelativeLayout roleLayout;
    RegisteredActivity activity;
    private EditText codeInput;
    private EditText phoneInput;
    private EditText passwordInput;
    private Button sendCodeButton;
    private TextView registerButton;
    private ImageView passwordToggleImage;
    /**
     * Starts true, so the terms count as accepted and the register button has its active look
     * until the user taps the check image.
     */
    private boolean clauseAgreed = true;
    private ImageView clauseCheckImage;
    private TextView clauseText;
    /**
     * Sent as the "type" field on registration. It stays 0 if no role box was ever checked, and
     * unchecking a box does not reset it.
     */
    private int roleType = 0;//身份选择，1-商家  2-用户
    private boolean merchantSelected = false;
    private boolean userSelected = false;
    /**
     * Passed to DatgetUtils.showOrHide as the state before each tap on the eye icon, then flipped.
     */
    private boolean passwordHidden = true;
    private CustomTopView topView;
    private ImageView scannerButton;
    /**
     * Request code for the QR scanner; onActivityResult acts only on results carrying it together
     * with RESULT_OK.
     */
    private static final int REQUEST_SCAN = 400;
    private String pendingText;
    private boolean pendingFlag = false;
    private Bundle pendingBundle;
    private static final int MSG_COUNTDOWN = 1000;
    /**
     * Created with the no-argument Handler constructor during field initialisation, so it is tied
     * to the looper of the thread that builds the activity. The countdown threads post messages
     * here instead of touching the button themselves.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COUNTDOWN:
                    // Saving every tick lets initViews resume from the last value if the screen is
                    // reopened. The last tick saves 0, so nothing resumes once a countdown has
                    // ended.
                    SharedUtils.put(RegisteredActivity.this, "registered_code", msg.arg1);
                    sendCodeButton.setText(msg.arg1 + " 秒");
                    // At 0 the seconds label just set is replaced by the normal text, and the
                    // enabled look is restored, undoing what sendVerifyCode or initViews applied.
                    if (msg.arg1 == 0) {
                        sendCodeButton.setText(R.string.get_code);
                        sendCodeButton.setBackgroundResource(R.drawable.btn_code_background);
                        sendCodeButton.setTextColor(getResources().getColor(R.color.btn_code_text_color));
                        sendCodeButton.setEnabled(true);
                    }
                    break;
            }
        }
    };
    private EditText recommendInput;
    private int pendingCount = 0;
    /**
     * Request code passed with the camera permission request in onClick.
     */
    private int CAMERA_PERMISSION_REQUEST = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // ButterKnife.bind needs the layout from setContentView so the checkbox ids can be found.
        // initViews then wires listeners onto those views, and initTopView sets up the header.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registered_layout);
        setTopBackGround(R.color.colorBlue);
        ButterKnife.bind(this);
        activity = this;
        initState();
        initViews();
        initTopView();

    }

    /**
     * The back arrow in the header finishes the screen the same way the system back button does.
     */
    private void initTopView() {
        topView = (CustomTopView) findViewById(R.id.top_title);
        topView.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        topView.setLeftContent(null, R.mipmap.a_u_1, null);
        topView.setTitleContent( getString(R.string.registered), getResources().getColor(R.color.colorWhite), null, null);
        topView.setOnLeftButton(new CustomTopView.OnLeftButton() {
            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });
    }

    private void initState() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        roleLayout = (RelativeLayout) findViewById(R.id.rl_select_role);
        cb_merchant= (CheckBox) findViewById(R.id.cb_merchant);
        cb_user= (CheckBox) findViewById(R.id.cb_user);
        clauseCheckImage = (ImageView) findViewById(R.id.img_select_clause);
        clauseText = (TextView) findViewById(R.id.tv_800_clause);
        String clauseString = "我已同意示例商城" +
                "服务条款和服务声明 ";
        // The terms phrase is coloured by finding it inside the full text. The 8-character prefix
        // gives start 8, and the 10-character phrase, including its trailing space, gives end 18,
        // which is the whole length.
        int start = clauseString.indexOf("服务条款和服务声明 ");
        int end = start + "服务条款和服务声明 ".length();
        SpannableStringBuilder style = new SpannableStringBuilder(clauseString);
        style.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        clauseText.setText(style);
        phoneInput = (EditText) findViewById(R.id.input_num);
        codeInput = (EditText) findViewById(R.id.input_code);
        passwordInput = (EditText) findViewById(R.id.new_password);
        recommendInput = (EditText) findViewById(R.id.command_id);
        // Clearing the recommender field hides the role row. Any other change shows the row and
        // both boxes, so editing a scanned id brings back a box that onActivityResult hid.
        recommendInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Log.e("okc", "-----string=====" + s.toString());

                if (s.toString().equals("")) {
                    roleLayout.setVisibility(View.GONE);
                } else {
                    roleLayout.setVisibility(View.VISIBLE);
                    cb_merchant.setVisibility(View.VISIBLE);
                    cb_user.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordToggleImage = (ImageView) findViewById(R.id.iv_firstShowPassword);
        sendCodeButton = (Button) findViewById(R.id.send_code);
        // A count above 0 means a countdown was still running when the screen was last left. The
        // button is greyed and disabled, and counting resumes from the stored value; for example,
        // 37 resumes 37, 36, …, 0. On a first launch the default 0 skips this.
        int count = Integer.valueOf(SharedUtils.get(this, "registered_code", 0).toString());

        if (count > 0) {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setBackgroundResource(R.drawable.btn_gray_corners);
            sendCodeButton.setTextColor(Color.GRAY);
            startCountdown(Integer.valueOf(SharedUtils.get(this, "registered_code", 0).toString()));
        }
        scannerButton = (ImageView) findViewById(R.id.ll_scanner);
        // setOnClickListener(this) makes the activity the listener for these views, and onClick
        // dispatches on the view id.
        scannerButton.setOnClickListener(this);
        passwordToggleImage.setOnClickListener(this);
        registerButton = (TextView) findViewById(R.id.btn_registered);
        registerButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        clauseCheckImage.setOnClickListener(this);
        clauseText.setOnClickListener(this);
        // Checking either box unchecks the other, so at most one stays checked. The unchecking
        // callback sets nothing, so roleType keeps the value of the box checked last.
        cb_merchant.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_user.setChecked(false);
                    merchantSelected = true;
                    roleType = 1;
                }
            }
        });
        cb_user.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_merchant.setChecked(false);
                    roleType = 2;
                    userSelected = true;
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.send_code:
                sendVerifyCode();
                break;
            case R.id.iv_firstShowPassword:
                // Passes the state from before this tap, moves the cursor after the last
                // character, then flips the flag so the next tap does the opposite.
                DatgetUtils.showOrHide(passwordHidden, passwordInput, passwordToggleImage);
                passwordInput.setSelection(passwordInput.getText().length());
                passwordHidden = !passwordHidden;
                break;
            case R.id.ll_scanner:
                //动态获取相机权限
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Without the permission this only asks for it and stops. A later tap, once
                    // the permission is granted, passes the check and opens the scanner.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                            CAMERA_PERMISSION_REQUEST);
                    break;
                }
                // The scanned text comes back in onActivityResult under REQUEST_SCAN.
                startActivityForResult(new Intent(RegisteredActivity.this, CaptureActivity.class), REQUEST_SCAN);
                break;
            case R.id.img_select_clause:
                // Toggles agreement and greys out or restores the register button to match. The
                // button stays clickable, but its case below does nothing while clauseAgreed is
                // false.
                if (clauseAgreed) {
                    clauseAgreed = false;
                    clauseCheckImage.setImageResource(R.mipmap.logistic_unselect);
                    registerButton.setBackground(getResources().getDrawable(R.drawable.andle_frame_border_bg_gray));
                    registerButton.setTextColor(getResources().getColor(R.color.btn_gray_normal));
                } else {
                    clauseAgreed = true;
                    clauseCheckImage.setImageResource(R.mipmap.logistic_select);
                    registerButton.setBackground(getResources().getDrawable(R.drawable.angle_frame_border_bg));
                    registerButton.setTextColor(getResources().getColor(R.color.colorWhite));
                }
                break;
            //跳转界面，查看"服务条款和服务声明"
            case R.id.tv_800_clause:
                Intent intent_clause_detail = new Intent(this, ClauseActivity.class);
                startActivity(intent_clause_detail);
                break;
            case R.id.btn_registered:
                if (clauseAgreed) {
                    submitRegistration();
                }
                break;
            default:
                showTitle();
        }
    }

    //检查网络连接
    public boolean isNetworkConnected() {
        return checkNetWork(this);
    }

    //处理注册逻辑
    private void submitRegistration()
    {
        // Checks run in order and stop at the first failure, each showing one toast: empty phone,
        // invalid phone, empty code, empty password, then a password under 6 characters (for
        // example "12345" fails this last one). Inputs are trimmed first, so a password of only
        // spaces counts as empty.
        String phone = phoneInput.getText().toString().trim();
        Log.d("getPhone", phone);
        String code = codeInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        if (phone.equals("")) {
            showToast(getString(R.string.phone_no_null));
        } else if (!PhoneValidate.isPhone(phone)) {
            showToast(getString(R.string.phone_wrong));
        } else if (code == null || code.equals("")) {
            showToast(getString(R.string.code_no_null));
        }
        else if (password == null || password.equals("")) {
            showToast("输入登录密码不为空");
        }
        else if(password.length()<6){
            showToast("请输入6到16位的登录密码");
        }
        else {
            Log.e("okc", "---->>>" + phone);
            //网络开关
            if (isNetworkConnected()) {
                registerAccount(phone,password, code);
            } else {
                Toast.makeText(this, "网络连接出错啦！！！", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds the signed form for registration. roleType goes as text ("0", "1" or "2"), the push
     * registration id comes from JPushInterface, and the recommender field is sent even when
     * empty.
     */
    protected void registerAccount(String mobile, String password, String authcode) {
        Map<String, String> map = new HashMap();
        map.put("phone", mobile);
        map.put("password", password);
        map.put("type",roleType+"");
        map.put("code",authcode);
        map.put("registration_id", JPushInterface.getRegistrationID(this));
        map.put("recommend",recommendInput.getText().toString()+"");

        // The request runs on an IO thread and onNext runs on the main thread, where the handlers
        // update views and start activities. Failures are passed to ObserverHandleError.
        ServiceBuilder.getLoginServices().register(RequestParamUtil.buildParamsHasSign(map))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String s) {
                        // Forwards the credentials so a successful registration can log in without
                        // asking for them again.
                        handleRegisterResponse(s,mobile, password);
                    }
                });
    }


    private void handleRegisterResponse(String s,String phone, String password) {
        // ResponseBean decides success from the raw JSON; only after that is the same text parsed
        // as RegistBean for the new user id.
        JSonHelper.ResponseBean responseBean = new JSonHelper.ResponseBean(activity, s);
        if (responseBean.isResponseOk()) {
            RegistBean registBean= JSonHelper.buildGson().fromJson(s, RegistBean.class);
            ToastUtils.show(activity, "注册成功！", 3000);
            infoUtil.getInstance().setUserInfo(activity, infoUtil.UserKey.USER_ID, registBean.getResult().getUser_id());
            SharedUtils.put(activity, "YOUR_WX_APP_ID",registBean.getResult().getUser_id() );
            // Registration and login are chained: login starts only after the register response
            // reports success.
            login(phone, password);
        }else {
            ToastUtils.show(activity, responseBean.getMsg(), 2000);
        }
    }

    /**
     * 发送验证码
     */
    public void sendVerifyCode() {
        String mobile = phoneInput.getText().toString().trim();
        Log.d("info", mobile);
        if (mobile.equals("")) {
            showToast("手机号码不为空");
        } else if (!PhoneValidate.isPhone(mobile)) {
            showToast(getString(R.string.phone_wrong));
        } else {
            Log.d("info", "" + mobile);
            if (isNetworkConnected()) {
                // The countdown starts and the button is disabled before the request is sent. They
                // stay that way even when the server reports a failure, so no new code can be
                // requested until the count reaches 0.
                startCountdown();
                sendCodeButton.setEnabled(false);
                sendCodeButton.setBackgroundResource(R.drawable.btn_gray_corners);
                sendCodeButton.setTextColor(Color.GRAY);
                Map<String, String> map = new HashMap();
                map.put("mobile", mobile);
                // uid is sent empty, and app_token comes from infoUtil.getAppkey() instead of a
                // stored login token.
                map.put("uid", "");
                map.put("app_token", infoUtil.getAppkey());
                ServiceBuilder.getLoginServices().getVerifyCode(RequestParamUtil.buildParamsHasSign(map))
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe(new ObserverHandleError() {
                            @Override
                            public void onNext(String s) {
                                JSonHelper.ResponseBean responseBean = new JSonHelper.ResponseBean(activity, s);
                                if (responseBean.isResponseOk()) {
                                    ToastUtils.show(activity, "发送成功！", 2000);
                                } else {
                                    ToastUtils.show(activity, "发送失败！", 2000);
                                }
                            }
                        });
            } else {
                Toast.makeText(activity, "网络连接出错啦！！！", Toast.LENGTH_LONG).show();
            }
        }
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Sends 61 ticks, from 60 down to 0, one second apart from a new thread. The thread is not
     * tied to the screen, so if the screen closes, its ticks keep updating the saved count.
     */
    public void startCountdown() {
        new Thread() {
            @Override
            public void run() {
                for (int i = 60; i >= 0; i--) {
                    Message msg = new Message();
                    msg.what = MSG_COUNTDOWN;
                    msg.arg1 = i;
                    countdownHandler.sendMessage(msg);
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Same loop, starting from a saved value. initViews calls it only with i above 0; for example,
     * i=5 sends 5, 4, 3, 2, 1, 0.
     */
    public void startCountdown(final int i) {
        new Thread() {
            @Override
            public void run() {
                for (int j = i; j >= 0; j--) {
                    Message msg = new Message();
                    msg.what = MSG_COUNTDOWN;
                    msg.arg1 = j;
                    countdownHandler.sendMessage(msg);
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Logs in with the phone and password just registered, adding the push registration id, and
     * hands the reply to handleLoginResponse.
     */
    private void login(String phone, String password) {
        HashMap<String, String> map = new HashMap();
        map.put("phone", phone);
        map.put("password", password);
        map.put("registration_id", JPushInterface.getRegistrationID(activity));
        ServiceBuilder.getLoginServices().login(RequestParamUtil.buildParamsHasSign(map))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String s) {
                        handleLoginResponse(s);
                    }
                });
    }

    private void handleLoginResponse(String s) {
        JSonHelper.ResponseBean responseBean = new JSonHelper.ResponseBean(activity, s);
        // The server message is shown whether or not the login succeeded.
        ToastUtils.show(activity, responseBean.getMsg(), 2000);
        if (responseBean.isResponseOk()) {

            LoginBean loginBean = JSonHelper.buildGson().fromJson(s, LoginBean.class);
            // Saving comes before goToMain, which starts MainActivity and finishes this activity.
            saveLoginInfo(loginBean);
            goToMain();
        }
    }

    private void goToMain() {
        // Every branch opens MainActivity. Result code 202 is set only when the isMainToLogin
        // extra is present and holds another value: "other" gives 202, while a missing extra or
        // the text "isMainToLogin" sets no result.
        if (getIntent().getStringExtra("isMainToLogin") != null) {
            if (!getIntent().getStringExtra("isMainToLogin").equals("isMainToLogin")) {
                startActivity(new Intent(activity, MainActivity.class));
                setResult(202);
            } else {
                startActivity(new Intent(activity, MainActivity.class));
            }
        } else {
            startActivity(new Intent(activity, MainActivity.class));
        }
        activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
        activity.finish();
    }

    /**
     * The same user id and tokens go through SharedUtils, infoUtil and the SPUtils_Guide
     * "welcomeGuide" store. RONG_TOKEN takes getToken() and USER_TOKEN takes getApp_token(), and
     * ResetPhoneActivity reads "user_id" and "token" back from the "welcomeGuide" store.
     */
    private void saveLoginInfo(LoginBean s) {
        SharedUtils.put(activity, "LoginState", true);
        SharedUtils.put(activity, "USER_ID", s.getResult().getResult().getUser_id());
        SharedUtils.put(activity, "RONG_TOKEN", s.getResult().getResult().getToken());
        SharedUtils.put(activity, "USER_TOKEN", s.getResult().getResult().getApp_token());

        infoUtil.getInstance().setUserInfo(activity, infoUtil.UserKey.USER_ID, s.getResult().getResult().getUser_id());
        infoUtil.getInstance().setUserInfo(activity, infoUtil.UserKey.RONG_TOKEN, s.getResult().getResult().getToken());
        infoUtil.getInstance().setUserInfo(activity, infoUtil.UserKey.USER_TOKEN, s.getResult().getResult().getApp_token());
        //登录成功后对本地token和user_id的操作SharedPreferences
        SPUtils_Guide.putBoolean(activity, "welcomeGuide", "isLogin", true);
        SPUtils_Guide.putBoolean(activity, "welcomeGuide", "chatLogin", true);
        SPUtils_Guide.putKey(activity, "welcomeGuide", "token", s.getResult().getResult().getApp_token());
        SPUtils_Guide.putKey(activity, "welcomeGuide", "user_id", s.getResult().getResult().getUser_id());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scanner results are "key=value" texts split on "=". "discount_id=42" selects the
        // merchant role and "user_id=42" the user role, with "42" as recommender. Other keys, or a
        // cancelled scan, change nothing.
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK) {
            String result = data.getExtras().getString("result");
            String[] str = result.toString().split("=");
            Bundle bundle = new Bundle();
            if (str[0].equals("discount_id")) {//表示为商家
                roleLayout.setVisibility(View.VISIBLE);
                // setText fires the TextWatcher, which shows both boxes, so the box hidden after
                // it stays hidden; checking a box also runs its listener, which sets the same
                // roleType.
                recommendInput.setText(str[1]);
                cb_user.setChecked(false);
                cb_merchant.setChecked(true);
                roleType = 1;
                cb_user.setVisibility(View.GONE);
                cb_merchant.setVisibility(View.VISIBLE);
            } else if (str[0].equals("user_id")) {//表示为用户
                roleLayout.setVisibility(View.VISIBLE);
                roleType = 2;
                recommendInput.setText(str[1]);
                cb_user.setChecked(true);
                cb_merchant.setChecked(false);
                cb_user.setVisibility(View.VISIBLE);
                cb_merchant.setVisibility(View.GONE);
            }
        }
    }

}
