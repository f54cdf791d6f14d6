/* Stand-in for the ad SDK's ad request (shrunk name d) and its builder d.a. Plain: no ad network reads it. */
package com.google.android.gms.ads;

public class d {
    public static class a {
        /** Adds a test device. */
        public a b(String device) {
            return this;
        }

        /** Builds the request. */
        public d a() {
            return new d();
        }
    }
}
