/*
 * Static helpers that read values out of org.json objects and arrays, catching library exceptions
 * and returning a fallback value instead of throwing. getAttrFromJson is the core reader, and
 * getAttrFromJArray, getDataWithJSONarray and getDataWithJSONObject all route through it, so
 * dotted paths work in each. Those readers fall back to an empty string, while the other
 * single-value readers fall back to null, so callers must check for the right one.
 */
package com.dalrerio.app.user.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONUtil {
    /**
     * 从json字符串中读取属性，注意json返回要不然为字符串，要不然为json对象，要不然为json对象数组 支持复合格式 如a.b.c
     */
    public static String getAttrFromJson(JSONObject json, String attrName) {
        String rst = "";
        try {
            // A dotted name walks nested objects: for "a.b.c" it takes object a, then its object
            // b, then the string c. A missing key or a non-object step ends in the catch and
            // yields "".
            if (attrName.indexOf(".") == -1) {
                rst = json.getString(attrName);
            } else {
                String[] aryForEach = attrName.split("\\.");

                JSONObject jRoot2 = json;
                for (int x = 0; x < aryForEach.length; x++) {
                    if (x == aryForEach.length - 1) {
                        rst = jRoot2.getString(aryForEach[x]);
                    } else {
                        jRoot2 = (JSONObject) jRoot2.getJSONObject(aryForEach[x]);
                    }
                }

            }
        } catch (Exception e) {
            Log.e("get json string",e.getMessage());
        }
        return rst;
    }

    /**
     * Puts the value into json itself, so the change is carried by json rather than by the
     * returned value.
     */
    public static String setAttrIntoJson(JSONObject json, String attrName, String value) {
        try {

            json.put(attrName, value);
        } catch (Exception e) {

            Log.e("set json string",e.getMessage());
        }
        return null;
    }

    /**
     * 从json字符串中读取属性，注意json返回要不然为字符串，要不然为json对象，要不然为json对象数组
     */
    public static String getAttrFromJArray(JSONArray jsonArray, int index, String attrName) {
        // Takes the object at index, then reads attrName from it as getAttrFromJson does, so
        // dotted names work; a bad index also yields "".
        String rst = "";
        try {
            JSONObject jOBJ = jsonArray.getJSONObject(index);
            rst = getAttrFromJson(jOBJ, attrName);
        } catch (Exception e) {
            Log.e("get json string",e.getMessage());
        }
        return rst;
    }

    /**
     * Appends each element as a string; if a read fails partway, the elements added before the
     * failure stay in lst.
     */
    public static void populateJAry2Lst(JSONArray jsonArray, List<String> lst) {
        try {
            for (int x = 0; x < jsonArray.length(); x++) {
                lst.add(jsonArray.getString(x));
            }

        } catch (Exception e) {
            Log.e("get json string",e.getMessage());
        }
    }
    /**
     * 从json字符串中读取属性，注意json返回要不然为字符串，要不然为json对象，要不然为json对象数组
     */
    public static String getAttrOfJSONStr(String json, int index, String attrName) {
        // Parses the text on each call and reads a top-level key only, without dotted paths; a
        // parse failure or a missing key gives null.
        String rst = null;
        try {

            JSONObject jRoot = (JSONObject)new JSONObject(json);

            rst = jRoot.getString(attrName);

        } catch (Exception e) {
            Log.e("get json string",e.getMessage());
        }
        return rst;
    }

    /**
     * 按照索引值从一个json数组中分离出子数组
     */
    public static JSONArray getJAryFrom(JSONArray append2ArtJAry, int length) {
        // The int argument is the position of the nested array to return; the result is null if
        // that position is out of range or holds no array.
        JSONArray rst = null;
        try {
            rst = append2ArtJAry.getJSONArray(length);
        } catch (Exception e) {
            Log.e("getJAryFrom",e.getMessage());

        }

        return rst;
    }

    public static String getValueFrom(JSONArray append2ArtJAry, int length) {
        String rst = null;
        try {
            rst = append2ArtJAry.getString(length);
        } catch (Exception e) {
            Log.e("getValueFrom",e.getMessage());

        }

        return rst;
    }
    /**
     * 按照名称从一个json对象中取出数组
     */
    public static JSONArray getJAryFrom(JSONObject append2ArtJAry, String name) {
        // Returns the named array, or null; failures here are not logged.
        JSONArray rst = null;
        try {
            rst = append2ArtJAry.getJSONArray(name);
        } catch (Exception e) {

        }

        return rst;
    }
    /**
     * 按照索引值从一个json数组中取出json对象
     */
    public static JSONObject getJObjFrom(JSONArray append2ArtJAry, int length) {
        // Returns the object at that position, or null if the position is out of range or holds no
        // object.
        JSONObject rst = null;
        try {
            rst = append2ArtJAry.getJSONObject(length);
        } catch (Exception e) {
            Log.e("getJAryFrom",e.getMessage());

        }

        return rst;
    }

    /**
     * Copies objects from beginIndex through endIndex inclusive and stops at the first position
     * holding no object. With five objects, begin 3 and end 10 copy positions 3 and 4, then
     * position 5 fails and two items remain; a begin greater than the end gives an empty array.
     */
    public static JSONArray getSubJSONArray(JSONArray artJAry, int beginIndex, int endIndex) {
        JSONArray rst = new JSONArray();
        for (int x = beginIndex; x <= endIndex; x++) {
            try {
                JSONObject jObj = getJObjFrom(artJAry, x);
                if (jObj == null) {
                    break;
                }
                rst.put(jObj);
            } catch (Exception e) {
                Log.e("getJAryFrom",e.getMessage());
                break;
            }
        }
        return rst;

    }

    /**
     * 将JSON数组转换为list map的结构
     * @param jAry json数据数组
     * @param paraName 参数名称.
     */
    public static List<Map<String, Object>> getDataWithJSONarray(JSONArray jAry,
                                                                 String[] paraName) {

        // Builds one map per element, keyed by each requested name. Values are Strings even though
        // the map type allows any Object, and a name that cannot be read maps to "".
        List<Map<String, Object>> rst = new ArrayList<Map<String,Object>>();


        for (int x = 0; x < jAry.length(); x++) {
            Map<String, Object> c = new HashMap<String, Object>();

            for (int y = 0; y < paraName.length; y++) {
                String value = getAttrFromJArray(jAry, x, paraName[y]);
                c.put(paraName[y], value);
            }
            rst.add(c);
        }

        return rst;
    }
    /**
     * 将JSON对象转换为map的结构
     * @param jAry json数据对象
     * @param paraName 参数名称.
     */
    public static Map<String, String> getDataWithJSONObject(JSONObject jAry,
                                                            String[] paraName) {

        // Every requested name gets an entry, set to "" when it cannot be read.
        Map<String, String> rst = new HashMap<String, String>();
        for (int x = 0; x < paraName.length; x++) {
            String value = getAttrFromJson(jAry, paraName[x]);
            rst.put(paraName[x], value);
        }
        return rst;
    }
}
