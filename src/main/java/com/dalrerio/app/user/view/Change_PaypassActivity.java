/*
 * Changes the payment password when the user gives the old one. The confirm button goes through
 * onClick, which requires both the old and new entries to be exactly six characters before
 * submitPayPassword sends the old, new and confirm values as a signed request on an IO thread.
 * handlePayResult runs on the main thread: it closes the screen on success, leaves token errors to
 * CheckToken, and otherwise shows the server message and clears all three fields.
 */
package com.dalrerio.app.user.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.utils.CheckToken;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import java.util.HashMap;
import java.util.Map;

public class Change_PaypassActivity extends BaseActivity {
	private CustomTopView titleBar;
	EditText oldPayEdit,newPayEdit,surePayEdit;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_pay_password);
		setTopBackGround(R.color.colorBlue);
		initTopBar();
		initViews();
	}

	private void initTopBar() {
		titleBar = (CustomTopView) findViewById(R.id.top_title);
		titleBar.setLeftContent(null, R.mipmap.b_u_5, null);
		titleBar.setBackgroundColor(getResources().getColor(R.color.colorBlue));
		titleBar.setTitleContent("修改支付密码", getResources().getColor(R.color.colorWhite), null, null);
		titleBar.setOnLeftButton(new CustomTopView.OnLeftButton() {
			@Override
			public void onLeftBtnClick(View v) {
				Change_PaypassActivity.this.finish();
				OpenRight();
			}
		});

	}

	private void initViews() {
		oldPayEdit= (EditText) findViewById(R.id.pay_old_password);
		newPayEdit= (EditText) findViewById(R.id.pay_new_password);
		surePayEdit= (EditText) findViewById(R.id.pay_sure_password);
		Button payconfirm= (Button) findViewById(R.id.btn_payconfirm_by_old);
		// The activity itself is the click listener, so presses reach the onClick override below,
		// which calls BaseActivity's onClick first.
		payconfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.btn_payconfirm_by_old:
				String oldp=oldPayEdit.getText().toString();
				String newp=newPayEdit.getText().toString();
				// Only raw lengths are checked, without trimming; for example, old "12345" with
				// new "123456" fails with the six-digit message. The confirm field is not compared
				// here and is only sent as confirm_password.
				if(oldp.length()==6&&newp.length()==6){
					submitPayPassword();
				}else {
					ToastUtils.show(Change_PaypassActivity.this,"支付密码必须是6位！",2000);
				}
				break;
		}
	}
	private void submitPayPassword() {

		Map<String, String> paramMap = new HashMap<>();
		paramMap.put("uid", SPUtils_Guide.getKey(Change_PaypassActivity.this, "welcomeGuide", "user_id"));
		paramMap.put("app_token", SPUtils_Guide.getKey(Change_PaypassActivity.this, "welcomeGuide", "token"));
		paramMap.put("old_password", oldPayEdit.getText().toString());
		paramMap.put("new_password", newPayEdit.getText().toString());
		paramMap.put("confirm_password", surePayEdit.getText().toString());
		// buildParamsHasSign receives the finished map, so every key must be added before this
		// line.
		Map tempmap = RequestParamUtil.buildParamsHasSign(paramMap);

		ServiceBuilder.getSettingServices().payPassword(tempmap)
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.subscribe(new ObserverHandleError() {
					@Override
					public void onNext(String other) {
						handlePayResult(other);
					}
				});
	}

	private void handlePayResult(String string){
		JSonHelper.ResponseBean response = new JSonHelper.ResponseBean(Change_PaypassActivity.this, string);
		if(response.isResponseOk()){
			ToastUtils.show(Change_PaypassActivity.this,"修改支付密码成功",2000);
			finish();

		}else {
			if (response.isTokenProblem()) {
				CheckToken.getInstance().CheckToken(Change_PaypassActivity.this);
			} else {
				// The server message is placed in front of the local failure text, so a message
				// "X" is shown as "X" followed by that text.
				ToastUtils.show(Change_PaypassActivity.this, response.getMsg()+"修改支付密码失败", 2000);
				// Clearing all three fields makes the user re-enter everything after a rejected
				// change.
				oldPayEdit.setText("");
				newPayEdit.setText("");
				surePayEdit.setText("");
			}
		}
	}
}
