/*
 * Drives the referral screens through the app host, logging in as the first user unless a test
 * says otherwise, and polls with host.runUntil until server data fills the views before asserting
 * on them. Share buttons start a chooser for a result, and the tests answer it with
 * RESULT_CANCELED so they can check the cancel toast. The last test logs in as the invited user to
 * pay an order, closes every screen, then logs back in as the promoter to read the commission.
 * popupShowing serves every rules check by reading the HTML loaded into the latest popup.
 */
package com.dalrerio.app.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.testing.JobTest;
import com.dalrerio.app.user.testing.LoggedIn;
import com.dalrerio.app.user.testing.StandInProcess;
import com.dalrerio.app.user.utils.CharFormatUtils;
import com.dalrerio.app.user.utils.QR_Dialogitem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J25 referrals: "推荐有礼" (invite counts, rules, sharing the invite link) and the promoter's pages
 * "我的推广" and "推荐用户详情". The first user invited the second.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendJobTest extends JobTest {

    /**
     * Both share paths, on the invite screen and on the promoter screen, must put this same link
     * into the sent text.
     */
    private static final String INVITE_LINK = "https://www.shop.example/index.php/Appview1/User/reg/recommend/1";

    @Test
    public void inviteInfoRulesAndSharingTheInviteLink() {
        LoggedIn.asFirstUser(host);
        Activity recommend = host.launch(new Intent(RuntimeEnvironment.getApplication(), RecommendActivity.class));
        // The invited-user count arrives from the server after launch, so the test polls for up to
        // 10 s and prints the view tree if it never shows.
        assertTrue(host.viewTree(), host.runUntil(() -> "1人".contentEquals(text(recommend, R.id.tv_user_num)), 10_000));
        assertEquals("0人", text(recommend, R.id.tv_ordered_num));
        assertEquals("50", text(recommend, R.id.tv_bean_num));

        // The title bar's right view opens the rules popup; its WebView gets the HTML later, so
        // popupShowing is polled rather than checked once.
        recommend.findViewById(R.id.view_simple_title_lin_right).performClick();
        assertTrue(host.runUntil(() -> popupShowing("每推荐一位新用户注册，奖励10个金豆。"), 10_000));

        recommend.findViewById(R.id.ll_share).performClick();
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, which is why the send
        // intent is read from there.
        IntentForResult chooser = shadowOf(recommend).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains(INVITE_LINK));
        // the user backs out of the chooser
        shadowOf(recommend).callOnActivityResult(chooser.requestCode, Activity.RESULT_CANCELED, null);
        // With RESULT_CANCELED and null data, the screen's result handler must show the cancel
        // toast.
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());

        // The host runs 100 ms after the result callback and before the next click.
        host.run(100);
        recommend.findViewById(R.id.ll_invite).performClick();
        // The dialog must be both a QR_Dialogitem and showing, so an earlier dialog that was shown
        // and then closed cannot pass.
        assertTrue(ShadowDialog.getLatestDialog() instanceof QR_Dialogitem);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void turningThePhoneKeepsTheBeanExchange() {
        LoggedIn.asFirstUser(host);
        Activity recommend = host.launch(new Intent(RuntimeEnvironment.getApplication(), RecommendActivity.class));
        assertTrue(host.viewTree(), host.runUntil(() -> "1人".contentEquals(text(recommend, R.id.tv_user_num)), 10_000));

        // recreate() replaces the activity instance, so the test waits until host.top() is a
        // different object and then reads every view from the new one.
        recommend.recreate();
        assertTrue(host.runUntil(() -> host.top() != recommend, 5_000));
        Activity turned = host.top();
        RecyclerView offers = turned.findViewById(R.id.rv_recommend);
        // The count and the three coupon rows are checked in one poll, so both must be restored on
        // the new instance at the same moment.
        assertTrue(host.viewTree(), host.runUntil(() -> "1人".contentEquals(text(turned, R.id.tv_user_num))
                && offers.getAdapter().getItemCount() == 3, 10_000));   // the three coupons sold for beans
    }

    @Test
    public void promoterSeesReferralsDirectIndirectAndByDate() {
        LoggedIn.asFirstUser(host);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalBonusActivity.class);
        // Both promoter tests open PersonalBonusActivity with mode set to "personal".
        intent.putExtra("mode", "personal");
        Activity bonus = host.launch(intent);
        ListView rewards = bonus.findViewById(R.id.recyclerView);
        // getChildCount counts only rows already laid out, so the poll waits for the header and
        // the single row together.
        assertTrue(host.viewTree(), host.runUntil(() -> "1".contentEquals(text(bonus, R.id.tv_user_num))
                && rewards.getChildCount() == 1, 10_000));
        assertEquals("推广员", text(bonus, R.id.tv_app_download));
        // The single referral row is the second user, phone 13800000002, whom the first user
        // invited.
        assertEquals("13800000002", ((TextView) rewards.getChildAt(0).findViewById(R.id.tv_consumer)).getText().toString());

        host.run(3_000); // the rules text and the invite link arrive
        bonus.findViewById(R.id.img_app_download).performClick();
        assertTrue(host.runUntil(() -> popupShowing("推广规则：好友通过您的分享注册即为您的推广用户。"), 10_000));

        bonus.findViewById(R.id.img_my_code).performClick();
        IntentForResult chooser = shadowOf(bonus).getNextStartedActivityForResult();
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(INVITE_LINK));
        shadowOf(bonus).callOnActivityResult(chooser.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());

        host.run(100);
        bonus.findViewById(R.id.ll_recommend_users).performClick();
        // The referral-users click opens a new activity, so the test waits for MyRecommendActivity
        // to be on top before reading its list.
        assertTrue(host.runUntil(() -> host.top() instanceof MyRecommendActivity, 5_000));
        Activity users = host.top();
        ListView list = users.findViewById(R.id.pullToListView);
        // This list is checked through its adapter count, so the rows do not have to be laid out.
        assertTrue(host.viewTree(), host.runUntil(() -> list.getAdapter().getCount() == 1, 10_000));
        assertEquals("1", text(users, R.id.tv_user_num));
        assertEquals("0", text(users, R.id.tv_indirect_user_num));

        // There are no indirect users, matching the 0 label, so the indirect tab empties the list;
        // the direct tab then reloads the one row.
        users.findViewById(R.id.tv_recommend_indirect).performClick();
        assertTrue(host.runUntil(() -> list.getAdapter().getCount() == 0, 10_000));
        users.findViewById(R.id.tv_recommend_direct).performClick();
        assertTrue(host.runUntil(() -> list.getAdapter().getCount() == 1, 10_000));

        // a range from tomorrow holds no one who registered today
        String tomorrow = CharFormatUtils.time_to_Date(String.valueOf(System.currentTimeMillis() + 86_400_000L));
        ((TextView) users.findViewById(R.id.tv_start_time)).setText(tomorrow);
        // Only the start-time text is changed, with no search click, so the list has to refilter
        // on that text change. The date is now plus 86,400,000 ms, that is 24 h, formatted by
        // time_to_Date.
        assertTrue(host.runUntil(() -> list.getAdapter().getCount() == 0, 10_000));
    }

    @Test
    public void aReferredUserPaysAnOrderAndThePromoterEarnsTheDirectRate() throws Exception {
        // The order has to be placed by the invited user so that it counts toward the first user's
        // commission.
        LoggedIn.as(host, "13800000002", LoggedIn.PASSWORD);   // invited by the first user
        String address = OrderConfirmJobTest.addAddress("李四", "13800000002", "广西南宁市青秀区", "民族大道2号");
        // markPaid flags the order as paid outside the app, so the promoter screen finds a paid
        // order without any payment screen being driven.
        StandInProcess.markPaid(PayJobTest.newOrder(address, "105", 2));   // 30.00 + 3.00, paid with WeChat
        // Closing every activity means the promoter's login and screens start from an empty back
        // stack.
        host.closeAll();

        LoggedIn.asFirstUser(host);
        Activity bonus = host.launch(new Intent(RuntimeEnvironment.getApplication(), PersonalBonusActivity.class).putExtra("mode", "personal"));
        ListView rewards = bonus.findViewById(R.id.recyclerView);
        assertTrue(host.viewTree(), host.runUntil(() -> "3.30".contentEquals(text(bonus, R.id.tv_bonus_num))
                && rewards.getChildCount() == 1, 10_000));   // 10% of 33.00
        assertEquals("0.00", text(bonus, R.id.tv_into_bonus_num));   // credited once the order is finished
        // With one order, the row's grant equals the header bonus of 3.30, and tv_id holds the
        // order total 33.00 that the 10% is taken from.
        assertEquals("3.30", ((TextView) rewards.getChildAt(0).findViewById(R.id.tv_grant_money)).getText().toString());
        assertEquals("33.00", ((TextView) rewards.getChildAt(0).findViewById(R.id.tv_id)).getText().toString());
    }

    /** Whether the latest popup shows that rules text. */
    private static boolean popupShowing(String rules) {
        // Robolectric records the latest popup for the whole application, and the result is null
        // before any popup has been shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) {
            return false;
        }
        android.webkit.WebView web = popup.getContentView().findViewById(R.id.web_describe_content);
        // Before the popup's WebView receives its HTML, the last loadDataWithBaseURL is null, so
        // the poll keeps waiting instead of failing.
        return shadowOf(web).getLastLoadDataWithBaseURL() != null
                && shadowOf(web).getLastLoadDataWithBaseURL().data.contains(rules);
    }
}
