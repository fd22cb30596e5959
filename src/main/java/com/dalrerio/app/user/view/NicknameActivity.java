/*
 * Edits the user's nickname. initViews fills the field from the "name" extra. The save button
 * trims the text and requires at least 4 characters before calling updateNickname, which sends a
 * signed request. On success, handleUpdateResponse writes the new name to infoUtil, SharedUtils
 * and ConfigInfo.personBean, returns it as "name" with RESULT_OK and finishes. A second mode
 * stores a phone number instead.
 */
package com.dalrerio.app.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.utils.CheckToken;
import com.dalrerio.app.user.utils.ConfigInfo;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.SharedUtils;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.infoUtil;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 昵称修改
 */

public class NicknameActivity extends BaseActivity {

    private CustomTopView topBar;
    private EditText nameEdit;
    private EditText phoneEdit;
    private String titleName;
    /**
     * Mode 0 saves the nickname; any other value takes the phone branch of the save button.
     * initViews sets it to 0.
     */
    private int mode = 0;//0默认，其余为手机号码等

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nick_name);
        setTopBackGround(R.color.colorBlue);
        initTopBar();
        initViews();
    }

    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        nameEdit.setText(getIntent().getStringExtra("name"));
        titleName = getIntent().getStringExtra("title_name");
        mode = 0;
    }

    private void initTopBar() {
        topBar = (CustomTopView) findViewById(R.id.top_title);
        topBar.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        topBar.setLeftContent(null, R.mipmap.a_u_1, null);
        topBar.setRightContent("保存", null, null);
        topBar.setTitleContent("修改昵称", getResources().getColor(R.color.colorWhite), null, null);
        topBar.setOnLeftButton(new CustomTopView.OnLeftButton() {
            @Override
            public void onLeftBtnClick(View view) {
                NicknameActivity.this.finish();
            }
        });
        topBar.setOnRightButton(new CustomTopView.OnRightButton() {
            @Override
            public void onRightBtnClick(View view) {
                if (mode == 0) {
                    // The trimmed text is written back into the field because updateNickname and
                    // handleUpdateResponse read the field, not this local. For example, "  ab  "
                    // becomes "ab", whose length 2 is rejected. Length counts UTF-16 units, so two
                    // Chinese characters also fail the check.
                    String name = nameEdit.getText().toString().trim();
                    nameEdit.setText(name);
                    if (name.length() < 4) {
                        showToast("昵称长度不能小于4");
                    } else {
                        updateNickname();
                    }
                } else {
                    String phone = phoneEdit.getText().toString();
                    if (phone.equals("")) {
                        showToast("手机号不为空");
                    } else {
                        // Stores the phone under "telephone" and sets result code 21 with a
                        // "phone" extra, but does not finish the activity.
                        SharedUtils.put(NicknameActivity.this, "telephone", phoneEdit.getText());
                        Intent intent = new Intent();
                        intent.putExtra("phone", phoneEdit.getText());
                        setResult(21, intent);
                    }
                }
            }
        });
    }


    /**
     * Maps the gender label to 0 (undisclosed), 1 (male) or 2 (female); any other label keeps 0.
     * It then puts the nickname and gender number into a JSONObject.
     */
    public void buildProfileJson(String nickname, String gender) {
        int genderNum = 0;
        if (gender.equals("保密")) genderNum = 0;
        if (gender.equals("男")) genderNum = 1;
        if (gender.equals("女")) genderNum = 2;

        JSONObject mapObject = new JSONObject();
        try {
            mapObject.put("nickName", nickname);
            mapObject.put("gender", genderNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void updateNickname() {
        Map<String, String> params = new HashMap<>();
        // Sends the stored uid and token with the field text, which the save button has already
        // trimmed and length-checked.
        params.put("uid", SPUtils_Guide.getKey(this, "welcomeGuide", "user_id"));
        params.put("app_token", SPUtils_Guide.getKey(this, "welcomeGuide", "token"));
        params.put("nickname", nameEdit.getText().toString());
        ServiceBuilder.getUserInfoServices()
                .saveUserInfo(RequestParamUtil.buildParamsHasSign(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String param) {
                        handleUpdateResponse(param);
                    }
                });
    }

    /**
     * On success, the same field text goes to three stores before the result is set. A token
     * problem is passed to CheckToken; any other failure shows a fixed failure toast.
     */
    private void handleUpdateResponse(String param) {
        JSonHelper.ResponseBean responseBean = new JSonHelper.ResponseBean(this, param);
        if (responseBean.isResponseOk()) {
            infoUtil.getInstance().setUserInfo(this, infoUtil.UserKey.NICK_NAME, nameEdit.getText().toString());
            SharedUtils.put(NicknameActivity.this, "nickname", nameEdit.getText().toString());
            // ConfigInfo.personBean is updated in place so that other screens reading it see the
            // new nickname without a reload.
            ConfigInfo.personBean.setNickName(nameEdit.getText().toString());

            showToast("保存成功");
            Intent intent = new Intent();
            intent.putExtra("name", nameEdit.getText().toString());
            setResult(RESULT_OK, intent);
            ToastUtils.show(this, "修改成功！", 2000);
            finish();
        } else if (responseBean.isTokenProblem()) {
            CheckToken.getInstance().CheckToken(this);
        } else {
            ToastUtils.show(this, "修改失败！", 2000);
        }
    }

}
