/* Stand-in for the audience-network SDK's AdSettings. Plain: no ad network, so test devices change nothing. */
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceHash) {
    }
}
