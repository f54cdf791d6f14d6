/*
 * Stand-in for remote config (shrunk name a). The config service is not rebuilt: a fetch answers
 * unsuccessfully on the main thread unless a test's own call to setValues gave it values.
 */
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import pribeza.Teluguvideostatus.RemoteConfigResult;

public class a {
    private static a instance;
    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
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

    /** Activates the fetched values. */
    public synchronized boolean b() {
        active.clear();
        active.putAll(fetched);
        return !fetched.isEmpty();
    }

    /** A string value, "" when unset. */
    public synchronized String a(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }

    /** A boolean value, false when unset. */
    public boolean b(String key) {
        return Boolean.parseBoolean(a(key));
    }

    /** Gives the stand-in values to answer with; only tests call it. */
    public synchronized void setValues(Map<String, String> values) {
        fetched.clear();
        fetched.putAll(values);
    }

    public class Fetch {
        /** Adds the listener that receives the outcome. */
        public void a(Listener listener) {
            new Handler(Looper.getMainLooper()).post(() -> {
                boolean successful;
                synchronized (a.this) {
                    successful = !fetched.isEmpty();
                }
                listener.onComplete(new RemoteConfigResult(successful));
            });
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
