/*
 * Converts JSON text to an instance of a class, and objects back to JSON text, through one shared
 * default Gson.
 */
package com.dalrerio.app.user.utils;

import com.google.gson.Gson;

public class JsonUtils {

    private static Gson gson = new Gson();

    public static <T> T object(String jsonString, Class<T> cls) {
        return gson.fromJson(jsonString, cls);
    }

    public static <T> String toJson(T object) {

        return gson.toJson(object);
    }
}
