/*
 * Robolectric tests of MainHomeActivity. They cover fetching the page links from the "Telugu"
 * address when prefs lack them, adding four tab fragments tagged "1" to "4", and switching them
 * from the bottom navigation. They also cover closing loaders on failed answers, the options menu
 * and back dialog, paging and ad rows in the first tab's list, and the every-second-tap ad flow.
 * Most tests open the screen through openHomeWithTabs, which stores the links itself so no link
 * fetch happens. Tabs are found by tag, and launches are read from Robolectric's queue of started
 * activities.
 */
package pribeza.Teluguvideostatus;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import appserver.AppServer;
import pribeza.Teluguvideostatus.Activity.MainHomeActivity;
import pribeza.Teluguvideostatus.Activity.SearchVideoActivity;
import pribeza.Teluguvideostatus.Activity.VideoloadActivity;
import pribeza.Teluguvideostatus.Activity.WatchHistoryActivity;
import pribeza.Teluguvideostatus.support.MainAppAds;
import pribeza.Teluguvideostatus.utils.AppConstants;
import pribeza.teluguvideostatus.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {
    private static MainHomeActivity openHomeWithTabs() throws InterruptedException {
        storeLinks();
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        // Tests built on this helper use tabs "1" and "4", so it waits until "4" exists before
        // returning.
        waitFor(() -> tab(home, "4") != null);
        // Clears intents started while opening, so nextStarted() in a test sees only what the
        // test's own actions launch.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return home;
    }

    /**
     * Uses the framework FragmentManager, so tags are those the activity passed when adding each
     * tab.
     */
    private static Fragment tab(MainHomeActivity home, String tag) {
        return home.getFragmentManager().findFragmentByTag(tag);
    }

    private static void chooseTab(MainHomeActivity home, String title) {
        BottomNavigationView navigation = home.findViewById(R.id.navigation);
        for (int i = 0; i < navigation.getChildCount(); i++) {
            // Each child is cast to TextView, and its text must equal the title exactly; a title
            // with no match clicks nothing.
            if (((TextView) navigation.getChildAt(i)).getText().toString().equals(title)) {
                navigation.getChildAt(i).performClick();
            }
        }
        // Idling runs the work the selection posted, such as the fragment transaction, before the
        // caller checks which tab is hidden.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeFetchesMissingLinksThenBuildsTheTabs() throws Exception {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        // Prefs hold only the startup keys here, so the screen shows a "Waiting for Moment" loader
        // while it fetches the page links.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Waiting for Moment", shadowOf(loading).getMessage().toString());
        waitFor(() -> tab(home, "2") != null);
        assertFalse(loading.isShowing());
        assertEquals(SERVER + "/videos/", MainAppAds.prefs.getString("Video", null));
        assertEquals(SERVER + "/search?q=", MainAppAds.prefs.getString("Search", null));
        assertEquals(SERVER + "/media/", MainAppAds.prefs.getString("Prelink", null));
        assertEquals(SERVER + "/media/", MainAppAds.prefs.getString("V_Prelink", null));
        // Tab "1" is shown first and the other three are added hidden.
        assertFalse(tab(home, "1").isHidden());
        assertTrue(tab(home, "2").isHidden() && tab(home, "3").isHidden() && tab(home, "4").isHidden());
    }

    @Test
    public void choosingATabShowsItHidesTheOneBeforeAndTitlesTheToolbar() throws Exception {
        MainHomeActivity home = openHomeWithTabs();
        // The hide and show checks show that "Trending" is tag "3" and "Special" is tag "2"; each
        // choice hides the tab before it instead of removing it.
        chooseTab(home, "Trending");
        assertEquals("Trending", home.<android.widget.Toolbar>findViewById(R.id.toolbar).getTitle());
        assertTrue(tab(home, "1").isHidden());
        assertFalse(tab(home, "3").isHidden());
        chooseTab(home, "Special");
        assertTrue(tab(home, "3").isHidden());
        assertFalse(tab(home, "2").isHidden());

        ActivityController<MainHomeActivity> turned = Robolectric.buildActivity(MainHomeActivity.class).setup();
        // Recreating the activity, as a configuration change does, must still leave exactly four
        // fragments, so the restored tabs are not added a second time.
        turned.recreate();
        waitFor(() -> tab(turned.get(), "4") != null);
        assertEquals(4, turned.get().getFragmentManager().getFragments().size());
    }

    @Test
    public void failedOrEmptyLinkAnswersAndAFailedPageCloseTheirLoaders() throws Exception {
        // The Telugu address now answers 404, so the link fetch fails, and the loader must still
        // close.
        MainAppAds.prefs.edit().putString("Telugu", SERVER + "/missing").commit();
        ActivityController<MainHomeActivity> controller = Robolectric.buildActivity(MainHomeActivity.class).setup();
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        Method parseConfig = MainHomeActivity.class.getDeclaredMethod("parseConfig", String.class);
        parseConfig.setAccessible(true);
        // An answer with an empty Data array is passed straight to the private parseConfig; the
        // test passes only if it returns without throwing.
        parseConfig.invoke(controller.get(), "{\"Data\":[]}");

        storeLinks();
        // Only the Video link points at a missing path, so the first tab's page fetch fails, and
        // its loader view must still end up GONE.
        MainAppAds.prefs.edit().putString("Video", SERVER + "/missing/").commit();
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        waitFor(() -> tab(home, "1") != null && tab(home, "1").getView() != null);
        waitFor(() -> tab(home, "1").getView().findViewById(R.id.rel_screen_loder).getVisibility() == View.GONE);
    }

    @Test
    public void menuItemsOpenTheirScreensAndBackAsksToRate() throws Exception {
        MainHomeActivity home = openHomeWithTabs();
        shadowOf(home).clickMenuItem(R.id.menu_search);
        assertEquals(SearchVideoActivity.class.getName(), nextStarted().getComponent().getClassName());
        shadowOf(home).clickMenuItem(R.id.privacy);
        assertEquals(Uri.parse("https://apps.example/privacy-policy.html"), nextStarted().getData());
        shadowOf(home).clickMenuItem(R.id.more);
        assertEquals(Uri.parse(AppConstants.MORE_APPS_URL), nextStarted().getData());
        // Rate starts nothing until an app can open the market link.
        shadowOf(home).clickMenuItem(R.id.action_rate_app);
        assertNull(nextStarted());
        installStore();
        shadowOf(home).clickMenuItem(R.id.action_rate_app);
        assertEquals(Uri.parse("market://details?id=pribeza.teluguvideostatus"), nextStarted().getData());
        shadowOf(home).clickMenuItem(R.id.request_video);
        assertNull(nextStarted());

        shadowOf(home).clickMenuItem(R.id.action_share_app);
        // The first Share press only requests storage permission, with request code 0; once the
        // permission is granted, the second press opens a chooser.
        assertEquals(0, shadowOf(home).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(home).clickMenuItem(R.id.action_share_app);
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());

        home.onBackPressed();
        // Back shows a "Thank You" dialog, and its positive button finishes the screen.
        press(shownAlert("Thank You"), AlertDialog.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void lyricalTabPagesWhileRecordsRemainWithAnAdRowAfterEveryEightVideos() throws Exception {
        MainHomeActivity home = openHomeWithTabs();
        RecyclerView list = tab(home, "1").getView().findViewById(R.id.popular_recycler_view);
        View backToTop = tab(home, "1").getView().findViewById(R.id.homelottie);
        View navigation = home.findViewById(R.id.navigation);
        // Rows are videos with an ad row after every eighth. Page 1 brings 10 videos shown as 11
        // rows (8, ad, 2). Page 2 adds 10, and 20 videos plus 2 ads give 22. Page 3 adds 3, and 23
        // videos plus the same 2 ads give 25.
        waitFor(() -> list.getCount() == 11);
        scrollToEnd(list);
        waitFor(() -> list.getCount() == 22);
        assertEquals(View.VISIBLE, backToTop.getVisibility());
        // Scrolling down slides the navigation bar off by its own height.
        assertEquals(navigation.getHeight(), navigation.getTranslationY(), 0.5f);
        scrollToEnd(list);
        waitFor(() -> list.getCount() == 25);
        scrollToEnd(list);
        // Once the records run out, a further scroll fetches nothing: pages 2 and 3 were each
        // asked for once and page 4 never.
        assertEquals(1, AppServer.hits("/videos/telugu?page=2"));
        assertEquals(1, AppServer.hits("/videos/telugu?page=3"));
        assertEquals(0, AppServer.hits("/videos/telugu?page=4"));

        // Rows 0–7 are videos, 8 an ad, and 9–16 videos, so row 17 is the second ad and row 18 the
        // next video, id "116".
        assertEquals("Ad", ((TextView) list.getAdapter().getView(17, null, list)).getText().toString());
        list.getAdapter().getView(18, null, list).performClick();
        HistoryItem opened = (HistoryItem) nextStarted().getSerializableExtra("array");
        assertEquals("116", opened.getId());

        backToTop.performClick();
        // Back to top returns to row 0, hides its button, and brings the navigation bar back.
        waitFor(() -> list.getFirstVisiblePosition() == 0 && backToTop.getVisibility() == View.GONE);
        assertEquals(0f, navigation.getTranslationY(), 0.5f);
    }

    @Test
    public void everySecondTapGoesThroughTheAdFlowWhileAdsAreOn() throws Exception {
        MainHomeActivity home = openHomeWithTabs();
        // Ads are switched on after the screen opened; clickCount was reset in the base, so the
        // first tap is counted from zero.
        MainAppAds.prefs.edit().putBoolean("telugu_ad_status", true).commit();
        RecyclerView list = tab(home, "1").getView().findViewById(R.id.popular_recycler_view);
        waitFor(() -> list.getCount() == 11);
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals(VideoloadActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The second tap goes through the "Showing Ad..." loader instead of starting the player at
        // once.
        list.getAdapter().getView(0, null, list).performClick();
        assertNull(nextStarted());
        assertEquals("Showing Ad...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // peek leaves the intent queued, so the nextStarted() check below still finds it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(VideoloadActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void downloadTabLeadsToTheWatchHistory() throws Exception {
        MainHomeActivity home = openHomeWithTabs();
        chooseTab(home, "Download");
        tab(home, "4").getView().findViewById(R.id.open_history).performClick();
        assertEquals(WatchHistoryActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
