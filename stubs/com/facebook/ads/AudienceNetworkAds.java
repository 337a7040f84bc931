// Stand-in for Facebook Audience Network's AudienceNetworkAds: init does nothing.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
        Log.i("AudienceNetworkAds", "stand-in: no ads SDK, init ignored");
    }
}
