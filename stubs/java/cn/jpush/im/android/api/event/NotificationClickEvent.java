// Stand-in for cn.jpush.im.android.api.event.NotificationClickEvent of the JMessage Android SDK (not
// served): delivered to the event receivers when the notification of an arrived message is clicked.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class NotificationClickEvent {
    private final Message message;

    public NotificationClickEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
