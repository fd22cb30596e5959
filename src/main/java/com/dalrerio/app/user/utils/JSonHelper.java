/*
 * Builds Gson instances whose String handling turns JSON null into an empty string, and wraps a
 * server reply of status, msg and result into ResponseBean. ResponseBean parses the text once, in
 * its constructor. isResponseOk then treats status "1" as success and otherwise reports msg to the
 * user: as a toast, or through CheckToken's logout message when msg looks like a token problem.
 */
package com.dalrerio.app.user.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class JSonHelper {
    private static GsonBuilder builder = null;

    public static Gson buildGson() {
        // The builder is created once with the String adapter, but each call returns a new Gson
        // from it.
        if (builder == null) {
            builder = new GsonBuilder();
            builder.registerTypeAdapter(String.class, STRING);
        }
        return builder.create();
    }

    private static final TypeAdapter STRING = new TypeAdapter<String>() {
        public String read(JsonReader reader) throws IOException {
            // Reading a JSON null gives "" instead of null; on writing, null and the text "null"
            // are both written as "".
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return "";
            }
            return reader.nextString();
        }

        public void write(JsonWriter writer, String value)
                throws IOException {
            if ((value == null) || (value.equals("null")))
                writer.value("");
            else
                writer.value(value);
        }
    };



    public static class ResponseBean {

        private String status;
        private String msg;
        private String result;

        final String LOG_TAG = ResponseBean.class.getSimpleName();
        Context context;



        /**
         * On unparsable text, status becomes "-1" with a fixed error msg and result stays null; a
         * key absent from valid JSON instead reads as "" through getString.
         */
        public ResponseBean(Context c, String jsonStr) {
            this.context = c;
            try {
                JSONObject jObj = new JSONObject(jsonStr);

                this.status = getString(jObj, "status");
                this.msg = getString(jObj, "msg");
                this.result = getString(jObj, "result");

            } catch (JSONException e) {
                this.status = "-1";
                msg = "数据异常";
                Log.e(LOG_TAG, e.getMessage(), e);
            }

        }

        public String getResult() {
            return result;
        }


        public String getMsg() {
            return msg;
        }

        /**
         * Only status "1" counts as success. Any other status shows msg as a toast, or the
         * CheckToken logout message when isTokenProblem holds, then logs msg and returns false.
         */
        public boolean isResponseOk() {
            if (this.status.equals("1")) {
                return true;
            } else {

                if (!isTokenProblem()) {

                    ToastUtils.show(context, this.msg, 2000);

                }
                else
                {
                    CheckToken.getInstance().showLogoutMsg(context);
                }


                Log.e("json_response error", this.msg);
                return false;
            }
        }

        /**
         * Has the same checks and side effects as isResponseOk.
         */
        public boolean isWXPayResponseOk() {
            if (this.status.equals("1")) {
                return true;
            } else {
                if (!isTokenProblem()) {

                    ToastUtils.show(context, this.msg, 2000);

                }
                else
                {
                    CheckToken.getInstance().showLogoutMsg(context);
                }

                Log.e("json_response error", this.msg);
                return false;
            }
        }


        /**
         * True when msg contains "app_token" or the fixed re-login phrase checked below.
         */
        public boolean isTokenProblem()
        {
            if (   ( (msg.indexOf("app_token")> -1) || (msg.contains("登录异常，请重新登录")))   )
            {
                return true;
            }
            else
                return false;
        }

        /**
         * Missing keys and the literal texts "null" and "(null)" all become "", so fields read
         * through it are never null.
         */
        private String getString(JSONObject jObj, String str) {

            String rst="";
            try {
                rst = jObj.getString(str);
                if (rst == null) {
                    rst = "";
                } else {
                    if ((rst.equals("null")) || (rst.equals("(null)"))) {
                        rst = "";
                    }
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, e.getMessage(), e);
            }
            return rst;
        }

    }
}
