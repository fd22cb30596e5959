package com.dalrerio.app.user.main;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dalrerio.app.user.JMessage.activity.ChatActivity;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.testing.AppHost;
import com.dalrerio.app.user.testing.LoggedIn;
import com.dalrerio.app.user.testing.StandInProcess;
import com.dalrerio.app.user.view.LoginActivity;

import cn.jpush.im.android.api.LocalIMServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The service tab ("管家"): a chat with the customer-service account of User/jchat. */
@RunWith(RobolectricTestRunner.class)
public class ServiceChatJobTest {

    /** The stand-in's customer-service IM account (data.json settings.kefu_username). */
    private static final String SERVICE = "kefu001";

    private static StandInProcess standIn;

    @BeforeClass
    public static void startBackend() throws Exception {
        standIn = StandInProcess.start();
    }

    @AfterClass
    public static void stopBackend() {
        standIn.close();
    }

    @Test
    public void theServiceTabOpensAChatWhereAMessageGoesOutAndTheReplyComesIn() {
        AppHost host = new AppHost();
        LoggedIn.asFirstUser(host);
        Activity main = host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.run(1_000);
        main.findViewById(R.id.main_class_layout).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof ChatActivity, 10_000));
        Activity chat = host.top();

        ((EditText) chat.findViewById(R.id.chat_input)).setText("请问几点送货？");
        chat.findViewById(R.id.chat_send).performClick();
        assertTrue(host.viewTree(), host.runUntil(() -> host.viewTree().contains("请问几点送货？"), 5_000));
        assertTrue(((EditText) chat.findViewById(R.id.chat_input)).getText().length() == 0);

        LocalIMServer.sendText(SERVICE, "user1", "今天下午三点前送到");
        assertTrue(host.viewTree(), host.runUntil(() -> host.viewTree().contains("今天下午三点前送到")
                && host.viewTree().contains(SERVICE), 5_000));
    }

    @Test
    public void theServiceTabAsksALoggedOutUserToLogIn() {
        AppHost host = new AppHost();
        Activity main = host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.run(500);
        main.findViewById(R.id.main_class_layout).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof LoginActivity, 5_000));
    }
}
