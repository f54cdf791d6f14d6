/*
 * A static-only helper that starts the given crash kit; the private constructor stops instances.
 */
package pribeza.Teluguvideostatus;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/**
 * Starts the crash-reporting kit with the application context.
 */
public final class CrashReporting {
    private CrashReporting() {
    }

    public static void init(Context context, Crashlytics kit) {
        // Uses the application context, whatever kind of context was passed in.
        kit.start(context.getApplicationContext());
    }
}
