/*
 * Drives the home tab of MainActivity and checks where each tap leads. openHome logs the first
 * user in and waits for the feed, and most tests start from it. The guest tests launch
 * MainActivity directly and log in through LoginActivity when the app asks. Navigation is checked
 * through host.top() and the goods_id extra of the opened activity. The last test drives
 * Robolectric shadows for location and connectivity and reads the stored coordinates from shared
 * preferences.
 */
package com.dalrerio.app.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.testing.AppHost;
import com.dalrerio.app.user.testing.JobTest;
import com.dalrerio.app.user.testing.LoggedIn;
import com.dalrerio.app.user.view.GoodsDetailActivity;
import com.dalrerio.app.user.view.LoginActivity;
import com.dalrerio.app.user.view.MarketAreaActivity;
import com.dalrerio.app.user.view.MyMessageActivity;
import com.dalrerio.app.user.view.TranslaferActivity;
import com.dalrerio.app.user.view.VegetableActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Browsing the home tab: the feed, the search bar, a goods tile, a service tile, the notice badges. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest extends JobTest {

    /** Logs the first user in and opens the main screen on its home tab, with the feed loaded. */
    static Activity openHome(AppHost host) {
        // Must run before launch, so MainActivity starts already logged in.
        LoggedIn.asFirstUser(host);
        Activity main = host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Waits for both a goods name and a service name, so both grids have loaded before any
        // test taps them.
        assertTrue(host.viewTree(), host.runUntil(() -> host.viewTree().contains("红富士苹果")
                && host.viewTree().contains("生鲜超市"), 10_000));
        return main;
    }

    /**
     * The first hot-goods tile must open goods 101. After the detail is finished, the search bar
     * must open SearchActivity.
     */
    @Test
    public void homeFeedOpensTheTappedGoodsAndTheSearch() {
        Activity main = openHome(host);

        GridView hot = main.findViewById(R.id.home_gridView1);
        // The tile view is built from the adapter only to pass to the click handler; the position
        // argument picks the goods.
        hot.performItemClick(hot.getAdapter().getView(0, null, hot), 0, 0);
        assertTrue(host.runUntil(() -> host.top() instanceof GoodsDetailActivity, 10_000));
        assertEquals("101", host.top().getIntent().getStringExtra("goods_id"));
        host.top().finish();
        // Finishing the detail must bring MainActivity back before the search bar is tapped.
        assertTrue(host.runUntil(() -> host.top() == main, 5_000));

        main.findViewById(R.id.rl_search_bar).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof SearchActivity, 10_000));
    }

    /**
     * Paging past the last batch of hot goods must keep the current nine and leave the four
     * service tiles alone.
     */
    @Test
    public void changingTheHotGoodsBatchPagesThemAndTheServiceTilesStay() {
        Activity main = openHome(host);
        GridView services = main.findViewById(R.id.home_gridView);
        GridView hot = main.findViewById(R.id.home_gridView1);
        // These counts are the baseline that the assertions after the tap compare against.
        assertTrue(host.runUntil(() -> services.getAdapter().getCount() == 4 && hot.getAdapter().getCount() == 9, 10_000));

        main.findViewById(R.id.ll_hot_goods).performClick(); // 热销商品 换一批
        // the stand-in's nine goods fill the first page: the second is empty and ends the paging
        assertTrue(host.runUntil(() -> main.findViewById(R.id.tv_load_more_discount_goods).getVisibility() == View.GONE, 10_000));
        // The empty second page hides the load-more text but must not clear the grid.
        assertEquals(9, hot.getAdapter().getCount());
        assertEquals(4, services.getAdapter().getCount());
    }

    /**
     * As a guest, changing the batch and then backing out of the login must not reload the hot
     * grid with fewer items.
     */
    @Test
    public void leavingTheLoginWithBackAfterChangingTheBatchShowsTheFirstHotGoodsAgain() {
        Activity main = host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        GridView hot = main.findViewById(R.id.home_gridView1);
        assertTrue(host.runUntil(() -> hot.getAdapter().getCount() == 9, 10_000));
        main.findViewById(R.id.ll_hot_goods).performClick();
        assertTrue(host.runUntil(() -> main.findViewById(R.id.tv_load_more_discount_goods).getVisibility() == View.GONE, 10_000));

        // Each 50 ms run lets the looper settle between steps before the next click is taken.
        host.run(50);
        main.findViewById(R.id.img_main_information).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof LoginActivity, 10_000));
        host.run(50);
        host.top().findViewById(R.id.view_simple_title_lin_left).performClick();
        assertTrue(host.runUntil(() -> host.top() == main, 10_000));
        // Runs a full second so any reload started by the return has time to change the grid
        // before the count is checked.
        host.run(1000);
        assertEquals(9, hot.getAdapter().getCount());
    }

    /**
     * Tile 3 is the wholesale market. For the first user the test expects VegetableActivity titled
     * with that name and listing its shops.
     */
    @Test
    public void anApprovedWholesaleBuyerOpensTheWholesaleMarketsShops() {
        Activity main = openHome(host);
        GridView services = main.findViewById(R.id.home_gridView);
        assertTrue(host.runUntil(() -> services.getAdapter().getCount() == 4, 10_000));
        services.performItemClick(services.getAdapter().getView(3, null, services), 3, 0); // 批发市场 (309): the application is checked
        assertTrue(host.runUntil(() -> host.top() instanceof VegetableActivity, 10_000));
        Activity shops = host.top();
        assertEquals("批发市场", text(shops, R.id.view_simple_title_txt_title));
        assertTrue(host.viewTree(), host.runUntil(() -> host.viewTree().contains("粮油批发"), 10_000));
    }

    /**
     * Tile 2 is expected to show a "not yet open" dialog and stay on the main screen. The notice
     * badge opens a popup, and the location text opens MarketAreaActivity.
     */
    @Test
    public void aServiceNotYetOpenSaysSoAndABadgeShowsItsNotice() {
        Activity main = openHome(host);

        GridView services = main.findViewById(R.id.home_gridView);
        // 家政服务 has show_level 0: not a shop and not a shop list
        services.performItemClick(services.getAdapter().getView(2, null, services), 2, 0);
        // The result is not asserted; the dialog's visibility is checked on the next lines
        // instead.
        host.runUntil(() -> ShadowDialog.getLatestDialog() != null, 5_000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Collects the texts under the dialog's decor view, so the message is found whatever
        // layout holds it.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("该服务暂未开通"));
        assertTrue(host.top() instanceof MainActivity);

        main.findViewById(R.id.ll_sale_guard).performClick();
        // Takes the latest popup the application recorded, which here is the one the badge opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("告 示", ((TextView) popup.getContentView().findViewById(R.id.tv_title)).getText().toString());
        // Dismisses the popup so the next click reaches the main screen's own view.
        popup.dismiss();

        host.run(50);
        main.findViewById(R.id.tv_sousuodidian).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof MarketAreaActivity, 10_000));
    }

    /**
     * As a guest, the bell first opens login. After signing in the user returns to main, and the
     * same bell then opens the messages.
     */
    @Test
    public void theMessageBellAsksAGuestToLogInAndThenOpensTheMessages() {
        Activity main = host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(host.runUntil(() -> host.viewTree().contains("红富士苹果"), 10_000));
        main.findViewById(R.id.img_main_information).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof LoginActivity, 10_000));
        Activity login = host.top();
        ((EditText) login.findViewById(R.id.et_account)).setText(LoggedIn.PHONE);
        ((EditText) login.findViewById(R.id.et_password)).setText(LoggedIn.PASSWORD);
        login.findViewById(R.id.btn_sign_in).performClick();
        // A successful login must finish itself and land back on MainActivity, not on the
        // messages.
        assertTrue(host.runUntil(() -> host.top() == main, 10_000));

        host.run(50);
        main.findViewById(R.id.img_main_information).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof MyMessageActivity, 10_000));
    }

    /** The menu's transfer option asks a guest to log in, then opens the transfer screen. */
    @Test
    public void theTransferOptionAsksAGuestToLogInAndThenOpensTheTransfer() {
        MainActivity main = (MainActivity) host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(host.runUntil(() -> host.viewTree().contains("红富士苹果"), 10_000));
        // The home tab's fragment is the one held in the fl_main container.
        MainFragment home = (MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_main);
        home.handleMenuAction("3");
        assertTrue(host.runUntil(() -> host.top() instanceof LoginActivity, 10_000));
        Activity login = host.top();
        ((EditText) login.findViewById(R.id.et_account)).setText(LoggedIn.PHONE);
        ((EditText) login.findViewById(R.id.et_password)).setText(LoggedIn.PASSWORD);
        login.findViewById(R.id.btn_sign_in).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof TranslaferActivity, 10_000));
    }

    /**
     * Sets up a GPS last-known location, takes the network away and brings it back. Afterwards
     * both coordinates must be stored.
     */
    @Test
    public void aFixTakenWhenTheNetworkComesBackKeepsBothLatitudeAndLongitude() {
        Context app = RuntimeEnvironment.getApplication();
        // Location access is granted and GPS enabled before the home screen opens, so the app can
        // read the last-known position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // openHome also logs the first user in; its returned activity is not needed here.
        openHome(host);

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the original network info so it can be restored after the drop.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network followed by the connectivity broadcast looks like going offline to
        // anything listening for it.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.run(300);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.run(300);

        SharedPreferences shared = app.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        // Both coordinates are stored as strings in share_data, e.g. 31.25 and 121.5, just as they
        // were set.
        assertEquals("31.25", shared.getString("latitude", null));
        assertEquals("121.5", shared.getString("longitude", null));
    }

}
