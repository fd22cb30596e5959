/*
 * Parses a JSON string into an instance of the given class with a fresh default Gson.
 */
package com.dalrerio.app.user.utils;

import com.google.gson.Gson;

public class GsonUtil {
    /**
     * 将json字符串 转换为javabean中
     */
    public static  <T> T parseJsonWithGson(String jsonData, Class<T> type){
        Gson gson = new Gson();
        return gson.fromJson(jsonData,type);
    }

}
