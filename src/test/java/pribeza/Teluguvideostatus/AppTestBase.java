/*
 * Base for the Robolectric tests. It starts AppServer once per class, then before each test waits
 * until the app's own startup has stored the "Telugu" link and resets AppConstants.clickCount, so
 * every test begins from the same state. The static helpers let tests seed the links the home
 * screen needs and make the market link resolvable. Other helpers drive lists and dialogs and poll
 * for asynchronous results within a 15-second limit.
 */
package pribeza.Teluguvideostatus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import appserver.AppHost;
import appserver.AppServer;
import pribeza.Teluguvideostatus.support.MainAppAds;
import pribeza.Teluguvideostatus.utils.AppConstants;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app as it starts, with the app-server stand-in running; each test begins once the startup config landed. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Every URL the tests expect is built on this address, and the HTTP tests reach AppServer
     * through it.
     */
    static final String SERVER = "http://127.0.0.1:18765";

    @BeforeClass
    public static void startServer() throws Exception {
        // @BeforeClass runs once per test class, before its first test.
        AppServer.start();
    }

    @Before
    public void startupConfigLanded() throws Exception {
        // The app fetches its config on startup; a test only begins once the Telugu key has
        // landed, and fails after 15 s otherwise.
        waitFor(() -> MainAppAds.prefs.contains("Telugu"));
        // clickCount is static, so without this reset it would carry over from the previous test.
        AppConstants.clickCount = 0;
    }

    /** The links that the home screen otherwise fetches from the "Telugu" address. */
    static void storeLinks() {
        MainAppAds.prefs.edit().putString("Video", SERVER + "/videos/").putString("Search", SERVER + "/search?q=")
                .putString("Prelink", SERVER + "/media/").putString("V_Prelink", SERVER + "/media/").commit();
    }

    /** Installs an app store that answers the app's market link. */
    static void installStore() {
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Details";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=pribeza.teluguvideostatus")), store);
    }

    /** Puts the list's last row at the end of the screen, as a scroll to the end does. */
    static void scrollToEnd(ListView list) throws InterruptedException {
        // getCount() - 1 is the last row, so the list must already hold rows.
        list.setSelection(list.getCount() - 1);
        // A condition that is never true turns waitFor into a plain 200 ms pause that gives the
        // list's scroll handling time to react; the false result is ignored.
        AppHost.waitFor(() -> false, 200);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Fails the test unless the condition holds within 15000 ms.
        assertTrue(AppHost.waitFor(condition, 15000));
    }

    static Intent nextStarted() {
        // Each call takes one intent off the queue, so a second call returns the next started
        // activity or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Presses a dialog button, as its click arrives through the main looper. */
    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs the dialog's queued click handler before the caller checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown alert dialog with the title, or null. */
    static AlertDialog shownAlert(String title) {
        // All dialogs ever shown are scanned and only a showing one matches, so a dismissed dialog
        // with the same title is skipped; String.valueOf turns a missing title into "null" rather
        // than throwing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog
                    && title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }
}
