// Stand-in for cn.jpush.android.api.BasicPushNotificationBuilder of the JPush Android SDK (not
// served): how push notifications are to look. Only the members the app sets.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    /** Small icon of the notification (a drawable or mipmap id). */
    public int statusBarDrawable;
    /** Notification.FLAG_* bits, e.g. FLAG_AUTO_CANCEL. */
    public int notificationFlags;
    /** Notification.DEFAULT_* bits: sound, vibration, lights. */
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
