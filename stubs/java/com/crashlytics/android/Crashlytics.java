/* Stand-in for the crash-reporting kit: it keeps the application context; nothing leaves the machine. */
package com.crashlytics.android;

import android.content.Context;

public class Crashlytics {
    private Context context;

    public void start(Context context) {
        this.context = context;
    }
}
