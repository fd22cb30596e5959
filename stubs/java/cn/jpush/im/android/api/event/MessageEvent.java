// Stand-in for cn.jpush.im.android.api.event.MessageEvent of the JMessage Android SDK (not served):
// delivered to the event receivers when a message reaches the logged-in user.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class MessageEvent {
    private final Message message;

    public MessageEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
