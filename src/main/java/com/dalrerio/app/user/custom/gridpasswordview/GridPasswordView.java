/*
 * Draws six equal cells in a bordered row and mirrors a string into them. setPassword stores the
 * string cut to six characters and shows a mask in one cell per character, from the left;
 * getPassWord returns the stored string. The view takes no keyboard input of its own.
 */
package com.dalrerio.app.user.custom.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 支付密码输入框：一排固定 6 格，每格显示一个 ● 代表一位已输入的数字。
 * The digits come from the caller's keypad through setPassword; getPassWord gives them back, and
 * its length reaching 6 means the entry is full.
 */
public class GridPasswordView extends LinearLayout {

    private static final int PASSWORD_LENGTH = 6;
    private static final String MASK = "●";

    private final TextView[] cells = new TextView[PASSWORD_LENGTH];
    /**
     * Starts empty and is never null, since setPassword turns null into an empty string.
     */
    private String password = "";

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;

        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        // A 1 dp stroke in pixels, truncated to int, e.g. 1 px at density 1.5 and 3 px at density
        // 3.
        border.setStroke((int) density, Color.LTGRAY);
        setBackgroundDrawable(border);

        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.BLACK);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            cell.setMinHeight((int) (44 * density));
            GradientDrawable cellBorder = new GradientDrawable();
            cellBorder.setStroke((int) density, Color.LTGRAY);
            cell.setBackgroundDrawable(cellBorder);
            cells[i] = cell;
            // A width of 0 with weight 1 gives each cell an equal sixth of the row.
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * Digits past the sixth are dropped, so the entry never holds more than six.
     */
    public void setPassword(String password) {
        // Null clears every cell instead of throwing.
        if (password == null) {
            password = "";
        }
        // Every character counts, digit or not, so "1234567" is stored as "123456".
        if (password.length() > PASSWORD_LENGTH) {
            password = password.substring(0, PASSWORD_LENGTH);
        }
        this.password = password;
        // Every cell is rewritten, so a shorter string also clears the trailing cells: "123" masks
        // cells 0 to 2 and empties cells 3 to 5.
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            cells[i].setText(i < password.length() ? MASK : "");
        }
    }

    public String getPassWord() {
        return password;
    }
}
