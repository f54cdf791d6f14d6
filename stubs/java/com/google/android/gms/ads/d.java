/* Stand-in for the ad SDK's ad request (shrunk name d) and its builder d.a. */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class d {
    final List<String> testDevices;

    d(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static class a {
        private final List<String> testDevices = new ArrayList<>();

        /** Adds a test device. */
        public a b(String device) {
            testDevices.add(device);
            return this;
        }

        /** Builds the request. */
        public d a() {
            return new d(testDevices);
        }
    }
}
