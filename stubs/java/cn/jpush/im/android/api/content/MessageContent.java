// Stand-in for cn.jpush.im.android.api.content.MessageContent of the JMessage Android SDK (not
// served): the base type of a message's content.
package cn.jpush.im.android.api.content;

public abstract class MessageContent {
}
