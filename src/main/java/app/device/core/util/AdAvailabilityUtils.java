package app.device.core.util;

import android.content.Context;

import app.device.base.util.NetworkUtils;

/**
 * Tells whether an ad can be offered right now. Ads are fetched over the network, so an ad is
 * available only while the device has a connected network. Subscription checks are left to the
 * callers.
 */
public final class AdAvailabilityUtils {

    private AdAvailabilityUtils() {
    }

    /** True while the active network is connected. */
    public static boolean isAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
