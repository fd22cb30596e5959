/*
 * Posts a raw text body through HttpUtil's shared connection setup and returns the reply, or ""
 * for a non-200 status.
 */
package com.dalrerio.app.user.utils;

import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * 通过https提交一段文本(表单字符串或xml)，返回响应内容；https地址打开的是HttpsURLConnection
 */
public class MyHttps {

    public static String doHttpsPost(String strUrl, String content) throws Exception {
        HttpURLConnection connection = HttpUtil.openPost(strUrl);
        try {
            // No Content-Type header is set here. Unlike HttpUtil, this method catches nothing, so
            // I/O failures reach the caller after finally has disconnected.
            byte[] data = content.getBytes("UTF-8");
            connection.setRequestProperty("Content-Length", String.valueOf(data.length));
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.flush();
            out.close();
            return HttpUtil.readResponse(connection);
        } finally {
            connection.disconnect();
        }
    }
}
