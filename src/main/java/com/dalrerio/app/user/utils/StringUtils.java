/*
 * Formats amounts with the DecimalFormat pattern "0.00", which always keeps two decimals and at
 * least one integer digit.
 */
package com.dalrerio.app.user.utils;

import java.text.DecimalFormat;

/**
 * 字符串格式化
 */
public class StringUtils {

    /**
     * 金额保留两位小数，如 5 → "5.00"
     */
    public static String formatMoneyValue(double value) {
        return new DecimalFormat("0.00").format(value);
    }
}
