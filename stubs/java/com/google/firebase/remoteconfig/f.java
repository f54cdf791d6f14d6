/* Stand-in for remote config's settings (shrunk name f) and their builder f.a. */
package com.google.firebase.remoteconfig;

public class f {
    private final boolean developerMode;

    f(boolean developerMode) {
        this.developerMode = developerMode;
    }

    /** Whether developer mode is on. */
    public boolean a() {
        return developerMode;
    }

    public static class a {
        private boolean developerMode;

        /** Developer mode. */
        public a a(boolean developerMode) {
            this.developerMode = developerMode;
            return this;
        }

        /** Builds the settings. */
        public f a() {
            return new f(developerMode);
        }
    }
}
