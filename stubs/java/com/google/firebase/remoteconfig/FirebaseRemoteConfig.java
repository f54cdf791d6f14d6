/*
 * Stand-in for FirebaseRemoteConfig. The config service is not rebuilt: a fetch answers
 * unsuccessfully on the main thread, and no value is ever fetched.
 */
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import pribeza.Teluguvideostatus.RemoteConfigResult;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    /** Information on the current settings. */
    public Info getInfo() {
        return new Info(settings);
    }

    /**
     * The cache expiry is ignored and every fetch fails, unlike the SDK, which completes from its
     * cache when the last successful fetch is newer than the expiry.
     */
    public Fetch fetch(long cacheExpirationSeconds) {
        return new Fetch();
    }

    /** Activates the fetched values; there are none. */
    public boolean activateFetched() {
        return false;
    }

    /** A string value, "" as none is set. */
    public String getString(String key) {
        return "";
    }

    /** A boolean value, false as none is set. */
    public boolean getBoolean(String key) {
        return false;
    }

    public static class Fetch {
        /** Adds the listener that receives the outcome. */
        public void addOnCompleteListener(Listener listener) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(new RemoteConfigResult(false)));
        }
    }

    public interface Listener {
        void onComplete(RemoteConfigResult result);
    }

    public static class Info {
        private final FirebaseRemoteConfigSettings settings;

        Info(FirebaseRemoteConfigSettings settings) {
            this.settings = settings;
        }

        public FirebaseRemoteConfigSettings getConfigSettings() {
            return settings;
        }
    }
}
