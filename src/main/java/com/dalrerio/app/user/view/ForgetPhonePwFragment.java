/*
 * Drives the reset-password-by-phone screen. It binds the host activity's input fields and
 * buttons, checks the phone number before requesting an SMS code, and checks all fields before
 * posting the reset request. Requesting a code disables the button and starts a worker thread that
 * posts one message per second to a Handler; each message updates the button text and saves the
 * remaining seconds under "forgot_code" through SharedUtils. The paused flag stops that thread in
 * onPause, and onResume or initViews reads the saved count back to restart it. The host must be a
 * ForgotActivity and a ForgetPhoneCallback, and a successful reset finishes it.
 */
package com.dalrerio.app.user.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.utils.JSonHelper.ResponseBean;
import com.dalrerio.app.user.utils.PhoneValidate;
import com.dalrerio.app.user.utils.SharedUtils;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPhonePwFragment extends Fragment {
    /**
     * Host activity, set in onAttach(Context); every view lookup, preference access and toast goes
     * through it.
     */
    ForgotActivity forgotActivity;
    private EditText phoneInput;
    private EditText codeInput;
    private EditText newPasswordInput;
    private EditText surePasswordInput;
    private Button sendCodeButton;
    private Button confirmButton;
    /**
     * Shared with the countdown threads. Their loops test it before each tick, so setting it ends
     * a running countdown, and the handler ignores ticks that arrive while it is set.
     */
    boolean paused = false;
    public ForgetPhoneCallback callback;
    private static final int COUNTDOWN_MSG = 1000;

    /**
     * Created without a Looper argument, so it dispatches on the thread that builds the fragment.
     * The worker threads only send messages, and all button changes happen here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COUNTDOWN_MSG:
                    if (!paused) {
                        // Saving every tick is what lets a later resume continue from the last
                        // shown value. Example: pausing at 37 leaves 37 stored, and onResume
                        // restarts the count at 37.
                        SharedUtils.put(forgotActivity, "forgot_code", (int) msg.arg1);
                        sendCodeButton.setText(msg.arg1 + " 秒");
                        // At zero the stored value is also 0, so neither onResume nor initViews
                        // restarts the countdown.
                        if (msg.arg1 == 0) {
                            sendCodeButton.setText(R.string.get_code);
                            sendCodeButton.setBackgroundResource(R.drawable.btn_code_background);
                            sendCodeButton.setTextColor(getResources().getColor(R.color.btn_code_text_color));
                            sendCodeButton.setEnabled(true);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host is a ForgotActivity.
        forgotActivity = (ForgotActivity) context;
    }

    @Override
    public void onPause() {
        // Set before super so the countdown loops stop on their next check and no further ticks
        // are saved.
        paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a resume that follows a pause restarts the count. The first resume after creation
        // finds paused cleared by onActivityCreated and leaves alone any countdown that initViews
        // started.
        if (paused) {
            paused = false;
            // SharedUtils.get returns an Object, so the stored count is parsed from its string
            // form; 0 is the default when nothing was saved.
            int left = Integer.valueOf(SharedUtils.get(forgotActivity, "forgot_code", 0).toString());
            if (left > 0) {
                resumeCountdown(left);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forget_phone_pw, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cleared before initViews so that a countdown resumed there is not stopped at once by a
        // flag left over from an earlier pause.
        paused = false;
        initViews();
        // Runs after the fields are bound, so the host receives their text as it stands at
        // creation, not later edits.
        passDataToHost();
    }

    /**
     * The support library's onAttach(Context) calls this overload, so the callback is set during
     * the super call in the other onAttach. The host must implement ForgetPhoneCallback or this
     * cast throws.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callback = (ForgetPhoneCallback) activity;// 取得回调接口
    }

    private void passDataToHost() {
        Bundle activity = new Bundle();
        activity.putString("input_num", phoneInput.getText().toString());
        activity.putString("new_password", newPasswordInput.getText().toString());
        activity.putString("sure_password", surePasswordInput.getText().toString());
        activity.putString("input_code", codeInput.getText().toString());
        callback.onPassData(activity);
    }

    private void initViews() {
        // Assigning a ForgotActivity to this field compiles only because ForgotActivity implements
        // ForgetPhoneCallback. It replaces the value set in onAttach with the same host.
        callback = (ForgotActivity) forgotActivity;
        // These views are looked up through the activity rather than the fragment's own view. By
        // onActivityCreated the inflated layout is attached to the activity's hierarchy, so these
        // ids resolve as long as they are unique there.
        newPasswordInput = (EditText) forgotActivity.findViewById(R.id.new_password_byphone);
        surePasswordInput = (EditText) forgotActivity.findViewById(R.id.sure_password_byphone);
        phoneInput = (EditText) forgotActivity.findViewById(R.id.input_num);
        codeInput = (EditText) forgotActivity.findViewById(R.id.input_code);
        sendCodeButton = (Button) forgotActivity.findViewById(R.id.send_code);
        confirmButton = (Button) forgotActivity.findViewById(R.id.btn_confirm_by_phone);
        // A positive saved count means an earlier countdown was still running, so the button is
        // greyed and the count continues. Example: 42 saved gives ticks 42 down to 0.
        if (Integer.valueOf(SharedUtils.get(forgotActivity, "forgot_code", 0).toString()) > 0) {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setBackgroundResource(R.drawable.btn_gray_corners);
            sendCodeButton.setTextColor(Color.GRAY);
            resumeCountdown(Integer.valueOf(SharedUtils.get(forgotActivity, "forgot_code", 0).toString()));
        }
        // 获取验证码
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode();
            }
        });
        // 确认修改
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReset();
            }
        });
    }

    public boolean isNetworkAvailable() {
        return ForgotActivity.checkNetWork(getContext());
    }

    /**
     * Checks run in order: empty number, invalid format, then network. The code is requested only
     * when all of them pass.
     */
    public void requestCode() {
        String number = phoneInput.getText().toString().trim();
        Log.d("info", number);
        if (number.equals("")) {
            ToastUtils.show(forgotActivity, "手机号码不为空", 2000);
        } else if (!PhoneValidate.isPhone(number)) {
            ToastUtils.show(forgotActivity, getString(R.string.phone_wrong), 2000);
        } else {
            Log.d("info", number + "");
            if (isNetworkAvailable()) {
                sendVerificationCode(number);
            } else {
                Toast.makeText(forgotActivity, "网络连接出错啦！！！", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sends 61 ticks, 60 down to 0, one second apart, from a new thread. The loop ends early once
     * paused is set.
     */
    public void startCountdown() {
        new Thread() {
            @Override
            public void run() {
                for (int i = 60; i >= 0 && !paused; i--) {
                    Message message = new Message();
                    message.what = COUNTDOWN_MSG;
                    message.arg1 = i;
                    handler.sendMessage(message);
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Same loop as startCountdown but starting from a given value; start 0 sends a single tick
     * that restores the button.
     */
    public void resumeCountdown(final int start) {
        new Thread() {
            @Override
            public void run() {
                for (int i = start; i >= 0 && !paused; i--) {
                    Message message = new Message();
                    message.what = COUNTDOWN_MSG;
                    message.arg1 = i;
                    handler.sendMessage(message);
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Checks run in order: phone empty, phone format, code empty, new password empty. After those,
     * an empty confirmation only shows a toast; the passwords are then compared, and a mismatch
     * toast appears only when the confirmation is non-empty. Example: new "abc" with confirmation
     * "" shows just the empty warning, while "abc" against "abd" shows the mismatch.
     */
    private void submitReset() {
        String phone = phoneInput.getText().toString().trim();
        Log.d("getPhone", phone + "");
        String codeinfo = codeInput.getText().toString().trim();
        String okc = newPasswordInput.getText().toString().trim();
        String okc2 = surePasswordInput.getText().toString().trim();
        if (phone == null || phone.isEmpty()) {
            ToastUtils.show(forgotActivity, getString(R.string.phone_no_null), 2000);
        } else if (!PhoneValidate.isPhone(phone)) {
            ToastUtils.show(forgotActivity, getString(R.string.phone_wrong), 2000);
        } else if (codeinfo == null || codeinfo.isEmpty()) {
            ToastUtils.show(forgotActivity, getString(R.string.code_no_null), 2000);
        } else if (okc.equals("")) {
            ToastUtils.show(forgotActivity, "输入新登录密码不为空", 2000);
        } else {
            if (okc2.equals("")) {
                ToastUtils.show(forgotActivity, "确认新登录密码不为空", 2000);
            }
            if (okc.equals(okc2)) {
                if (isNetworkAvailable()) {
                    resetPassword(phone, okc, okc2, codeinfo);//请求修改登录密码的接口
                } else {
                    Toast.makeText(forgotActivity, "网络连接出错啦！！！", Toast.LENGTH_LONG).show();
                }
                JSONObject object = new JSONObject();
                try {
                    object.put("phone", phone);
                    object.put("password", okc2);
                    object.put("code", codeinfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (!okc2.equals("")) {
                ToastUtils.show(forgotActivity, "两次输入的密码不一致", 2000);
            }
        }
    }

    private void buildLoginJson(String number, String password) {
        JSONObject object = new JSONObject();
        try {
            object.put("telephone", number);
            object.put("password", password);
            object.put("deviceId", "string");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The button is disabled and the countdown started before the request is sent, so a failed
     * send still waits out the countdown; the reply only changes the toast.
     */
    protected void sendVerificationCode(String number) {
        sendCodeButton.setEnabled(false);
        sendCodeButton.setBackgroundResource(R.drawable.btn_gray_corners);
        sendCodeButton.setTextColor(Color.GRAY);
        startCountdown();
        Map<String, String> params = new HashMap<>();
        params.put("mobile", number);
        // The request runs on the io scheduler and onNext is delivered on the main thread, so the
        // toasts can touch the UI directly.
        ServiceBuilder.getLoginServices().getVerifyCode(RequestParamUtil.buildParamsHasSign(params))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ObserverHandleError() {
            @Override
            public void onNext(String value) {
                // 接口请求成功的回调
                ResponseBean resp = new ResponseBean(forgotActivity, value);
                if (resp.isResponseOk()) {
                    ToastUtils.show(forgotActivity, "发送成功！", 2000);
                } else {
                    ToastUtils.show(forgotActivity, "发送失败！", 2000);
                }
            }
        });
    }

    protected void resetPassword(String number, String password, String confirm_password, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("new_password", password);
        params.put("mobile", number);
        params.put("confirm_password", confirm_password);
        // The code is read again from the field instead of from the code argument. When called
        // from submitReset, both come from the same trimmed text.
        params.put("code", codeInput.getText().toString().trim());
        params.put("type", "phone");
        ServiceBuilder.getLoginServices().resetPassword(RequestParamUtil.buildParamsHasSign(params))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ObserverHandleError() {
            @Override
            public void onNext(String value) {
                // 接口请求成功的回调
                handleResetResponse(value);
            }
        });
    }

    /**
     * The server message is shown first, then a success or failure toast; only an OK reply
     * finishes the host activity.
     */
    private void handleResetResponse(String res) {
        ResponseBean resp = new ResponseBean(forgotActivity, res);
        ToastUtils.show(forgotActivity, resp.getMsg(), 2000);
        if (resp.isResponseOk()) {
            ToastUtils.show(forgotActivity, "修改成功！", 2000);
            forgotActivity.finish();
        } else {
            ToastUtils.show(forgotActivity, "修改失败！", 2000);
        }
    }


    /**
     * Implemented by the host to receive the field values that passDataToHost bundles under the
     * input_num, new_password, sure_password and input_code keys.
     */
    public interface ForgetPhoneCallback {
        public void onPassData(Bundle activity);
    }
}
