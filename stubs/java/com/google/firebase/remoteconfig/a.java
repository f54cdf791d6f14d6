/*
 * Stand-in for remote config (shrunk name a). The config service is not rebuilt: a fetch answers
 * unsuccessfully on the main thread, and no value is ever fetched.
 */
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import pribeza.Teluguvideostatus.RemoteConfigResult;

public class a {
    private static a instance;
    private f settings = new f.a().a();

    /** The instance. */
    public static synchronized a a() {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    /** Sets the settings. */
    public void a(f settings) {
        this.settings = settings;
    }

    /** Information on the current settings. */
    public Info c() {
        return new Info(settings);
    }

    /** Fetches the values. */
    public Fetch a(long cacheExpirationSeconds) {
        return new Fetch();
    }

    /** Activates the fetched values; there are none. */
    public boolean b() {
        return false;
    }

    /** A string value, "" as none is set. */
    public String a(String key) {
        return "";
    }

    /** A boolean value, false as none is set. */
    public boolean b(String key) {
        return false;
    }

    public static class Fetch {
        /** Adds the listener that receives the outcome. */
        public void a(Listener listener) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(new RemoteConfigResult(false)));
        }
    }

    public interface Listener {
        void onComplete(RemoteConfigResult result);
    }

    public static class Info {
        private final f settings;

        Info(f settings) {
            this.settings = settings;
        }

        public f getConfigSettings() {
            return settings;
        }
    }
}
