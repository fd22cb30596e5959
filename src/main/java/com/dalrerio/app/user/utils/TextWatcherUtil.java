/*
 * Builds a TextWatcher that corrects money input after each change.
 */
package com.dalrerio.app.user.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入框的内容限制
 */
public class TextWatcherUtil {

    /**
     * 金额输入：最多两位小数，以"."开头时补为"0."，整数部分不以多个0开头
     */
    public static TextWatcher buildMoneyTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int dot = text.indexOf(".");
                // Each edit to s re-enters afterTextChanged, so every branch makes one fix and
                // returns, and the nested call handles whatever remains.
                if (dot == 0) {
                    s.insert(0, "0");
                    return;
                }
                // Cuts digits past the second decimal: "12.345" has dot 2 and 6-2-1=3 decimals, so
                // delete(5, 6) leaves "12.34".
                if (dot > 0 && text.length() - dot - 1 > 2) {
                    s.delete(dot + 3, text.length());
                    return;
                }
                // A leading zero not followed by "." is removed: "05" becomes "5", while "0.5"
                // stays.
                if (text.length() > 1 && text.startsWith("0") && text.charAt(1) != '.') {
                    s.delete(0, 1);
                }
            }
        };
    }
}
