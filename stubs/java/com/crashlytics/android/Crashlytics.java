/* Stand-in for the crash-reporting kit. Plain: nothing is collected and nothing leaves the machine. */
package com.crashlytics.android;

import android.content.Context;

public class Crashlytics {
    public void start(Context context) {
    }
}
