// Stand-in for cn.jpush.im.android.api.model.Conversation of the JMessage Android SDK (not served):
// a single conversation of the logged-in user with one other user, kept by the local IM
// (cn.jpush.im.android.api.LocalIMServer).
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.LocalIMServer;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private final UserInfo owner;
    private final String targetId;
    private final String targetAppKey;
    private final List<Message> messages = new ArrayList<>();

    public Conversation(UserInfo owner, String targetId, String targetAppKey) {
        this.owner = owner;
        this.targetId = targetId;
        this.targetAppKey = targetAppKey;
    }

    /**
     * The logged-in user's conversation with userName, made on first use and the same one after.
     * Null when nobody is logged in.
     */
    public static Conversation createSingleConversation(String userName, String appKey) {
        UserInfo me = JMessageClient.getMyInfo();
        if (me == null) {
            return null;
        }
        return LocalIMServer.conversation(me, userName, appKey);
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetAppKey() {
        return targetAppKey;
    }

    /**
     * The local IM keeps no nicknames, so the title is the other user's name.
     */
    public String getTitle() {
        return targetId;
    }

    /**
     * The messages so far, oldest first, as a new list.
     */
    public List<Message> getAllMessage() {
        synchronized (LocalIMServer.class) {
            return new ArrayList<>(messages);
        }
    }

    /**
     * A message from the owner to the target, kept in this conversation at once in state created;
     * JMessageClient.sendMessage sends it.
     */
    public Message createSendTextMessage(String text) {
        Message message = new Message(LocalIMServer.nextMessageId(), MessageDirect.send, owner, targetId,
                new TextContent(text), System.currentTimeMillis(), MessageStatus.created);
        add(message);
        return message;
    }

    /**
     * Appends an arrived or created message (used by the local IM).
     */
    public void add(Message message) {
        synchronized (LocalIMServer.class) {
            messages.add(message);
        }
    }
}
