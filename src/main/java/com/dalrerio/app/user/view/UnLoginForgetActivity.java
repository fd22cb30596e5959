/*
 * Resets a password with an SMS code, without the user being logged in. The send-code click checks
 * the phone and the network, then sendResetCode disables its button, starts a 60-second countdown
 * and asks the server for a code. The countdown thread posts one message per second to
 * countdownHandler, which stores the seconds left under "forgot_code" and re-enables the button at
 * 0; initViews reads that stored value so a countdown cut short by leaving the screen picks up
 * where it stopped. The confirm click checks phone, code and both passwords, then resetPassword
 * sends them, and handleResetResponse shows the server message and closes the screen on success.
 */
package com.dalrerio.app.user.view;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.PhoneValidate;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.SharedUtils;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.infoUtil;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过短信验证码重置密码
 */
public class UnLoginForgetActivity extends BaseActivity {
	/**
	 * The what value of every countdown tick sent to countdownHandler.
	 */
	private static final int MSG_COUNTDOWN = 1000;
	UnLoginForgetActivity activity;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
	private EditText phoneEdit;
	private EditText codeEdit;
	private CustomTopView topView;
	private Button sendCodeButton;
	private Button confirmButton;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_phone_pw);
		setTopBackGround(R.color.colorBlue);
		activity=this;
		initViews();
		initTopBar();
	}

	//设置头部
	private void initTopBar(){
		topView= (CustomTopView) findViewById(R.id.top_title);
		topView.setBackgroundColor(getResources().getColor(R.color.colorBlue));
		topView.setLeftContent(null,R.mipmap.a_u_1,null);
		topView.setTitleContent(getString(R.string.forgot_password),getResources().getColor(R.color.colorWhite),null,null);
		topView.setOnLeftButton(new CustomTopView.OnLeftButton() {
			@Override
			public void onLeftBtnClick(View view) {
				finish();
			}
		});
	}
	private void collectFormData() {
		newPasswordEdit = (EditText) findViewById(R.id.new_password);
		Bundle bundle = new Bundle();
		bundle.putString("input_num", phoneEdit.getText().toString());
		bundle.putString("new_password", newPasswordEdit.getText().toString());
		bundle.putString("sure_password", confirmPasswordEdit.getText().toString());
		bundle.putString("input_code", codeEdit.getText().toString());
	}



	private void initViews() {
		newPasswordEdit = (EditText) findViewById(R.id.new_password);
		confirmPasswordEdit = (EditText) findViewById(R.id.sure_password);
		phoneEdit=(EditText)findViewById(R.id.input_num);
		// Prefills the phone from the "phone" extra of the launching Intent.
		phoneEdit.setText(getIntent().getStringExtra("phone"));
		codeEdit=(EditText)findViewById(R.id.input_code);
		sendCodeButton=(Button)findViewById(R.id.send_code);
		confirmButton=(Button)findViewById(R.id.btn_confirm_by_phone);

		//倒计时未结束时关闭获取验证码按钮
		if (Integer.valueOf(SharedUtils.get(this, "forgot_code", 0).toString()) > 0) {
			sendCodeButton.setEnabled(false);
			sendCodeButton.setBackgroundResource(R.drawable.btn_gray_corners);
			sendCodeButton.setTextColor(Color.GRAY);
			resumeCountdown(Integer.valueOf(SharedUtils.get(this, "forgot_code", 0).toString()));
		}
		sendCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSendCodeClicked();
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitResetPassword();
			}
		});
	}

	public boolean hasNetwork() {
		// Delegates to BaseActivity.checkNetWork with this activity.
		return checkNetWork(UnLoginForgetActivity.this);
	}

	public void onSendCodeClicked() {
		// Trimmed first, so input of only spaces counts as empty.
		String getPhone = phoneEdit.getText().toString().trim();
		Log.d("info",getPhone);
		//是否输入手机号
		if (getPhone.equals("")) {
			showToast("手机号码不为空");
			return;
		}
		// 输入的手机号是否合法
		if (!PhoneValidate.isPhone(getPhone)) {
			showToast(getString(R.string.phone_wrong));
			return;
		}

		Log.d("info",""+getPhone);
		// Without a network only a toast is shown: no countdown starts and no code is requested.
		if (hasNetwork())
			sendResetCode(getPhone);
		else{
			Toast.makeText(UnLoginForgetActivity.this, "网络连接出错啦！！！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Sends 61 ticks, from 60 down to 0, one second apart, so the button reads "60 秒" down to "1
	 * 秒" and is restored on the tick for 0.
	 */
	public void startCountdown() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				for (int countdown = 60; countdown >= 0; countdown--) {
					Message message = new Message();
					message.what = MSG_COUNTDOWN;
					message.arg1 = countdown;
					// Sent from the worker thread; the handler applies the UI changes on the
					// thread it was created on.
					countdownHandler.sendMessage(message);
					try {
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		thread.start();
	}

	public void resumeCountdown(int countdown) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Copies the captured parameter, because the loop variable below has the same name
				// and hides it inside the loop.
				int countdown1=countdown;
				for (int countdown = countdown1; countdown >= 0; countdown--) {
					Message message = new Message();
					message.what = MSG_COUNTDOWN;
					message.arg1 = countdown;
					countdownHandler.sendMessage(message);
					try {
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		thread.start();
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may change the
	 * button.
	 */
	private Handler countdownHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_COUNTDOWN:
					// Each tick is persisted, and the final tick writes 0, which stops initViews
					// from resuming the countdown.
					SharedUtils.put(UnLoginForgetActivity.this, "forgot_code", msg.arg1);
					sendCodeButton.setText(msg.arg1 + " 秒");
					// Only the 0 tick restores the button's label, background, colour and enabled
					// state.
					if (msg.arg1 == 0) {
						sendCodeButton.setText(R.string.get_code);
						sendCodeButton.setBackgroundResource(R.drawable.btn_code_background);
						sendCodeButton.setTextColor(getResources().getColor(R.color.btn_code_text_color));
						sendCodeButton.setEnabled(true);
					}
					break;

				default:
					break;
			}
		}
	};

	/**
	 * Fields are trimmed, then checked in order: phone present, phone valid, code present, both
	 * passwords present, length, match. The first failure shows a toast and stops.
	 */
	private void submitResetPassword() {
		final String getPhone = phoneEdit.getText().toString().trim();
		Log.d("getPhone", ""+getPhone);
		String getCode = codeEdit.getText().toString().trim();
		String newPassword = newPasswordEdit.getText().toString().trim();
		String confirmPassword = confirmPasswordEdit.getText().toString().trim();

		// 是否输入手机号
		if (getPhone == null || getPhone.isEmpty()) {
			showToast(getString(R.string.phone_no_null));
			return;
		}

		// 是否合法手机号
		if (!PhoneValidate.isPhone(getPhone)) {
			showToast(getString(R.string.phone_wrong));
			return;
		}

		// 是否输入验证码
		if (getCode == null || getCode.isEmpty()) {
			showToast(getString(R.string.code_no_null));
			return;
		}

		//输入新登录密码
		if(newPassword.equals("")){
			showToast("输入新登录密码不为空");
			return;
		}
		//确认新密码
		if(confirmPassword.equals("")){
			showToast("确认新登录密码不为空");
			return;
		}

        // Length limits are inclusive: 5 characters are rejected, while 6 and 16 pass.
        if (newPassword.length()<6 || newPassword.length()>16){
            showToast("请输入6-16位字符密码");
            return;
        }

        // Compared after trimming, so passwords that differ only in outer spaces count as equal.
        if (!newPassword.equals(confirmPassword)) {
            showToast("新密码不一致");
            return;
        }

        if (hasNetwork())
		resetPassword(getPhone, newPassword, confirmPassword, getCode);
		else
			Toast.makeText(UnLoginForgetActivity.this, "网络连接出错啦！！！", Toast.LENGTH_LONG).show();
	}

	private void buildLoginParams(String getPhone, String newPassword) {
		JSONObject params = new JSONObject();
		try {
			params.put("telephone", getPhone);
			params.put("password", newPassword);
			params.put("deviceId","string");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected void sendResetCode(String phone) {
		// The button is locked and the countdown started before the request is sent, so the
		// countdown runs whether or not sending succeeds.
		sendCodeButton.setEnabled(false);
		sendCodeButton.setBackgroundResource(R.drawable.btn_gray_corners);
		sendCodeButton.setTextColor(Color.GRAY);
		startCountdown();
		Map<String, String> params = new HashMap<>();
		params.put("mobile", phone);

		// The value stored under this key (empty by default) is sent as uid.
		String wx_appid=String.valueOf(SharedUtils.get(UnLoginForgetActivity.this,"YOUR_WX_APP_ID",""));
		params.put("uid",wx_appid);
		params.put("app_token", infoUtil.getAppkey());
		params.put("new_password",newPasswordEdit.getText().toString().trim());
		params.put("confirm_password",confirmPasswordEdit.getText().toString().trim());
		ServiceBuilder.getLoginServices().getVerifyCode(RequestParamUtil.buildParamsHasSign(params))
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.subscribe(new ObserverHandleError() {
					@Override
					public void onNext(String value) {
						JSonHelper.ResponseBean responseBean = new JSonHelper.ResponseBean(activity, value);
						// Only a toast results; a failed send does not end the countdown or
						// re-enable the button.
						if (responseBean.isResponseOk()) {
							ToastUtils.show(activity, "发送成功！", 2000);
						} else {
							ToastUtils.show(activity, "发送失败！", 2000);
						}
					}
				});
	}

	/**
	 * 重置密码
	 */
	protected void resetPassword(String mobile,String newPassword,String confirmPassword,String inputCode){
		Map<String, String> params = new HashMap<String, String>();

		// The uid and token come from the "welcomeGuide" preferences, not from the form.
		String  user_id= SPUtils_Guide.getKey(UnLoginForgetActivity.this, "welcomeGuide", "user_id");
		String  app_token= SPUtils_Guide.getKey(UnLoginForgetActivity.this, "welcomeGuide", "token");

		params.put("uid",user_id);
		params.put("app_token", app_token);
		params.put("new_password",newPassword);
		params.put("mobile",mobile);
		params.put("confirm_password",confirmPassword);
		// The code is read again from the field, trimmed, rather than taken from inputCode; both
		// match unless the field changed in between.
		params.put("code",codeEdit.getText().toString().trim());
		params.put("type","phone");
		ServiceBuilder.getLoginServices().resetPassword(RequestParamUtil.buildParamsHasSign(params))
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.subscribe(new ObserverHandleError() {
					@Override
					public void onNext(String value) {
						handleResetResponse(value);
					}
				});
	}

	private void handleResetResponse(String responseBody){
		JSonHelper.ResponseBean responseBean = new JSonHelper.ResponseBean(this, responseBody);
		// The server message is shown either way; the screen closes only on success, so a failed
		// attempt can be corrected and sent again.
		ToastUtils.show(this,responseBean.getMsg(),2000);
		if(responseBean.isResponseOk()){
				activity.finish();
		}
	}

	public interface ResultCallback {
		void onResult(Bundle data);
	}
}
