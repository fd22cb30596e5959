/*
 * Checks that a string matches the 11-digit mobile number pattern below; null is rejected rather
 * than throwing.
 */
package com.dalrerio.app.user.utils;

import java.util.regex.Pattern;

/**
 * 手机号码校验
 */
public class PhoneValidate {
    /**
     * 11位，以1开头，第二位为3-9
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
