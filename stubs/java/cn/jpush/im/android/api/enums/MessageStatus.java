// Stand-in for cn.jpush.im.android.api.enums.MessageStatus of the JMessage Android SDK (not served),
// with the states the local IM gives a message.
package cn.jpush.im.android.api.enums;

public enum MessageStatus {
    created, send_going, send_success, send_fail, receive_success
}
