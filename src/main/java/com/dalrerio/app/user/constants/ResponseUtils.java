/*
 * Decides whether a server JSON reply succeeded, which is when errCode is 0, and shows a tip when
 * errCode is 98. isSuccessJson parses a string and isSuccess takes an already parsed object. Both
 * read errCode with -1 as the default, so a reply without it fails, and both pass through
 * isSuccessCode to handleErrorCode with display turned on.
 */
package com.dalrerio.app.user.constants;

import com.dalrerio.app.user.ui.tips.TipsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析json的工具类
 */
public class ResponseUtils {

    /**
     * 判断返回的响应码是否正确
     *
     * @param response json字符串
     * @return 返回码为98时，如果json字符串中有errInfo字段，进行相应的消息提示
     */
    public static boolean isSuccessJson(String response) {
        if (response != null) {
            JSONObject jsonObject = null;
            try {
                // A parse failure leaves jsonObject null, and the method returns false.
                jsonObject = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject == null) {
                return false;
            }
            // A missing or non-numeric errCode becomes -1, which is treated as a failure.
            int errCode = jsonObject.optInt("errCode", -1);
            return isSuccessCode(jsonObject, errCode);
        }
        return false;

    }

    /**
     * 判断返回的jsonparam中错误码是否为0，错误码为98时会弹出errInfo中的信息
     */
    public static boolean isSuccess(JSONObject jsonParam) {
        if (jsonParam != null) {
            int errCode = jsonParam.optInt("errCode", -1);
            return isSuccessCode(jsonParam, errCode);
        }
        return false;
    }

    public static boolean isSuccessCode(JSONObject jsonParam, int errcode) {
        boolean isSuccess = handleErrorCode(jsonParam, errcode, true);
        return isSuccess;
    }

    /**
     * 检测错误码
     *
     * @param errorCode 0为成功，其余为错误码
     * @param showError 错误码为98时是否弹出错误信息
     */
    public static boolean handleErrorCode(JSONObject jsonParam, int errorCode, boolean showError) {
        if (errorCode == 0 && jsonParam != null) {
            return true;
        } else {
            // Comparing the text form is the same as errorCode == 98. Only this code shows a
            // message, and every other non-zero code returns false silently.
            if (String.valueOf(errorCode).equals("98")) {
                if (!showError) {
                    return false;
                }
                String errorInfo = "";
                try {
                    // getString throws when errInfo is absent, so errorInfo stays empty and the
                    // default message is shown.
                    errorInfo = jsonParam.getString("errInfo");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (errorInfo == null || "".equals(errorInfo)) {
                    errorInfo = "对不起，请求失败";
                }
                TipsManager.getInstance().showTips(errorInfo);
            }
        }
        // Every case except errorCode 0 with a non-null object ends here.
        return false;
    }

    /**
     * 判断字符串是否为空或者是""
     *
     * @param string
     * @return true则是空或这""，false则非
     */
    public static boolean isBlank(String string) {
        // Trims first, so a string of spaces such as "  " also counts as blank.
        if (string == null || "".equals(string.trim())) {
            return true;
        }
        return false;
    }
}
