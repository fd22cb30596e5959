/*
 * Job tests of push messages: push fakes JPush's notification broadcast, and home launches main
 * and lets it settle. open and back move between main and the message centre, and
 * openMessageSettings walks from 我的 to the message settings screen. The tests check that a push is
 * listed and clears its unread dot when read, that a deleted message stays gone, and that the
 * notification switch stops JPush and disables MyReceiver. They also check that the speaker switch
 * keeps its setting.
 */
package com.dalrerio.app.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.jpushdemo.MyReceiver;
import com.dalrerio.app.user.jpushdemo.TestActivity;
import com.dalrerio.app.user.main.MainActivity;
import com.dalrerio.app.user.testing.AppHost;
import com.dalrerio.app.user.testing.JobTest;
import com.dalrerio.app.user.testing.LoggedIn;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Push messages kept on the phone, the message centre, and the notification switches. */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobTest extends JobTest {

    /** What JPush does when a notification arrives: tells the app's receiver. */
    private static void push(AppHost host, String title, String alert) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to the app's own receivers.
        Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(app.getPackageName());
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title);
        intent.putExtra(JPushInterface.EXTRA_ALERT, alert);
        // The extras are an empty JSON object, and the notification id is a fixed 7.
        intent.putExtra(JPushInterface.EXTRA_EXTRA, "{}");
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        app.sendBroadcast(intent);
        // The 300 ms run lets the receiver handle the broadcast before the test reads the centre.
        host.run(300);
    }

    private static Activity home(AppHost host) {
        Activity main = host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // A one-second run lets main finish its start-up work before any click.
        host.run(1_000);
        return main;
    }

    private static LinearLayout list(Activity messages) {
        return (LinearLayout) messages.findViewById(R.id.msg_list);
    }

    @Test
    public void aPushIsListedInTheMessageCentreAndReadingItClearsTheUnreadDot() {
        LoggedIn.asFirstUser(host);
        Activity main = home(host);
        push(host, "发货通知", "您的订单已发货");

        Activity messages = open(host, main, R.id.img_main_information);
        assertEquals(1, list(messages).getChildCount());
        View row = list(messages).getChildAt(0);
        assertEquals("您的订单已发货", ((TextView) row.findViewById(R.id.content)).getText().toString());
        // A visible img_tip marks the row as unread, and main's dot shows it too.
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_tip).getVisibility());
        back(host, main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_main_message_notify).getVisibility());

        messages = open(host, main, R.id.img_main_information);
        // Reading the row opens TestActivity with the pushed title. After two backs, main's dot is
        // INVISIBLE, not GONE.
        list(messages).getChildAt(0).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof TestActivity, 5_000));
        assertTrue(host.viewTree(), host.viewTree().contains("发货通知"));
        back(host, messages);
        back(host, main);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.img_main_message_notify).getVisibility());
    }

    @Test
    public void aDeletedMessageStaysGone() {
        LoggedIn.asFirstUser(host);
        Activity main = home(host);
        push(host, "活动", "周末水果八折");
        // The 我的 tab is opened first, because its fl_message entry is the one clicked.
        main.findViewById(R.id.main_me_layout).performClick();
        assertTrue(host.runUntil(() -> main.findViewById(R.id.fl_message) != null, 5_000));

        Activity messages = open(host, main, R.id.fl_message);
        assertEquals(1, list(messages).getChildCount());
        // The delete is confirmed in its dialog. The row goes at once, and reopening the centre
        // from main still shows none, so the deletion was kept.
        list(messages).getChildAt(0).findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvBtnRight).performClick();
        assertEquals(0, list(messages).getChildCount());
        back(host, main);
        assertEquals(0, list(open(host, main, R.id.fl_message)).getChildCount());
    }

    @Test
    public void turningNotificationsOffStopsPushAndTheReceiver() {
        openMessageSettings(host);
        ImageView notification = (ImageView) host.top().findViewById(R.id.switch_notification);
        // Switch state is read from whether the drawable was made from mipmap on or off.
        assertEquals(R.mipmap.on, shadowOf(notification.getDrawable()).getCreatedFromResId());

        Application app = RuntimeEnvironment.getApplication();
        ComponentName receiver = new ComponentName(app, MyReceiver.class);
        // Off both stops JPush and disables MyReceiver's component; on restores both.
        notification.performClick();
        assertEquals(R.mipmap.off, shadowOf(notification.getDrawable()).getCreatedFromResId());
        assertTrue(JPushInterface.isPushStopped(app));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getComponentEnabledSetting(receiver));

        notification.performClick();
        assertEquals(R.mipmap.on, shadowOf(notification.getDrawable()).getCreatedFromResId());
        assertFalse(JPushInterface.isPushStopped(app));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(receiver));
    }

    @Test
    public void theSpeakerSwitchKeepsItsSettingWhenTheScreenIsOpenedAgain() {
        Activity settings = openMessageSettings(host);
        ImageView speaker = (ImageView) host.top().findViewById(R.id.switch_speaker);
        // The speaker's starting state is not assumed; the test flips whichever state is shown.
        int shown = shadowOf(speaker.getDrawable()).getCreatedFromResId();
        speaker.performClick();
        int turned = shown == R.mipmap.on ? R.mipmap.off : R.mipmap.on;
        assertEquals(turned, shadowOf(speaker.getDrawable()).getCreatedFromResId());

        back(host, settings);
        // The settings screen is reopened from the screen below, and the switch must show the
        // flipped state.
        settings.findViewById(R.id.message_notify).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof MessageNotifyActivity, 5_000));
        speaker = (ImageView) host.top().findViewById(R.id.switch_speaker);
        assertEquals(turned, shadowOf(speaker.getDrawable()).getCreatedFromResId());
    }

    /** Logs in and opens 我的 → settings → 消息设置; returns the settings screen below it. */
    private static Activity openMessageSettings(AppHost host) {
        LoggedIn.asFirstUser(host);
        Activity main = home(host);
        main.findViewById(R.id.main_me_layout).performClick();
        // The tab's reset button is waited for, then the screen idles 300 ms before the click.
        assertTrue(host.runUntil(() -> main.findViewById(R.id.img_reset) != null, 5_000));
        host.run(300);
        main.findViewById(R.id.img_reset).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof MySettingActivity, 5_000));
        Activity settings = host.top();
        settings.findViewById(R.id.message_notify).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof MessageNotifyActivity, 5_000));
        // The settings screen is returned, not the notify screen on top, so callers can go back to
        // it.
        return settings;
    }

    /** Clicks the entry on the main screen and waits for the message centre. */
    private static Activity open(AppHost host, Activity main, int entry) {
        // The short idle comes before the click, so a previous screen change has settled.
        host.run(100);
        main.findViewById(entry).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof MyMessageActivity, 5_000));
        return host.top();
    }

    /** Leaves the screen on top; below (if given) is on top again. */
    private static void back(AppHost host, Activity below) {
        Activity top = host.top();
        top.finish();
        // The top must change and, when below is given, be below. A null below accepts any new
        // top. The 200 ms run lets the revealed screen resume.
        assertTrue(host.runUntil(() -> host.top() != top && (below == null || host.top() == below), 5_000));
        host.run(200);
    }
}
