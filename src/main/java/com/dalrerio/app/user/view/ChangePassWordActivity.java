/*
 * Sets or recovers the payment password, with the "type" intent extra choosing the title and
 * whether the request carries type=1. The confirm button runs submitForm, which checks the ID
 * number, both password fields, the name and the length in a fixed order and shows only the first
 * failure. When every check passes, requestChangePassword sends a signed request on an IO thread.
 * handleChangeResult then runs on the main thread: on success it stores the new password locally
 * and closes, token errors go to CheckToken, and anything else shows a failure toast.
 */
package com.dalrerio.app.user.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.utils.CharFormatUtils;
import com.dalrerio.app.user.utils.CheckToken;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.infoUtil;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置或找回支付密码
 */

public class ChangePassWordActivity extends BaseActivity {
	private CustomTopView titleBar;

	/**
	 * 身份证号、新密码、确认密码、姓名编辑框
	 */
	private EditText idCodeEdit, originalPasswordEdit, surePasswordEdit,
			nameEdit;
	/**
	 * 确认
	 */
	private TextView confirmView;

	private Map paramMap;

	String openType="";
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		setTopBackGround(R.color.colorBlue);
		initTopBar();
		initViews();
	}

	private void initTopBar() {
		openType = getIntent().getStringExtra("type");
		titleBar = (CustomTopView) findViewById(R.id.top_title);
		titleBar.setLeftContent(null, R.mipmap.b_u_5, null);
		titleBar.setBackgroundColor(getResources().getColor(R.color.colorBlue));
		// Any value other than "setting" gets the recover title, so the title and the type=1 flag
		// are decided separately. "setting" gets the set title and no type, "forget" gets the
		// recover title and type=1, and any other value gets the recover title and no type.
		if(openType.equals("setting")){
			titleBar.setTitleContent("设置支付密码", getResources().getColor(R.color.colorWhite), null, null);
		}else{
			titleBar.setTitleContent("找回支付密码", getResources().getColor(R.color.colorWhite), null, null);
		}

		titleBar.setOnLeftButton(new CustomTopView.OnLeftButton() {
			@Override
			public void onLeftBtnClick(View v) {
				ChangePassWordActivity.this.finish();
				// finish only schedules the close, so the inherited OpenRight call after it still
				// runs.
				OpenRight();
			}
		});

	}

	/**
	 * 初始化UI
	 */
	private void initViews() {
		nameEdit = (EditText) findViewById(R.id.ed_name);
		originalPasswordEdit = (EditText) findViewById(R.id.original_password);
		idCodeEdit = (EditText) findViewById(R.id.ed_id_code);
		// Watcher on the ID field that enforces an 18-character limit. beforeTextChanged stores
		// the text object in temp, and afterTextChanged checks temp's length.
		idCodeEdit.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int editStart;
			private int editEnd;

			private boolean pending = true;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				editStart = idCodeEdit.getSelectionStart();
				editEnd = idCodeEdit.getSelectionEnd();
				Log.i( "tester1" ,"" + editStart);

				if (temp.length() > 18) {
					Toast.makeText(ChangePassWordActivity.this, "您输入的格式不正确",
							Toast.LENGTH_SHORT).show();
					// When the limit is exceeded, the range from one before the selection start to
					// the selection end is deleted, then the edited text is written back into the
					// field.
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					idCodeEdit.setText(s);
					idCodeEdit.setSelection(tempSelection);
				}
			}
		});
		surePasswordEdit = (EditText) findViewById(R.id.sure_password);


		confirmView = (TextView) findViewById(R.id.confirm);
		confirmView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitForm();
			}
		});
	}

	/**
	 * 提交表单
	 */
	private void submitForm() {
		String name = nameEdit.getText().toString().trim();
		String idCode = idCodeEdit.getText().toString().trim();
		String originalPasswordString = originalPasswordEdit.getText()
				.toString().trim();
		String surePasswordString = surePasswordEdit.getText().toString()
				.trim();
		// Checks run in this order and only the first failure is shown. For example, a valid ID,
		// matching passwords "12345" and an empty name reports the empty name rather than the
		// short password.
		if (!CharFormatUtils.checkIdCard(idCode)) {
			showToast("请输入正确的身份证");
		}else if (originalPasswordString.equals("")) {
			showToast(getString(R.string.pw_new_null));
		} else if (surePasswordString.equals("")) {
			showToast(getString(R.string.pw_null));
		} else if (!originalPasswordString.equals(surePasswordString)) {
			showToast(getString(R.string.pw_new));
		} else if (name.equals("")) {
			showToast("姓名不能为空");
		}else if(originalPasswordString.length() < 6){
			showToast(getString(R.string.pw_length));
		}else if (idCode.equals("")) {
			showToast("身份证号码不能为空");
		}else {
			requestChangePassword(idCode,originalPasswordString);
		}
	}

	private void requestChangePassword(String idCode,String originalPasswordString){
		Map<String, String> paramMap = new HashMap<>();
		paramMap.put("uid", SPUtils_Guide.getKey(ChangePassWordActivity.this, "welcomeGuide", "user_id"));
		paramMap.put("app_token", SPUtils_Guide.getKey(ChangePassWordActivity.this, "welcomeGuide", "token"));
		// Only the "forget" mode sends type=1; "setting" and any other value leave the key out.
		if(openType.equals("forget")){
			paramMap.put("type", "1");
		}

		paramMap.put("idcard", idCodeEdit.getText().toString());
		paramMap.put("true_name", nameEdit.getText().toString());
		paramMap.put("new_password", originalPasswordEdit.getText().toString());
		paramMap.put("confirm_password", surePasswordEdit.getText().toString());

		// buildParamsHasSign receives the completed map, so any new parameter must be added before
		// this call.
		Map tempmap = RequestParamUtil.buildParamsHasSign(paramMap);
		ServiceBuilder.getSettingServices().setPayPassword(tempmap)
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.subscribe(new ObserverHandleError() {
					@Override
					public void onNext(String other) {
						handleChangeResult(other);
					}
				});
	}

	private void handleChangeResult(String string){
		JSonHelper.ResponseBean response = new JSonHelper.ResponseBean(ChangePassWordActivity.this, string);
		if(response.isResponseOk()){
			// On success the new password is also cached through infoUtil under USER_PAY_PASSWORD
			// before the screen closes.
			infoUtil.getInstance().setUserInfo(ChangePassWordActivity.this, infoUtil.UserKey.USER_PAY_PASSWORD, originalPasswordEdit.getText().toString());
			ToastUtils.show(ChangePassWordActivity.this,"设置成功", 2000);
			finish();

		}else {
			// Token problems are passed to CheckToken instead of showing the failure toast.
			if (response.isTokenProblem()) {
				CheckToken.getInstance().CheckToken(ChangePassWordActivity.this);
			} else {
				ToastUtils.show(ChangePassWordActivity.this, "设置失败", 2000);
			}
		}
	}
}
