/*
 * Formats dates as yyyy-MM-dd in the device's default time zone, building a new SimpleDateFormat
 * on each call.
 */
package com.dalrerio.app.user.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class TimeUtil {

    /**
     * 秒级时间戳转为日期，如 "1500000000" → "2017-07-14"
     */
    public static String strToDate(String timeStamp) {
        // Non-numeric text throws NumberFormatException; the seconds are multiplied by 1000
        // because Date takes milliseconds.
        long seconds = Long.parseLong(timeStamp.trim());
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000));
    }

    /**
     * 今天的日期，如 "2017-07-14"
     */
    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
