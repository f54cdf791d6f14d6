/* Stand-in for the audience-network SDK's settings (shrunk name f). Plain: no ad network, so test devices change nothing. */
package com.facebook.ads;

public class f {
    /** Adds a test device. */
    public static void a(String deviceHash) {
    }
}
