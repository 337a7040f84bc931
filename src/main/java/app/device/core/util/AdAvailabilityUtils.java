package app.device.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether an ad can be offered right now. Ads are fetched over the network, so an ad is
 * available only while the device has a connected network. Subscription checks are left to the
 * callers.
 */
public final class AdAvailabilityUtils {

    private AdAvailabilityUtils() {
    }

    /**
     * True while the active network is connected; false with no network or no connectivity
     * service.
     */
    public static boolean isAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
