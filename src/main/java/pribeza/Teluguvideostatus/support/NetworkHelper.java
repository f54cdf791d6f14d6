/*
 * Provides a lazily created, shared helper that checks connectivity, showing a toast when offline,
 * and logs errors under a common tag prefix.
 */
package pribeza.Teluguvideostatus.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

public class NetworkHelper {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile NetworkHelper instance;

    /**
     * Declares Throwable, so every caller must catch it.
     */
    public static NetworkHelper getInstance() throws Throwable {
        NetworkHelper local = instance;

        if (local == null) {
            synchronized (NetworkHelper.class) {
                local = instance;
                if (local == null) {
                    local = new NetworkHelper();
                    instance = local;
                }
            }
        }
        return local;
    }
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A null active network, or one that is not connected, counts as unavailable.
        Boolean isAvailable = (networkInfo != null) && networkInfo.isConnected();
        if (!isAvailable) {
            showNoNetworkToast(context);
        }
        return isAvailable;
    }

    @SuppressLint({"WrongConstant", "ShowToast"})
    private void showNoNetworkToast(Context context) {
        Toast.makeText(context, "No Network Present!!",
                Toast.LENGTH_LONG).show();
    }

    public void logError(String tag, String text) {
        // The fixed prefix is joined directly to the caller's tag, so "Res " gives
        // "TeluguEntertainmentRes ".
        Log.e("TeluguEntertainment" + tag, text);
    }
}
