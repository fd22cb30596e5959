/*
 * Shows a payment or charge success screen whose title, messages and amount depend on string
 * extras in the launching intent. onCreate binds the three text views and then checks three
 * independent extras. "PAYMENTFROMSCAM2ACTICITY" equal to "1" sets up a paid view from a string
 * price. "PAYMENT" equal to "2" sets up a payment view from the double "amount". Any non-null
 * "GENERATIONOFCHARGE" value sets up a charge view whose texts are picked by the values "3" and
 * "4". The checks are not exclusive, so an intent carrying several of these extras runs several
 * setups, and the last one wins on the views they share.
 */
package com.dalrerio.app.user.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.utils.AppManager;

public class PaymentSuccessfulActivity extends BaseActivity
{
    private TextView successTextView;
    private TextView priceTextView;
    private TextView payTypeTextView;
    private CustomTopView topView;
    /**
     * titleText, successMessage and payTypeText are filled in onCreate only for GENERATIONOFCHARGE
     * "3" or "4", and initChargeView reads them; any other value leaves them null.
     */
    private String titleText;
    private String successMessage;
    private String payTypeText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_successful);
        setTopBackGround(R.color.colorBlue);
        // bindViews must run before any init method, since each one writes into these text views.
        bindViews();
        // The null test comes first, so equals is never called on a missing extra.
        if (null != getIntent().getStringExtra("PAYMENTFROMSCAM2ACTICITY") && getIntent().getStringExtra("PAYMENTFROMSCAM2ACTICITY").equals("1"))
        {
            initPaidTopView();
        }
        if (null != getIntent().getStringExtra("PAYMENT") && getIntent().getStringExtra("PAYMENT").equals("2"))
        {
            initPaymentView();
        }
        if (null != getIntent().getStringExtra("GENERATIONOFCHARGE"))
        {
            // Logs the raw GENERATIONOFCHARGE value under the tag "flag".
            Log.d("flag", getIntent().getStringExtra("GENERATIONOFCHARGE"));
            if (getIntent().getStringExtra("GENERATIONOFCHARGE").equals("3"))
            {
                titleText = getString(R.string.transfer_success);
                payTypeText = "已支付";
                successMessage = getString(R.string.transfer_success);
            }
            else if (getIntent().getStringExtra("GENERATIONOFCHARGE").equals("4"))
            {
                titleText = "充值";
                payTypeText = "已充值";
                successMessage = "话费充值成功";
            }
            // initChargeView runs for any non-null value, including values other than "3" and "4",
            // in which case the three text fields it reads are still null.
            initChargeView();
        }
    }

    private void bindViews()
    {
        successTextView = (TextView) findViewById(R.id.tv_successful);
        priceTextView = (TextView) findViewById(R.id.tv_pay_price);
        payTypeTextView = (TextView) findViewById(R.id.tv_pay_type);
    }

    private void noop()
    {
    }

    private void initPaidTopView()
    {
        topView = (CustomTopView) findViewById(R.id.top_title);
        topView.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        topView.setRightContent("完成", null, null);
        topView.setRightTextView(R.color.colorWhite, 16);
        topView.setTitleContent(getString(R.string.pay_success), getResources().getColor(R.color.colorWhite), null, null);
        successTextView.setText(R.string.pay_success);
        // actualPrice is shown exactly as passed after the ￥ sign, without the two-decimal padding
        // the other two views apply.
        String actualPrice = getIntent().getStringExtra("actualPrice");
        priceTextView.setText("￥" + actualPrice);
        topView.setOnLeftButton(new CustomTopView.OnLeftButton()
        {
            @Override
            public void onLeftBtnClick(View v)
            {
                // The left button closes with OpenLeft and the right "完成" button with OpenRight,
                // and both finish this screen.
                OpenLeft();
                finish();
            }
        });
        /**
         * 右按钮事件
         * **/
        topView.setOnRightButton(new CustomTopView.OnRightButton()
        {
            @Override
            public void onRightBtnClick(View v)
            {
                OpenRight();
                finish();
            }
        });
    }

    private void initChargeView()
    {
        topView = (CustomTopView) findViewById(R.id.top_title);
        topView.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        topView.setRightContent("完成", null, null);
        topView.setRightTextView(R.color.colorWhite, 16);
        topView.setTitleContent(titleText, getResources().getColor(R.color.colorWhite), null, null);
        successTextView.setText(successMessage);
        payTypeTextView.setText(payTypeText);
        // This plain amount text is replaced further down by the padded ￥ form, so only that later
        // text stays on screen.
        priceTextView.setText(getIntent().getDoubleExtra("amount", 0) + "");

        topView.setOnLeftButton(new CustomTopView.OnLeftButton()
        {
            @Override
            public void onLeftBtnClick(View v)
            {
                // Both charge-flow activities are closed through AppManager, so leaving this
                // screen does not go back into them.
                AppManager.getAppManager().finishActivity(GenerationOfChargeActivity.class);
                AppManager.getAppManager().finishActivity(GenerationOfCharge2Activity.class);
                OpenLeft();
                finish();
            }
        });
        /**
         * 右按钮事件
         * **/
        topView.setOnRightButton(new CustomTopView.OnRightButton()
        {
            @Override
            public void onRightBtnClick(View v)
            {
                AppManager.getAppManager().finishActivity(GenerationOfChargeActivity.class);
                AppManager.getAppManager().finishActivity(GenerationOfCharge2Activity.class);
                OpenRight();
                finish();
            }
        });
        // Pads the amount to two decimals using Double's string form. For example, 12.5 gives
        // "12.5", whose fraction "5" has length 1, so the text is "￥12.50"; 12.05 stays "￥12.05";
        // a missing amount defaults to 0, giving "0.0" and then "￥0.00". Any other fraction length
        // gets "00" appended.
        String s = getIntent().getDoubleExtra("amount", 0) + "";
        if (s.split("\\.")[1].length() == 2)
        {
            priceTextView.setText("￥" + s);
        }
        else
        {
            if (s.split("\\.")[1].length() == 1)
            {
                priceTextView.setText("￥" + s + "0");
            }
            else
            {
                priceTextView.setText("￥" + s + "00");
            }
        }
    }

    private void initPaymentView()
    {
        topView = (CustomTopView) findViewById(R.id.top_title);
        topView.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        topView.setRightContent("完成", null, null);
        topView.setRightTextView(R.color.colorWhite, 16);
        topView.setTitleContent(getString(R.string.pay_success), getResources().getColor(R.color.colorWhite), null, null);
        successTextView.setText(R.string.pay_success);
        // This is the same two-decimal padding as in initChargeView, applied to the double
        // "amount" extra with a default of 0.
        String s = getIntent().getDoubleExtra("amount", 0) + "";
        if (s.split("\\.")[1].length() == 2)
        {
            priceTextView.setText("￥" + s);
        }
        else
        {
            if (s.split("\\.")[1].length() == 1)
            {
                priceTextView.setText("￥" + s + "0");
            }
            else
            {
                priceTextView.setText("￥" + s + "00");
            }
        }
        topView.setOnLeftButton(new CustomTopView.OnLeftButton()
        {
            @Override
            public void onLeftBtnClick(View v)
            {
                OpenLeft();
                finish();
            }
        });
        /**
         * 右按钮事件
         * **/
        topView.setOnRightButton(new CustomTopView.OnRightButton()
        {
            @Override
            public void onRightBtnClick(View v)
            {
                OpenRight();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // After the default back handling, the back key ends the same way as the left button:
        // OpenLeft, then finish.
        super.onBackPressed();
        OpenLeft();
        finish();
    }
}
