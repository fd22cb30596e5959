/*
 * Formats a seconds timestamp with a caller-given SimpleDateFormat pattern in the default time
 * zone.
 */
package com.dalrerio.app.user.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通用方法
 */
public class Util {

    /**
     * 秒级时间戳按format格式化，如 TimeStamp2Date("1500000000", "yyyy-MM-dd HH:mm")
     */
    public static String TimeStamp2Date(String timestampString, String formats) {
        // Seconds times 1000 gives milliseconds; non-numeric text throws NumberFormatException,
        // and an invalid pattern throws IllegalArgumentException.
        long timestamp = Long.parseLong(timestampString.trim()) * 1000;
        return new SimpleDateFormat(formats, Locale.CHINA).format(new Date(timestamp));
    }
}
