/* Stand-in for the support library's FragmentManager: wraps the activity's android.app.FragmentManager. */
package android.support.v4.app;

import android.app.Activity;

public class FragmentManager {
    private final Activity activity;

    /** The activity's own manager is taken only when used, since this is made before onCreate. */
    public FragmentManager(Activity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(activity.getFragmentManager().beginTransaction());
    }
}
