/*
 * Checks the service tab's chat with the customer-service IM account, with LocalIMServer
 * delivering messages in the test. The first test sends a message from ChatActivity and injects a
 * reply from the service account. The second waits until the app has logged into the IM and sends
 * a message while no chat is open. It then fires the notification's content intent to open the
 * chat. The third checks that a guest is sent to login instead.
 */
package com.dalrerio.app.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.dalrerio.app.user.JMessage.activity.ChatActivity;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.testing.JobTest;
import com.dalrerio.app.user.testing.LoggedIn;
import com.dalrerio.app.user.view.LoginActivity;

import cn.jpush.im.android.api.LocalIMServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The service tab ("管家"): a chat with the customer-service account of User/jchat. */
@RunWith(RobolectricTestRunner.class)
public class ServiceChatJobTest extends JobTest {

    /** The stand-in's customer-service IM account (data.json settings.kefu_username). */
    private static final String SERVICE = "kefu001";

    /**
     * A sent message must show in the chat, empty the input, and raise no failure toast. A reply
     * sent as the service account must then appear with that account's name.
     */
    @Test
    public void theServiceTabOpensAChatWhereAMessageGoesOutAndTheReplyComesIn() {
        LoggedIn.asFirstUser(host);
        Activity main = host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Gives MainActivity a second to log into the IM before the tab is tapped.
        host.run(1_000);
        main.findViewById(R.id.main_class_layout).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof ChatActivity, 10_000));
        Activity chat = host.top();

        ((EditText) chat.findViewById(R.id.chat_input)).setText("请问几点送货？");
        chat.findViewById(R.id.chat_send).performClick();
        assertTrue(host.viewTree(), host.runUntil(() -> host.viewTree().contains("请问几点送货？"), 5_000));
        assertTrue(((EditText) chat.findViewById(R.id.chat_input)).getText().length() == 0);
        host.run(300);
        // String.valueOf turns a missing toast into "null", so the check passes when no toast was
        // shown at all.
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("发送失败"));

        // Sends from the service account to user1, the IM user expected for the first app user.
        LocalIMServer.sendText(SERVICE, "user1", "今天下午三点前送到");
        assertTrue(host.viewTree(), host.runUntil(() -> host.viewTree().contains("今天下午三点前送到")
                && host.viewTree().contains(SERVICE), 5_000));
    }

    /**
     * A message arriving with no chat open must post a notification titled with the sender.
     * Sending its content intent must open ChatActivity showing that message.
     */
    @Test
    public void aReplyWhileTheChatIsClosedIsNotifiedAndItsNotificationOpensTheChat() throws Exception {
        LoggedIn.asFirstUser(host);
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // the main screen has logged this app in to the IM (it keeps the IM password then)
        assertTrue(host.runUntil(() -> RuntimeEnvironment.getApplication().getSharedPreferences("JChat_configs",
                Context.MODE_PRIVATE).getString("cached_psw", null) != null, 10_000));

        // Sent only after the IM login is confirmed, so the app is there to receive it.
        LocalIMServer.sendText(SERVICE, "user1", "您的订单已出库");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(host.runUntil(() -> shadowOf(manager).size() > 0, 5_000));
        // Takes the first notification posted, the only one expected here.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(SERVICE, shadowOf(notification).getContentTitle().toString());

        notification.contentIntent.send();
        assertTrue(host.runUntil(() -> host.top() instanceof ChatActivity, 5_000));
        assertTrue(host.viewTree(), host.runUntil(() -> host.viewTree().contains("您的订单已出库"), 5_000));
    }

    @Test
    public void theServiceTabAsksALoggedOutUserToLogIn() {
        // No LoggedIn call, so the app runs as a guest.
        Activity main = host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Lets the main screen settle for 500 ms so the tab click is taken.
        host.run(500);
        main.findViewById(R.id.main_class_layout).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof LoginActivity, 5_000));
    }
}
