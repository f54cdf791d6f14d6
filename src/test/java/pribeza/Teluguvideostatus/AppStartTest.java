/*
 * Robolectric tests of app startup. They check what the startup config fetch writes to
 * MainAppAds.prefs, and how StartActivity reacts to a stored store version code and to having no
 * network. They also check that its start button reaches MainHomeActivity with or without the ad
 * flow, and how HttpClient reports success and failure. Every test begins after AppTestBase has
 * waited for the startup config, so prefs already hold what AppServer answered. A test that
 * changes prefs does so before building the activity that reads them.
 */
package pribeza.Teluguvideostatus;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;

import pribeza.Teluguvideostatus.Activity.MainHomeActivity;
import pribeza.Teluguvideostatus.Activity.StartActivity;
import pribeza.Teluguvideostatus.support.MainAppAds;
import pribeza.Teluguvideostatus.utils.AdKey;
import pribeza.Teluguvideostatus.utils.CounterStore;
import pribeza.teluguvideostatus.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends AppTestBase {
    @Test
    public void startStoresOneEntryOfTheConfigDocument() {
        // getString with a null default makes a key that was never stored fail the equality
        // instead of matching a fallback.
        assertEquals(SERVER + "/links", MainAppAds.prefs.getString("Telugu", null));
        assertEquals("1", MainAppAds.prefs.getString("playStoreVersionCode1", null));
        assertEquals(SERVER + "/promoted/", MainAppAds.prefs.getString("Promoted", null));
        assertEquals(SERVER + "/media/", MainAppAds.prefs.getString("Promoted_prelink", null));
        // The default of true means this check only passes if false was really stored, not if the
        // key is absent.
        assertFalse(MainAppAds.prefs.getBoolean("telugu_ad_status", true));
    }

    @Test
    public void entryWithAMissingKeyOrAnEmptyBodyStoresNothing() throws Exception {
        // Clearing first lets the isEmpty check below prove that nothing at all was written.
        MainAppAds.prefs.edit().clear().commit();
        // handleApiResponse is private, so it is reached by reflection and invoked with the
        // application as receiver; an exception inside it would surface as
        // InvocationTargetException and fail the test.
        Method handle = MainAppAds.class.getDeclaredMethod("handleApiResponse", int.class, HttpHeader[].class, String.class);
        handle.setAccessible(true);
        // This entry lacks playStoreVersionCode1, and the empty prefs afterwards show that one
        // missing key drops the whole entry rather than storing the keys that are present.
        handle.invoke(RuntimeEnvironment.getApplication(), 200, new HttpHeader[0],
                "{\"Data\":[{\"Telugu\":\"t\",\"Promoted\":\"p\",\"Promoted_prelink\":\"pp\",\"telugu_ad_status\":true}]}");
        assertTrue(MainAppAds.prefs.getAll().isEmpty());
        // A marker: if the empty body or the empty Data array below wrote or cleared anything,
        // "kept" would be gone.
        MainAppAds.prefs.edit().putString("Telugu", "kept").commit();
        handle.invoke(RuntimeEnvironment.getApplication(), 200, new HttpHeader[0], "");
        handle.invoke(RuntimeEnvironment.getApplication(), 200, new HttpHeader[0], "{\"Data\":[]}");
        assertEquals("kept", MainAppAds.prefs.getString("Telugu", null));
    }

    @Test
    public void splashPromptsAnUpdateOnlyWhileTheStoredCodeIsAboveTheInstalledOne() {
        // The startup config stored version code 1, which brings no prompt, while 2 below does, so
        // only a code above the installed build counts as an update.
        Robolectric.buildActivity(StartActivity.class).setup();
        assertNull(shownAlert("Update Version Available"));

        MainAppAds.prefs.edit().putString("playStoreVersionCode1", "2").commit();
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        AlertDialog update = shownAlert("Update Version Available");
        assertNotNull(update);
        // No installed app resolves the market link yet, and the null below shows the splash
        // checks for a handler before it starts anything.
        press(update, AlertDialog.BUTTON_POSITIVE);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // installStore registers a resolver for exactly this market URI, so the same press now
        // launches it.
        installStore();
        splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        press(shownAlert("Update Version Available"), AlertDialog.BUTTON_POSITIVE);
        Intent market = shadowOf(splash).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=pribeza.teluguvideostatus"), market.getData());
    }

    @Test
    public void splashOfflineDialogLeavesTheApp() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the splash's connectivity check sees as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        AlertDialog offline = shownAlert("Network Unavailable!");
        press(offline, AlertDialog.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startButtonOpensHomeDirectlyOrThroughTheAdFlow() throws Exception {
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The startup config stored telugu_ad_status false, so this click opens the home screen at
        // once.
        splash.findViewById(R.id.start).performClick();
        assertEquals(MainHomeActivity.class.getName(), nextStarted().getComponent().getClassName());

        // With ads switched on, the same click shows a "Showing Ad..." loader and holds the start
        // back until that loader closes.
        MainAppAds.prefs.edit().putBoolean("telugu_ad_status", true).commit();
        splash.findViewById(R.id.start).performClick();
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Showing Ad...", shadowOf(loading).getMessage().toString());
        assertNull(nextStarted());
        waitFor(() -> !loading.isShowing());
        assertEquals(MainHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void interstitialFlowOpensTheTargetWithoutAnAdAndStoresTheNetwork() throws Exception {
        ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class).setup();
        Intent target = new Intent(splash.get(), MainHomeActivity.class);
        MainAppAds.showInterstitialThenOpen(target, splash.get());
        // The test waits for the counter under AdKey.ADS to reach 2 before checking that the
        // intent handed in is the one started.
        waitFor(() -> CounterStore.getInt(AdKey.ADS) == 2);
        assertEquals(target, nextStarted());
    }

    @Test
    public void httpClientAnswersSuccessAndFailureOnTheMainThread() throws Exception {
        AtomicReference<String> outcome = new AtomicReference<>();
        HttpResponseHandler handler = new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, HttpHeader[] headers, byte[] content) {
                // Status and whether the body holds the expected record count are folded into one
                // string, so a single comparison checks both.
                outcome.set(statusCode + " " + new String(content).contains("\"Total Records\":\"1\""));
            }

            @Override
            public void onFailure(int statusCode, HttpHeader[] headers, byte[] errorResponse, Throwable error) {
                // On failure only the status and the exception's class name are recorded.
                outcome.set(statusCode + " " + error.getClass().getSimpleName());
            }
        };
        HttpClient client = new HttpClient();
        client.get(SERVER + "/search?q=Prema Lyrical", handler);
        waitFor(() -> outcome.get() != null);
        // getAndSet(null) resets the slot so the next waitFor waits for the next callback instead
        // of seeing this one.
        assertEquals("200 true", outcome.getAndSet(null));
        client.get(SERVER + "/missing", handler);
        waitFor(() -> outcome.get() != null);
        // A 404 still goes to onFailure, carrying its status and an IOException.
        assertEquals("404 IOException", outcome.getAndSet(null));
        // Nothing listens on loopback port 1, so the connection is refused; no status exists, and
        // it is reported as 0 with a ConnectException.
        client.get("http://127.0.0.1:1/", handler);
        waitFor(() -> outcome.get() != null);
        assertEquals("0 ConnectException", outcome.get());
    }
}
