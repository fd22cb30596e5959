/*
 * Forwards a one-file multipart POST to HttpUtil, which returns the response text or "" on
 * failure.
 */
package com.dalrerio.app.user.utils;

import java.io.File;
import java.util.HashMap;

/**
 * 通过https提交带文件的表单；https地址打开的是HttpsURLConnection，证书按系统信任的校验
 */
public class HttpsUtil {

    public static String submitPostData(String strUrl, HashMap<String, String> params, File file, String fileKey) {
        return HttpUtil.submitPostData(strUrl, params, file, fileKey);
    }
}
