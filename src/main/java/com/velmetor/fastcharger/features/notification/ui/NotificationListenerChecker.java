/*
 * Reports whether this app's notification listener is enabled. This requires an SDK above
 * JELLY_BEAN_MR2 and the app's package among the enabled listener packages.
 */
package com.velmetor.fastcharger.features.notification.ui;

import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import java.util.Set;

/**
 * Checks if NotificationListener service is enabled.
 *
 */
public class NotificationListenerChecker {

    public static boolean isEnabled(final Context context) {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2
                && isEnabledForPackage(context);
    }

    /**
     * Returns true on the first exact package-name match, and false for an empty set.
     */
    private static boolean isEnabledForPackage(final Context context) {
        final Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(context);
        for (String packageName : packageNames) {
            if (packageName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
