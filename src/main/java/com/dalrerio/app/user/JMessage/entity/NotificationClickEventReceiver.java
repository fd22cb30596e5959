package com.dalrerio.app.user.JMessage.entity;

import android.content.Context;
import android.content.Intent;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.Message;

import com.dalrerio.app.user.JMessage.activity.ChatActivity;

/**
 * Registers itself with JMessage when made (InitializeService) and opens the chat with the sender
 * when the notification of an arrived message is clicked.
 */
public class NotificationClickEventReceiver {
    private Context mContext;

    public NotificationClickEventReceiver(Context context) {
        mContext = context;
        JMessageClient.registerEventReceiver(this);
    }

    public void onEvent(NotificationClickEvent notificationClickEvent) {
        Message msg = notificationClickEvent.getMessage();
        // The same extras MainActivity.openServiceChat gives ChatActivity.
        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra("targetId", msg.getFromUser().getUserName());
        intent.putExtra("targetAppKey", msg.getFromUser().getAppKey());
        intent.putExtra("draft", "");
        // mContext is the application context, which has no task of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
