/*
 * Transfer screen that shows the recipient's nickname and phone from an Intent extra and lets the
 * user choose an amount. It offers either one of six preset tiles or a price field that opens a
 * selection popup, and the two modes are governed by two mutually exclusive checkboxes. Tile
 * selection is tracked through view tags ("1" unselected, "2" selected) together with
 * selectedAmount. Pressing confirm calls startTransfer, which checks the typed amount and opens
 * PayPasswordPopup. submitPayment separately checks the checkbox and tile choice and builds a JSON
 * body of phone and money.
 */
package com.dalrerio.app.user.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.beans.AccountPhone;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.dialog.PriceSelectPopup;
import com.dalrerio.app.user.utils.AppManager;
import com.dalrerio.app.user.utils.KeyBoardUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GenerationOfCharge2Activity extends BaseActivity {

    private CustomTopView topBar;
    private TextView discountText;
    private TextView phoneText;
    private TextView balanceText;
    private CheckBox firstCheckBox;
    private CheckBox secondCheckBox;
    private TextView amountOneText;
    private TextView amountTwoText;
    private TextView amountThreeText;
    private TextView amountFiveText;
    private TextView amountEightText;
    private TextView amountThousandText;
    /**
     * The six preset tiles in the order they were added; used to clear every other tile when one
     * is selected, and to clear all of them.
     */
    private ArrayList<TextView> amountViews;
    private TextView priceText;
    private TextView confirmButton;
    private EditText priceInput;
    private double amountValue;
    /**
     * Integer parsed from the selected tile's text; 0 means no tile is chosen, in which case
     * submitPayment takes the money from priceText instead.
     */
    private int selectedAmount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_generation_of_charge2);
        setTopBackGround(R.color.colorBlue);
        // initViews must run before loadAccountInfo, because that method writes into discountText
        // and phoneText.
        initTopBar();
        initViews();
        loadAccountInfo();
    }

    private void initViews() {
        discountText = (TextView) findViewById(R.id.tv_discount);//名
        phoneText = (TextView) findViewById(R.id.tv_phone);//号码
        balanceText = (TextView) findViewById(R.id.tv_balance);//余额

        firstCheckBox = (CheckBox) findViewById(R.id.checkBox1);
        secondCheckBox = (CheckBox) findViewById(R.id.checkBox2);
        // Only the checked transition acts, so unchecking a box leaves both boxes unchecked rather
        // than switching to the other.
        firstCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    secondCheckBox.setChecked(false);
                    priceText.setEnabled(false);
                }
            }
        });

        // Choosing the second option clears tile highlighting and zeroes selectedAmount, so
        // submitPayment falls back to priceText, which becomes clickable here.
        secondCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    firstCheckBox.setChecked(false);
                    resetAmountViews();
                    priceText.setEnabled(true);
                    selectedAmount = 0;
                }
            }
        });

        amountViews = new ArrayList<>();
        amountOneText = (TextView) findViewById(R.id.tv_one);
        // The activity is the click listener for every tile, the price view and confirm; onClick
        // dispatches by view id.
        amountOneText.setOnClickListener(this);
        amountViews.add(amountOneText);

        amountTwoText = (TextView) findViewById(R.id.tv_two);
        amountTwoText.setOnClickListener(this);
        amountViews.add(amountTwoText);

        amountThreeText = (TextView) findViewById(R.id.tv_three);
        amountThreeText.setOnClickListener(this);
        amountViews.add(amountThreeText);

        amountFiveText = (TextView) findViewById(R.id.tv_five);
        amountFiveText.setOnClickListener(this);
        amountViews.add(amountFiveText);

        amountEightText = (TextView) findViewById(R.id.tv_eight);
        amountEightText.setOnClickListener(this);
        amountViews.add(amountEightText);

        amountThousandText = (TextView) findViewById(R.id.tv_thousand);
        amountThousandText.setOnClickListener(this);
        amountViews.add(amountThousandText);

        priceText = (TextView) findViewById(R.id.tv_price);
        priceText.setText("1500");
        priceText.setOnClickListener(this);
        // Disabled until the second checkbox is checked, so the price popup cannot open before
        // then.
        priceText.setEnabled(false);

        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);

        priceInput = (EditText) findViewById(R.id.et_price);
        priceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s; the setText calls below fire this watcher again
                // with the corrected text.
                String res = priceInput.getText().toString();
                if (res.equals(".")) {
                    priceInput.setText("");
                }
                // at most two decimal places
                if (res.length() > 4) {
                    // Example: "12.345" has length 6, splits into "12" and "345", and its three
                    // decimals cause the last character to be dropped, giving "12.34" with the
                    // cursor at 5.
                    String[] split = res.split("\\.");
                    if (split.length > 1 && split[1].length() > 2) {
                        priceInput.setText(res.substring(0, res.length() - 1));
                        priceInput.setSelection(res.length() - 1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void initTopBar() {
        topBar = (CustomTopView) findViewById(R.id.top_title);
        topBar.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        topBar.setLeftContent(null, R.mipmap.a_u_1, null);
        topBar.setTitleContent(getString(R.string.transfer), getResources().getColor(R.color.colorWhite), null, null);
        topBar.setOnLeftButton(new CustomTopView.OnLeftButton() {
            @Override
            public void onLeftBtnClick(View view) {
                OpenLeft();
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_one:
            case R.id.tv_two:
            case R.id.tv_three:
            case R.id.tv_five:
            case R.id.tv_eight:
            case R.id.tv_thousand:
                // Tile clicks are ignored while the second option is checked.
                if (!secondCheckBox.isChecked()) {
                    // A null tag means the tile was never touched and is treated like "1".
                    // Selecting parses the tile text, so a tile reading "50" sets selectedAmount
                    // to 50; non-integer text would make Integer.valueOf throw
                    // NumberFormatException.
                    if (v.getTag() == null || v.getTag().toString().equals("1")) {
                        v.setBackgroundResource(R.drawable.general_corners);
                        ((TextView) v).setTextColor(Color.WHITE);
                        v.setTag("2");
                        selectedAmount = Integer.valueOf(((TextView) (v)).getText().toString());
                        // Marks every other tile unselected, so at most one tile carries tag "2".
                        for (int i = 0; amountViews.size() - i > 0; i++) {
                            if (v.getId() != amountViews.get(i).getId()) {
                                amountViews.get(i).setBackgroundResource(R.drawable.bg_corners);
                                amountViews.get(i).setTextColor(Color.BLACK);
                                amountViews.get(i).setTag("1");
                            }
                        }

                    } else {
                        // Deselecting only restores the look and tag; selectedAmount keeps the
                        // previously chosen value.
                        v.setBackgroundResource(R.drawable.bg_corners);
                        ((TextView) v).setTextColor(Color.BLACK);
                        v.setTag("1");
                    }
                }
                break;
            case R.id.tv_price:
                new PriceSelectPopup(this, priceText);
                break;
            case R.id.tv_confirm:
                // Closes the keyboard first so it does not stay over the password popup opened by
                // startTransfer.
                KeyBoardUtils.closeKeybord(priceInput, this);
                startTransfer();
                break;
        }

    }


    public void loadAccountInfo() {
        Bundle bundle = getIntent().getExtras();
        // Requires extras containing "AccountPhoneDataBean"; if the extras or the bean are absent,
        // the calls below throw NullPointerException.
        AccountPhone.AccountPhoneDataBean bean = (AccountPhone.AccountPhoneDataBean) bundle.getSerializable("AccountPhoneDataBean");
        discountText.setText(bean.getNickName());
        phoneText.setText(bean.getTelephone());
        // Hook called once the recipient fields are filled; empty here.
        onAccountLoaded();
    }

    public void resetAmountViews() {
        // Same reset as in onClick, but it applies to every tile, including a selected one.
        for (int i = 0; amountViews.size() - i > 0; i++) {
            amountViews.get(i).setBackgroundResource(R.drawable.bg_corners);
            amountViews.get(i).setTextColor(Color.BLACK);
            amountViews.get(i).setTag("1");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        OpenLeft();
        finish();
    }

    public void onAccountLoaded() {
    }

    public void showBalance(String balance) {
        // The balance must contain a "."; otherwise split yields one element and split[1] throws.
        // "12.5" is shown as "￥12.50", "12.50" as "￥12.50", and with three or more decimals the
        // text is left unchanged.
        String[] split = balance.split("\\.");
        if (split[1].length() == 2)
            balanceText.setText("￥" + balance);
        if (split[1].length() == 1)
            balanceText.setText("￥" + balance + "0");
        if (split[1].length() == 0)
            balanceText.setText("￥" + balance);
    }

    public void submitPayment() {
        //检验支付方式和金额
        if (!firstCheckBox.isChecked() && !secondCheckBox.isChecked()) {
            showToast("请选择一种支付方式");
        } else {
            // The first option also needs a tile chosen (selectedAmount > 0); the second is
            // accepted whatever the price shows.
            if ((firstCheckBox.isChecked() && selectedAmount > 0) || secondCheckBox.isChecked()) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("phone", phoneText.getText().toString());
                    // With no tile chosen, money is the price text as a string; otherwise it is
                    // the tile's integer value.
                    if (selectedAmount == 0)
                        jsonObject.put("money", priceText.getText().toString());
                    else
                        jsonObject.put("money", selectedAmount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                showToast("请选择金额");
            }
        }
    }

    //点击传递金额
    public void startTransfer() {
        // An empty field is rejected with a prompt to enter the amount.
        if (priceInput.getText().toString().equals("")) {
            showToast("请输入转赠金额");
        }//判断是否为小数点结尾，把他去除
        else {
            String res = priceInput.getText().toString();
            // Input is non-empty here, so taking the last character is in range; a trailing point
            // is dropped, for example "25." becomes "25".
            if (res.substring(res.length() - 1, res.length()).equals(".")) {
                res = res.substring(0, res.length() - 1);
            }
            // Only the recipient phone and the cleaned typed amount are passed; the checkbox and
            // tile selections are not consulted on this path.
            new PayPasswordPopup(this, 3, phoneText.getText().toString(), res);
        }
    }

}
