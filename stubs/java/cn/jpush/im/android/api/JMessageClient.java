// Stand-in for cn.jpush.im.android.api.JMessageClient of the JMessage Android SDK (not served): the
// client of the local IM (LocalIMServer). Only the members the app calls. As in the SDK, callbacks
// and events come on the main thread; both onEvent(...) and onEventMainThread(...) methods of a
// registered receiver are called there (the SDK calls onEvent on a background thread).
package cn.jpush.im.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JMessageClient {
    /** Codes given to BasicCallback: success, and the SDK's codes for these failures. */
    public static final int SUCCESS = 0;
    public static final int USER_NOT_EXIST = 801003;
    public static final int INVALID_PASSWORD = 801004;
    public static final int TARGET_NOT_EXIST = 898002;
    public static final int NOT_LOGGED_IN = 871300;

    private static final String TAG = "JMessage";
    private static final String CHANNEL_ID = "jmessage";
    private static final String ACTION_NOTIFICATION_CLICK = "cn.jpush.im.android.action.NOTIFICATION_CLICK";
    private static final String EXTRA_MESSAGE_ID = "message_id";

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final List<Object> receivers = new ArrayList<>();
    /** Messages shown in a notification, by id, until it is clicked. */
    private static final Map<Long, Message> notified = new HashMap<>();
    private static Context context;
    private static String appKey;
    private static boolean debug;
    private static int notificationFlag;
    private static volatile UserInfo myInfo;
    /** The user whose single conversation is on screen, or null. */
    private static String enteredConversation;

    /**
     * Takes the app key from the manifest's meta-data JPUSH_APPKEY, as the SDK does, and sets up
     * the message notifications.
     */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appKey = info.metaData != null ? info.metaData.getString("JPUSH_APPKEY") : null;
        } catch (PackageManager.NameNotFoundException e) {
            appKey = null;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        BroadcastReceiver clickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                Message message;
                synchronized (notified) {
                    message = notified.remove(intent.getLongExtra(EXTRA_MESSAGE_ID, -1));
                }
                if (message != null) {
                    dispatch(new NotificationClickEvent(message));
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_NOTIFICATION_CLICK);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(clickReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(clickReceiver, filter);
        }
    }

    public static void setDebugMode(boolean enable) {
        debug = enable;
    }

    /**
     * Notification.DEFAULT_SOUND | DEFAULT_VIBRATE | DEFAULT_LIGHTS bits (1, 2, 4), used as the
     * message notification's defaults.
     */
    public static void setNotificationFlag(int flag) {
        notificationFlag = flag;
    }

    /**
     * Succeeds (code 0) when userName is registered with the local IM under this password; the
     * user is then the one getMyInfo returns.
     */
    public static void login(String userName, String password, BasicCallback callback) {
        String registered = LocalIMServer.passwordOf(userName);
        final int code;
        final String desc;
        if (registered == null) {
            code = USER_NOT_EXIST;
            desc = "user not exist";
        } else if (!registered.equals(password)) {
            code = INVALID_PASSWORD;
            desc = "invalid password";
        } else {
            myInfo = new UserInfo(userName, appKey);
            code = SUCCESS;
            desc = "Success";
        }
        if (debug) {
            Log.d(TAG, "login " + userName + ": " + code + " " + desc);
        }
        mainHandler.post(() -> callback.gotResult(code, desc));
    }

    /**
     * The logged-in user, or null before a login succeeded.
     */
    public static UserInfo getMyInfo() {
        return myInfo;
    }

    /**
     * The logged-in user's conversation with userName, or null if it has none yet.
     */
    public static Conversation getSingleConversation(String userName, String appKey) {
        UserInfo me = myInfo;
        return me == null ? null : LocalIMServer.findConversation(me.getUserName(), userName);
    }

    /**
     * Delivers a message made by Conversation.createSendTextMessage to its target; its
     * OnSendCompleteCallback gets 0 once delivered, or a failure code.
     */
    public static void sendMessage(Message message) {
        message.setStatus(MessageStatus.send_going);
        final int code;
        final String desc;
        if (myInfo == null) {
            code = NOT_LOGGED_IN;
            desc = "user not logged in";
        } else if (!LocalIMServer.deliver(message)) {
            code = TARGET_NOT_EXIST;
            desc = "target user not exist";
        } else {
            code = SUCCESS;
            desc = "Success";
        }
        if (debug) {
            Log.d(TAG, "send " + message.getId() + " to " + message.getTargetID() + ": " + code + " " + desc);
        }
        mainHandler.post(() -> {
            message.setStatus(code == SUCCESS ? MessageStatus.send_success : MessageStatus.send_fail);
            BasicCallback callback = message.getOnSendCompleteCallback();
            if (callback != null) {
                callback.gotResult(code, desc);
            }
        });
    }

    /**
     * receiver's public onEvent(X) / onEventMainThread(X) methods get the events of type X
     * (MessageEvent, NotificationClickEvent).
     */
    public static void registerEventReceiver(Object receiver) {
        synchronized (receivers) {
            if (!receivers.contains(receiver)) {
                receivers.add(receiver);
            }
        }
    }

    public static void unRegisterEventReceiver(Object receiver) {
        synchronized (receivers) {
            receivers.remove(receiver);
        }
    }

    /**
     * Messages from userName arrive without a notification while its conversation is entered.
     */
    public static void enterSingleConversation(String userName, String appKey) {
        enteredConversation = userName;
    }

    public static void exitConversation() {
        enteredConversation = null;
    }

    /**
     * Called by the local IM for a message put into a user's conversation: for the logged-in user
     * it becomes a MessageEvent, and a notification unless its conversation is entered.
     */
    static void onMessageArrived(Message message) {
        UserInfo me = myInfo;
        if (me == null || !me.getUserName().equals(message.getTargetID())) {
            return;
        }
        dispatch(new MessageEvent(message));
        String from = message.getFromUser().getUserName();
        if (context != null && !from.equals(enteredConversation)) {
            notifyMessage(message, from);
        }
    }

    private static void notifyMessage(Message message, String from) {
        synchronized (notified) {
            notified.put(message.getId(), message);
        }
        Intent click = new Intent(ACTION_NOTIFICATION_CLICK).setPackage(context.getPackageName())
                .putExtra(EXTRA_MESSAGE_ID, message.getId());
        PendingIntent pending = PendingIntent.getBroadcast(context, (int) message.getId(), click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        String text = message.getContent() instanceof TextContent ? ((TextContent) message.getContent()).getText() : "";
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(from)
                .setContentText(text)
                .setDefaults(notificationFlag)
                .setAutoCancel(true)
                .setContentIntent(pending);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // One notification per sender: a newer message replaces the older one.
        manager.notify(TAG, from.hashCode(), builder.build());
    }

    private static void dispatch(Object event) {
        mainHandler.post(() -> {
            List<Object> targets;
            synchronized (receivers) {
                targets = new ArrayList<>(receivers);
            }
            for (Object receiver : targets) {
                for (String name : new String[]{"onEvent", "onEventMainThread"}) {
                    Method method;
                    try {
                        method = receiver.getClass().getMethod(name, event.getClass());
                    } catch (NoSuchMethodException e) {
                        continue;
                    }
                    try {
                        method.setAccessible(true);
                        method.invoke(receiver, event);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }
}
