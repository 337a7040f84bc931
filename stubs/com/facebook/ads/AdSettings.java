// Stand-in for Facebook Audience Network's AdSettings (the real SDK is not available here):
// registering a test device does nothing, as no request ever leaves the stand-in.
package com.facebook.ads;

public class AdSettings {

    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
    }
}
