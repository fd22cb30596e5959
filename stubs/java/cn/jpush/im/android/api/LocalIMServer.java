// Part of the stand-in for the JMessage Android SDK (not served): the IM server side, which the SDK
// reaches over the network and which here lives in the process (no counterpart class in the SDK).
// It keeps the registered users, every user's conversations and the messages in them, and hands a
// message sent to the logged-in user to JMessageClient as an arriving message.
//
// Users: the app only logs in (MainActivity.loginJMessage, with User/jchat's u_username and
// u_password) and never registers, as the app's backend registers its users with the IM server.
// So the registry is filled from outside: by register(...) in this process (tests), and from the
// file named by the system property "jmessage.users" (java Properties, one userName=password a
// line, read again on every look-up), which the backend stand-in writes for the accounts it hands
// out, the customer-service accounts (User/jchat's from_id) included.
package cn.jpush.im.android.api;

import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class LocalIMServer {
    public static final String USERS_FILE_PROPERTY = "jmessage.users";

    private static final Map<String, String> passwords = new HashMap<>();
    /** owner's user name -> (other user's name -> conversation) */
    private static final Map<String, Map<String, Conversation>> conversations = new HashMap<>();
    private static long lastMessageId = 0;

    private LocalIMServer() {
    }

    public static synchronized void register(String userName, String password) {
        passwords.put(userName, password);
    }

    /**
     * The registered password of userName, or null for a user the server does not know.
     */
    static synchronized String passwordOf(String userName) {
        String path = System.getProperty(USERS_FILE_PROPERTY);
        if (path != null && new File(path).isFile()) {
            Properties users = new Properties();
            try (Reader in = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
                users.load(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            for (String name : users.stringPropertyNames()) {
                passwords.put(name, users.getProperty(name));
            }
        }
        return passwords.get(userName);
    }

    public static synchronized long nextMessageId() {
        return ++lastMessageId;
    }

    /**
     * owner's conversation with targetId, made on first use.
     */
    public static synchronized Conversation conversation(UserInfo owner, String targetId, String targetAppKey) {
        Map<String, Conversation> own = conversations.get(owner.getUserName());
        if (own == null) {
            own = new HashMap<>();
            conversations.put(owner.getUserName(), own);
        }
        Conversation conversation = own.get(targetId);
        if (conversation == null) {
            conversation = new Conversation(owner, targetId, targetAppKey);
            own.put(targetId, conversation);
        }
        return conversation;
    }

    /**
     * owner's conversation with targetId, or null while there is none.
     */
    static synchronized Conversation findConversation(String owner, String targetId) {
        Map<String, Conversation> own = conversations.get(owner);
        return own == null ? null : own.get(targetId);
    }

    /**
     * Puts a copy of sent into the target's conversation with the sender. False when the target is
     * not a registered user; then nothing is delivered.
     */
    static boolean deliver(Message sent) {
        String target = sent.getTargetID();
        if (passwordOf(target) == null) {
            return false;
        }
        UserInfo from = sent.getFromUser();
        Message received = new Message(nextMessageId(), MessageDirect.receive, from, target, sent.getContent(),
                sent.getCreateTime(), MessageStatus.receive_success);
        conversation(new UserInfo(target, from.getAppKey()), from.getUserName(), from.getAppKey()).add(received);
        JMessageClient.onMessageArrived(received);
        return true;
    }

    /**
     * Another user's client sending a text: fromUser (who need not be logged in here) writes to
     * toUser. Kept in fromUser's conversation and delivered as JMessageClient.sendMessage does.
     * Returns the sender's message; its status tells whether it was delivered.
     */
    public static Message sendText(String fromUser, String toUser, String text) {
        UserInfo me = JMessageClient.getMyInfo();
        Conversation conversation = conversation(new UserInfo(fromUser, me != null ? me.getAppKey() : null), toUser, null);
        Message message = conversation.createSendTextMessage(text);
        message.setStatus(deliver(message) ? MessageStatus.send_success : MessageStatus.send_fail);
        return message;
    }
}
