/*
 * A static facade over one PrefStore made by init. putInt or getInt before init throws
 * NullPointerException, since store is still null.
 */
package pribeza.Teluguvideostatus.utils;

import android.content.Context;

import pribeza.Teluguvideostatus.PrefStore;

/**
 * Int counters kept in PrefStore; init runs in MainAppAds.onCreate.
 */
public final class CounterStore {
    private static PrefStore store;

    private CounterStore() {
    }

    public static void init(Context context) {
        store = new PrefStore(context);
    }

    public static void putInt(String key, int value) {
        store.putInt(key, value);
    }

    /** 0 when unset. */
    public static int getInt(String key) {
        // Example: getInt(AdKey.ADS) on a fresh install gives 0.
        return store.getInt(key, 0);
    }
}
