/*
 * Wraps the private SharedPreferences file "videostatus": it reads strings and ints, writes ints,
 * and exposes two key names for callers.
 */
package pribeza.Teluguvideostatus;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefStore {
    private Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    /**
     * Only this app can read the file.
     */
    private int privateMode = Context.MODE_PRIVATE;
    private String prefsName = "videostatus";
    public String adsThresholdKey = "ads_thresold";
    public String notificationKey = "notification";

    public PrefStore(Context context){
        this.context = context;
        prefs = context.getSharedPreferences(prefsName, privateMode);
        // One editor is created here and reused by every putInt.
        editor = prefs.edit();

    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue) ;
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so an
        // immediate getInt already sees the new value.
        editor.apply();
    }

}
