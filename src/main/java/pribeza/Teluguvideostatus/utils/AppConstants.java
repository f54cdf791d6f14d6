/*
 * Static values behind a private constructor; clickCount is mutable and shared by every screen in
 * the process.
 */
package pribeza.Teluguvideostatus.utils;

/**
 * Values shared across screens.
 */
public final class AppConstants {
    /** Video taps in all tabs together; every second one may go through an ad. */
    public static int clickCount = 0;
    public static final String MORE_APPS_URL = "https://apps.example/more-apps.html";

    private AppConstants() {
    }
}
