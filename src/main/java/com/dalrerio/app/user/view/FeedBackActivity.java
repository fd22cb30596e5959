/*
 * Collects free-text feedback and posts it. The submit button trims the input and rejects an empty
 * entry with a toast; otherwise it calls submitFeedback and finishes the activity straight away.
 * submitFeedback sends the uid, token and text as a signed request on an IO thread.
 * handleFeedbackResult shows a success or failure toast on the main thread, or passes token
 * problems to CheckToken.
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

public class FeedBackActivity extends BaseActivity {
	private CustomTopView titleBar;
	private Button submitButton;
	private EditText feedbackEdit;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		// initViews runs before initTopBar; neither depends on the other, since each looks up its
		// own views after setContentView.
		initViews();
		initTopBar();
	}

	private void initTopBar() {
		setTopBackGround2(getResources().getDrawable(R.color.colorBlue));
		titleBar = (CustomTopView) findViewById(R.id.top_title);

		titleBar.setLeftContent(null, R.mipmap.b_u_5, null);
		titleBar.setBackgroundColor(getResources().getColor(R.color.colorBlue));
		titleBar.setTitleContent("意见反馈", getResources().getColor(R.color.colorWhite), null, null);

		titleBar.setOnLeftButton(new CustomTopView.OnLeftButton() {
			@Override
			public void onLeftBtnClick(View v) {
				FeedBackActivity.this.finish();
				FeedBackActivity.this.OpenRight();
			}
		});

	}

	private void initViews() {
		submitButton = (Button) findViewById(R.id.btn_submit);
		feedbackEdit = (EditText) findViewById(R.id.tv_ed);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				String feedbackString = feedbackEdit.getText().toString().trim();
				// Because the text is trimmed first, input made only of spaces counts as empty and
				// is rejected.
				if (!feedbackString.equals("")) {
					submitFeedback(feedbackString);

					// The activity finishes right after the request starts, without waiting for
					// the response, so handleFeedbackResult runs later with this closed activity
					// as its context.
					finish();
				} else {
					ToastUtils.show(FeedBackActivity.this, "请填写提交意见！！！", 1);
				}

			}
		});

	}

	private void submitFeedback(String feedbackString) {
		Map<String, String> paramMap = new HashMap<>();
		paramMap.put("uid", SPUtils_Guide.getKey(FeedBackActivity.this, "welcomeGuide", "user_id"));
		paramMap.put("app_token", SPUtils_Guide.getKey(FeedBackActivity.this, "welcomeGuide", "token"));
		// The trimmed text is what gets sent, so leading and trailing spaces are never included.
		paramMap.put("msg_content", feedbackString);

		ServiceBuilder.getSettingServices().feedback(RequestParamUtil.buildParamsHasSign(paramMap))
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.subscribe(new ObserverHandleError() {
					@Override
					public void onNext(String other) {
						handleFeedbackResult(other);
					}
				});
	}

	private void handleFeedbackResult(String string){
		JSonHelper.ResponseBean response = new JSonHelper.ResponseBean(FeedBackActivity.this, string);
		if(response.isResponseOk()){
			ToastUtils.show(FeedBackActivity.this,"意见提交成功！！！",1);

		}else {
			// Token problems are passed to CheckToken instead of showing the failure toast.
			if (response.isTokenProblem()) {
				CheckToken.getInstance().CheckToken(FeedBackActivity.this);
			} else {
				ToastUtils.show(FeedBackActivity.this, "意见提交失败！！！", 1);

			}
		}
	}
}
