/*
 * Gender picker. The three rows and their check boxes act as a single-choice group whose positions
 * 0, 1 and 2 match sexOptions. The incoming "sex" extra is mapped by parseSex to an index, and
 * that index decides which box starts checked. Pressing the right top-bar button reads the checked
 * box into gender, stores the label and the index locally, and posts the index through submitSex.
 * onSexUpdated handles the reply on the main thread. On success it returns the label to the caller
 * through setResult and finishes; otherwise it shows a toast and stays open.
 */
package com.dalrerio.app.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.utils.ConfigInfo;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.SharedUtils;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import java.util.HashMap;
import java.util.Map;

public class SexActivity extends BaseActivity {
    private RelativeLayout secrecyLayout, manLayout, womanLayout;
    private CheckBox secrecyCheckBox, manCheckBox, womanCheckBox;
    /**
     * An index into sexOptions. It starts at 0 and keeps its last value when no box is checked at
     * save time.
     */
    private int gender = 0;
    private CustomTopView topBar;
    /**
     * The order must match both parseSex and the checkBox1 to checkBox3 layout order, because the
     * same index is used for all three.
     */
    final String[] sexOptions = new String[]{"保密", "男", "女"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sex);
        setTopBackGround(R.color.colorBlue);
        initTopBar();
        initViews();

        // Must run after initViews, since it checks the boxes that initViews looks up.
        restoreSelection();
    }

    /**
     * parseSex always returns 0, 1 or 2, so exactly one branch runs. For example, the extra "男"
     * gives 1, which checks manCheckBox and clears the other two. The listeners are already
     * attached here, so they clear the same boxes again.
     */
    private void restoreSelection() {
        String sex = getIntent().getStringExtra("sex");
        int i = parseSex(sex);
        switch (i) {
            case 0:
                secrecyCheckBox.setChecked(true);
                manCheckBox.setChecked(false);
                womanCheckBox.setChecked(false);
                break;
            case 1:
                manCheckBox.setChecked(true);
                secrecyCheckBox.setChecked(false);
                womanCheckBox.setChecked(false);
                break;
            case 2:
                womanCheckBox.setChecked(true);
                manCheckBox.setChecked(false);
                secrecyCheckBox.setChecked(false);
                break;
        }
    }

    private void initViews() {
        secrecyLayout = (RelativeLayout) findViewById(R.id.secrecyLayout);
        manLayout = (RelativeLayout) findViewById(R.id.manLayout);
        womanLayout = (RelativeLayout) findViewById(R.id.womanLayout);
        secrecyCheckBox = (CheckBox) findViewById(R.id.checkBox1);
        manCheckBox = (CheckBox) findViewById(R.id.checkBox2);
        womanCheckBox = (CheckBox) findViewById(R.id.checkBox3);

        // Each row click checks its own box and clears the other two. Only the secrecy row also
        // shows a toast.
        secrecyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                secrecyCheckBox.setChecked(true);
                manCheckBox.setChecked(false);
                womanCheckBox.setChecked(false);
                ToastUtils.show(SexActivity.this, "保密", 1);
            }
        });
        manLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manCheckBox.setChecked(true);
                secrecyCheckBox.setChecked(false);
                womanCheckBox.setChecked(false);
            }
        });
        womanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                womanCheckBox.setChecked(true);
                secrecyCheckBox.setChecked(false);
                manCheckBox.setChecked(false);
            }
        });
        // These listeners keep the group exclusive when a box itself is tapped. Clearing another
        // box fires that box's listener with false, which does nothing, so the calls do not loop.
        // Tapping a checked box unchecks it and can leave none checked.
        secrecyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    manCheckBox.setChecked(false);
                    womanCheckBox.setChecked(false);
                }

            }
        });
        manCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    secrecyCheckBox.setChecked(false);
                    womanCheckBox.setChecked(false);
                }

            }
        });
        womanCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    secrecyCheckBox.setChecked(false);
                    manCheckBox.setChecked(false);
                }
            }
        });

    }

    private void initTopBar() {
        topBar = (CustomTopView) findViewById(R.id.top_title);
        topBar.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        topBar.setLeftContent(null, R.mipmap.a_u_1, null);
        topBar.setRightContent("保存", null, null);
        topBar.setTitleContent(getString(R.string.sex),
                getResources().getColor(R.color.colorWhite), null, null);

        topBar.setOnLeftButton(new CustomTopView.OnLeftButton() {
            @Override
            public void onLeftBtnClick(View view) {
                OpenRight();
                finish();
            }
        });

        // The three ifs run in order, so the last checked box would win. With the exclusive
        // listeners, at most one is checked. If none is checked, gender keeps its previous value,
        // which is 0 on first use. The label and ConfigInfo.personBean are updated before the
        // request is sent.
        topBar.setOnRightButton(new CustomTopView.OnRightButton() {
            @Override
            public void onRightBtnClick(View view) {
                if (secrecyCheckBox.isChecked()) {
                    gender = 0;
                }
                if (manCheckBox.isChecked()) {
                    gender = 1;
                }
                if (womanCheckBox.isChecked()) {
                    gender = 2;
                }
                SharedUtils.put(SexActivity.this, "sex", sexOptions[gender]);
                ConfigInfo.personBean.setGender(gender);

                submitSex();
            }
        });
    }

    /**
     * A String switch dereferences its argument, so a null sex throws NullPointerException. Any
     * other unknown label falls to the default and gives 0.
     */
    public int parseSex(String sex) {
        int result = 0;
        switch (sex) {
            case "保密":
                result = 0;
                break;
            case "男":
                result = 1;
                break;
            case "女":
                result = 2;
                break;
            default:
                result = 0;
                break;
        }
        return result;
    }

    /**
     * gender is sent as a decimal string, for example "2". The token and uid come from the
     * "welcomeGuide" store. The request is sent as the map returned by
     * RequestParamUtil.buildParamsHasSign. subscribeOn puts the network call on the io scheduler,
     * and observeOn delivers onNext on the main thread so onSexUpdated can touch the UI and finish
     * the activity.
     */
    public void submitSex() {
        Map<String, String> params = new HashMap();
        params.put("sex", gender + "");
        params.put("app_token", SPUtils_Guide.getKey(this, "welcomeGuide", "token"));//用户token
        params.put("uid", SPUtils_Guide.getKey(this, "welcomeGuide", "user_id"));//用户ID
        Map<String, String> distributionmap = RequestParamUtil.buildParamsHasSign(params);
        ServiceBuilder.getUserInfoServices().saveUserInfo(distributionmap)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    // Only successful values are handled here. Errors go to whatever
                    // ObserverHandleError does.
                    @Override
                    public void onNext(String s) {
                        onSexUpdated(s);
                    }
                });
    }

    private void onSexUpdated(String result) {
        // The index is read back from ConfigInfo.personBean, which the save button set before the
        // request. For example, a checked woman box gives 2, so the "sex" extra and the stored
        // label become sexOptions[2]. The caller gets the label through RESULT_OK.
        JSonHelper.ResponseBean bean = new JSonHelper.ResponseBean(this, result);
        if (bean.isResponseOk()) {
            int sex = ConfigInfo.personBean.getGender();
            Intent intent = new Intent();
            intent.putExtra("sex", sexOptions[sex]);
            SharedUtils.put(this, "sex", sexOptions[sex]);
            ToastUtils.show(this, "修改成功！", 2000);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastUtils.show(this, "修改失败！", 2000);
        }
    }

}
