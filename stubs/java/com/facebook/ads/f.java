/* Stand-in for the audience-network SDK's settings (shrunk name f): test devices are only kept. */
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public class f {
    static final Set<String> TEST_DEVICES = new HashSet<>();

    /** Adds a test device. */
    public static void a(String deviceHash) {
        TEST_DEVICES.add(deviceHash);
    }
}
