/*
 * Sends POST requests with HttpURLConnection, either as a urlencoded body or as a multipart form
 * with fields and files, and returns the response body decoded as UTF-8. Each request gets its
 * 15-second timeouts and POST setup from openPost, writes its body, and reads the reply with
 * readResponse. IOExceptions and non-200 replies both become an empty string, and finally
 * disconnects the connection. MyHttps reuses openPost and readResponse, and HttpsUtil forwards to
 * the single-file overload.
 */
package com.dalrerio.app.user.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 用HttpURLConnection提交POST请求：表单字符串，或带文件的multipart表单；失败时返回""
 */
public class HttpUtil {
    /**
     * Used for both the connect and read timeouts, in milliseconds.
     */
    private static final int TIME_OUT = 15 * 1000;
    private static final String CHARSET = "UTF-8";

    /**
     * 提交表单字符串，如 "data=...&cliche_code=..."
     */
    public static String submitPostData(String strUrl, String params) {
        HttpURLConnection connection = null;
        try {
            connection = openPost(strUrl);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=" + CHARSET);
            // params is written exactly as given, so the caller must urlencode names and values; a
            // null params throws an uncaught NullPointerException.
            byte[] data = params.getBytes(CHARSET);
            // The length is the UTF-8 byte count, not the character count: "a=中" has 3 characters
            // but 5 bytes.
            connection.setRequestProperty("Content-Length", String.valueOf(data.length));
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.flush();
            out.close();
            return readResponse(connection);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 提交表单参数和一个文件，文件的字段名为fileKey
     */
    public static String submitPostData(String strUrl, HashMap<String, String> params, File file, String fileKey) {
        // A null file reaches file.getName() in submitPostDataFiles and throws an uncaught
        // NullPointerException.
        List<File> files = new ArrayList<>();
        files.add(file);
        return submitPostDataFiles(strUrl, params, files, fileKey);
    }

    /**
     * 提交表单参数和多个文件，每个文件的字段名都为fileKey
     */
    public static String submitPostDataFiles(String strUrl, HashMap<String, String> params, List<File> files, String fileKey) {
        // A random UUID makes it unlikely that the boundary appears inside a field value or file
        // bytes.
        String boundary = UUID.randomUUID().toString();
        String lineEnd = "\r\n";
        HttpURLConnection connection = null;
        try {
            connection = openPost(strUrl);
            connection.setRequestProperty("Charset", CHARSET);
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    StringBuilder sb = new StringBuilder();
                    // Each part is "--boundary", its headers, a blank line, and then the value
                    // ended by CRLF; fields follow HashMap iteration order.
                    sb.append("--").append(boundary).append(lineEnd);
                    sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(lineEnd);
                    sb.append("Content-Type: text/plain; charset=").append(CHARSET).append(lineEnd);
                    sb.append(lineEnd);
                    sb.append(entry.getValue()).append(lineEnd);
                    out.write(sb.toString().getBytes(CHARSET));
                }
            }
            if (files != null) {
                for (File file : files) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("--").append(boundary).append(lineEnd);
                    sb.append("Content-Disposition: form-data; name=\"").append(fileKey)
                            .append("\"; filename=\"").append(file.getName()).append("\"").append(lineEnd);
                    sb.append("Content-Type: application/octet-stream; charset=").append(CHARSET).append(lineEnd);
                    sb.append(lineEnd);
                    out.write(sb.toString().getBytes(CHARSET));
                    // The file is copied in 4 KB chunks, and the stream is closed even if reading
                    // fails partway.
                    InputStream is = new FileInputStream(file);
                    try {
                        byte[] buffer = new byte[4096];
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        is.close();
                    }
                    // This CRLF ends the file part before the next boundary line.
                    out.write(lineEnd.getBytes(CHARSET));
                }
            }
            // The closing boundary carries a trailing "--"; it is written even with no params and
            // no files, leaving a body of just that line.
            out.write(("--" + boundary + "--" + lineEnd).getBytes(CHARSET));
            out.flush();
            out.close();
            return readResponse(connection);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * openConnection does not connect yet, so callers can still add headers until they call
     * getOutputStream. The method is package-private so MyHttps can share it.
     */
    static HttpURLConnection openPost(String strUrl) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(strUrl).openConnection();
        connection.setConnectTimeout(TIME_OUT);
        connection.setReadTimeout(TIME_OUT);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        return connection;
    }

    /**
     * 读取响应内容；响应码不是200时返回""
     */
    static String readResponse(HttpURLConnection connection) throws IOException {
        // getResponseCode completes the request if needed; any status other than 200, even another
        // success code such as 201 or 204, yields "".
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return "";
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, len);
        }
        in.close();
        // The whole body is buffered before decoding, so a multi-byte UTF-8 character split across
        // two 4 KB reads still decodes correctly.
        return new String(bytes.toByteArray(), CHARSET);
    }
}
