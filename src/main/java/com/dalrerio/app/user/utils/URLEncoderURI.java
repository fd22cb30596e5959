/*
 * Percent-encodes values as UTF-8; URLEncoder writes spaces as "+", so they are turned into "%20":
 * "a b" gives "a%20b".
 */
package com.dalrerio.app.user.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 地址中参数的编码
 */
public class URLEncoderURI {

    /**
     * 按UTF-8编码，用于拼进url路径
     */
    public static String encodeUrl(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // On failure the value comes back unencoded.
            return value;
        }
    }
}
