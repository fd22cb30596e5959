/*
 * Shows the password-settings screen, with rows for changing the login password and for either
 * setting or changing the payment password. Which payment row is visible depends on the stored
 * pay-password value: an empty string or the text "null" means none is set, so only the "set" row
 * shows; otherwise only the "change" row shows. initViews applies this rule once at creation, and
 * refreshPasswordViews applies it again on every resume so the rows match after returning from a
 * password screen. Taps on the three rows are routed through onClick to separate activities. An
 * activity result with request 100 and result 200 opens the payment-password dialog.
 */
package com.dalrerio.app.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.utils.infoUtil;

public class PassWordSafeActivity extends BaseActivity
{
    private CustomTopView topView;
    private RelativeLayout loginPasswordLayout;
    private RelativeLayout payPasswordLayout;
    private RelativeLayout changePayPasswordLayout;
    /**
     * Payment-password dialog helper, created in onCreate and used only from onActivityResult to
     * prompt for a new pay password.
     */
    private PayPasswordDialog pwdHelper;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_password_safe);
        setTopBackGround(R.color.colorBlue);
        initTopView();
        // initViews must run after setContentView because it looks the rows up in this layout, and
        // onResume later relies on the fields it fills.
        initViews();
        pwdHelper = new PayPasswordDialog();
        pwdHelper.setListener(new PayPasswordDialog.PasswordListener()
        {
            @Override
            public void onPasswordChanged(int index, String oldpwd, String newpwd)
            {
                //密码不写入日志
            }
        });
    }

    private void initTopView()
    {
        topView = (CustomTopView) findViewById(R.id.top_title);
        topView.setLeftContent(null, R.mipmap.b_u_5, null);
        topView.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        topView.setTitleContent(getString(R.string.password_setting), getResources().getColor(R.color.colorWhite), null, null);
        topView.setOnLeftButton(new CustomTopView.OnLeftButton()
        {
            @Override
            public void onLeftBtnClick(View v)
            {
                PassWordSafeActivity.this.finish();
                PassWordSafeActivity.this.OpenRight();
            }
        });
    }

    public void noop()
    {
    }

    /**
     * 初始化界面
     */
    private void initViews()
    {
        loginPasswordLayout = (RelativeLayout) findViewById(R.id.change_login_password);
        payPasswordLayout = (RelativeLayout) findViewById(R.id.rl_pay_password);
        changePayPasswordLayout = (RelativeLayout) findViewById(R.id.rl_changepay_password);
        // All three rows share this activity as their click listener, and onClick tells them apart
        // by view id.
        payPasswordLayout.setOnClickListener(this);
        loginPasswordLayout.setOnClickListener(this);
        changePayPasswordLayout.setOnClickListener(this);
        //设置设置支付密码与修改支付密码的显示
        if (infoUtil.getUserInfo(this, infoUtil.UserKey.USER_PAY_PASSWORD).equals("") || infoUtil.getUserInfo(this, infoUtil.UserKey.USER_PAY_PASSWORD).equals("null"))
        {
            // No pay password is stored, so the change row is hidden and the set row keeps its
            // layout visibility.
            changePayPasswordLayout.setVisibility(View.GONE);
        }
        else
        {
            // A pay password exists, so the set row is hidden and only the change row remains.
            payPasswordLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike initViews, this sets both rows explicitly, because a row hidden on an earlier pass
     * must be shown again if the stored pay password has since appeared or been cleared.
     */
    public void refreshPasswordViews()
    {
        //设置设置支付密码与修改支付密码的显示
        if (infoUtil.getUserInfo(this, infoUtil.UserKey.USER_PAY_PASSWORD).equals("") || infoUtil.getUserInfo(this, infoUtil.UserKey.USER_PAY_PASSWORD).equals("null"))
        {
            changePayPasswordLayout.setVisibility(View.GONE);
            payPasswordLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            payPasswordLayout.setVisibility(View.GONE);
            changePayPasswordLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v)
    {
        // super runs first so BaseActivity's own click handling still happens.
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.change_login_password:
            {
                // The login-password row opens ForgotActivity, and only this branch calls OpenLeft
                // after starting the new screen.
                Intent intent = new Intent(PassWordSafeActivity.this, ForgotActivity.class);
                startActivity(intent);
                OpenLeft();
                break;
            }
            case R.id.rl_pay_password:
            {
                Intent intent = new Intent(PassWordSafeActivity.this, ChangePassWordActivity.class);
                // Both pay-password screens receive a "type" extra: "setting" from this row and
                // "modify" from the change row.
                intent.putExtra("type", "setting");
                startActivity(intent);
                break;
            }
            case R.id.rl_changepay_password:
            {
                Intent intent = new Intent(PassWordSafeActivity.this, Change_PaypassActivity.class);
                intent.putExtra("type", "modify");
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair request 100 and result 200 opens the dialog, passing this activity, the
        // prompt text and 100; any other result is ignored.
        if (requestCode == 100 && resultCode == 200)
        {
            pwdHelper.show3(this, "请设置支付密码", 100);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Re-reads the stored pay password on every resume, so the rows are correct after the user
        // comes back from a set or change screen.
        refreshPasswordViews();
    }
}
