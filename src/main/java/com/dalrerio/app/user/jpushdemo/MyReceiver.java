/*
 * Handles push broadcasts from the JPush SDK by branching on the intent action. Custom messages
 * and received notifications with a non-blank title or alert are stored through MyMessageCache.
 * The id returned by the cache is written into the same bundle as "c_id" before
 * sendMessageBroadcast relays the message, which it does only while MainActivity.isForeground is
 * set. Opened notifications start TestActivity with all the extras, while registration, rich-push
 * and connection actions are only logged.
 */
package com.dalrerio.app.user.jpushdemo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.dalrerio.app.user.main.MainActivity;
import com.dalrerio.app.user.utils.MyMessageCache;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The extras dump is built for every action before the branching, so every key in the
        // bundle reaches this debug line.
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + extrasToString(bundle));

        // All four fields are read up front because both caching branches pass them to
        // insertMessage; a missing key yields null.
        String titlem = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        String messageContent = bundle.getString(JPushInterface.EXTRA_ALERT);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        String messagemsg = bundle.getString(JPushInterface.EXTRA_MESSAGE);

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            //===消息缓存
            MyMessageCache myMessageCache = new MyMessageCache(context);
            // A message is cached only if the title or the alert has non-whitespace text; for
            // example a blank title with alert "hi" is stored, while both null or both "  " skips
            // caching and the relay broadcast.
            if ((titlem != null && !titlem.trim().equals("")) || (messageContent != null && !messageContent.trim().equals(""))) {
                long time = System.currentTimeMillis();
                // The stored timestamp is whole seconds, e.g. 12345678 ms becomes 12345, then cast
                // to int and passed as a string.
                time /= 1000;
                String c_id = myMessageCache.insertMessage(titlem, messageContent, messagemsg, extras, "" + (int) time, "0");
                myMessageCache.close();
                // The id returned by the insert is attached under "c_id", so the relayed broadcast
                // can carry it with the other extras.
                bundle.putString("c_id", c_id);
                sendMessageBroadcast(context, bundle);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            //===消息缓存
            MyMessageCache myMessageCache = new MyMessageCache(context);
            // Same caching and relay as the custom-message branch, done before the notification id
            // is logged.
            if ((titlem != null && !titlem.trim().equals("")) || (messageContent != null && !messageContent.trim().equals(""))) {
                long time = System.currentTimeMillis();
                time /= 1000;
                String c_id = myMessageCache.insertMessage(titlem, messageContent, messagemsg, extras, "" + (int) time, "0");
                myMessageCache.close();
                bundle.putString("c_id", c_id);
                sendMessageBroadcast(context, bundle);
            }
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            // getInt returns 0 when the notification id key is absent.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

            //打开自定义的Activity
            Intent i = new Intent(context, TestActivity.class);
            i.putExtras(bundle);
            // NEW_TASK is needed to start an activity from a receiver's non-activity context;
            // CLEAR_TOP clears any activities above an existing TestActivity in that task.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);


        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Defaults to false when the connection extra is missing.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 将所有的 intent extra 数据拼成字符串
    private static String extrasToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Values are read with a type per key: the notification id as int, the connection flag as
        // boolean, and every other key as a string.
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty or missing JSON extra adds nothing to the dump and only logs an info
                // line.
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // Each top-level JSON field becomes its own line, e.g. {"a":1,"b":"x"} gives
                    // lines with [a - 1] and [b - x]; if parsing fails, the error is logged and
                    // this key adds nothing.
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    // MainActivity 在前台时转发消息广播
    private void sendMessageBroadcast(Context context, Bundle bundle) {
        // Nothing is sent unless MainActivity.isForeground is true, so messages that arrive while
        // it is false are only cached.
        if (MainActivity.isForeground) {
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // The broadcast uses this fixed action string, which a receiver must register for to
            // get the relayed message.
            Intent msgIntent = new Intent("com.dalrerio.app.user.jpushdemo.TestActivity");
            msgIntent.putExtra("message", message);
            // Extras are attached only when JPushUtils.isEmpty does not reject them and they parse
            // as a JSON object with at least one field; "{}" or invalid JSON sends the message
            // alone.
            if (!JPushUtils.isEmpty(extras)) {
                try {
                    JSONObject extraJson = new JSONObject(extras);
                    if (extraJson.length() > 0) {
                        msgIntent.putExtra("extras", extras);
                    }
                } catch (JSONException e) {

                }

            }
            context.sendBroadcast(msgIntent);
        }
    }
}
