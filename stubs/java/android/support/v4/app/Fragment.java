/* Stand-in for the support library's Fragment, under the shrunk names the app calls, on android.app.Fragment. */
package android.support.v4.app;

import android.app.Activity;

public class Fragment extends android.app.Fragment {
    /** The hosting activity. */
    public final Activity l() {
        return getActivity();
    }

    /** The resume hook; an override calls super.s(). */
    public void s() {
        super.onResume();
    }

    @Override
    public void onResume() {
        s();
    }
}
