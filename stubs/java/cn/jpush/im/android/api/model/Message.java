// Stand-in for cn.jpush.im.android.api.model.Message of the JMessage Android SDK (not served;
// abstract there). One message in one user's conversation: the sender keeps the one it sent
// (direct send), the receiver gets its own copy (direct receive).
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.api.BasicCallback;

public class Message {
    private final long id;
    private final MessageDirect direct;
    private final UserInfo fromUser;
    private final String targetId;
    private final MessageContent content;
    private final long createTime;
    private MessageStatus status;
    private BasicCallback sendCompleteCallback;

    /**
     * targetId is the user the message goes to.
     */
    public Message(long id, MessageDirect direct, UserInfo fromUser, String targetId, MessageContent content,
                   long createTime, MessageStatus status) {
        this.id = id;
        this.direct = direct;
        this.fromUser = fromUser;
        this.targetId = targetId;
        this.content = content;
        this.createTime = createTime;
        this.status = status;
    }

    public long getId() {
        return id;
    }

    public MessageDirect getDirect() {
        return direct;
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    public String getTargetID() {
        return targetId;
    }

    public MessageContent getContent() {
        return content;
    }

    /**
     * Milliseconds since the epoch.
     */
    public long getCreateTime() {
        return createTime;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    /**
     * Called on the main thread once JMessageClient.sendMessage has delivered or failed.
     */
    public void setOnSendCompleteCallback(BasicCallback callback) {
        this.sendCompleteCallback = callback;
    }

    public BasicCallback getOnSendCompleteCallback() {
        return sendCompleteCallback;
    }
}
