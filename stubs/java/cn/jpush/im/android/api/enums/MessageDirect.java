// Stand-in for cn.jpush.im.android.api.enums.MessageDirect of the JMessage Android SDK (not served).
package cn.jpush.im.android.api.enums;

public enum MessageDirect {
    send, receive
}
