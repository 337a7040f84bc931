/*
 * Handles the usage-stats permission for this app. isUsageAccessGranted asks AppOpsManager about
 * the app's own uid and package, canResolveUsageAccessSettings checks that some activity handles
 * the usage access settings screen, and openUsageAccessSettings launches that screen. All three
 * return false below API 21, and the two that take a Context also return false when it is null.
 */
package com.velmetor.fastcharger.battery;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.device.core.AppContext;
import app.device.util.ActivityLauncher;

/**
 * 사용 기록 액세스 관련(API 21 이상)
 */
@SuppressLint("NewApi")
public class UsageAccessHelper {

    /**
     * Fetched once from the application context and reused by later calls.
     */
    private static AppOpsManager appOpsManager;
    private static final String USAGE_ACCESS_ACTION = "android.settings.USAGE_ACCESS_SETTINGS";

    private static AppOpsManager getAppOpsManager() {
        if (appOpsManager == null) {
            appOpsManager = (AppOpsManager) AppContext.getContext().getSystemService(Context.APP_OPS_SERVICE);
        }

        return appOpsManager;
    }

    public static boolean openUsageAccessSettings(Context context) {

        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(USAGE_ACCESS_ACTION);
            // NEW_TASK is required when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            return ActivityLauncher.startActivity(context, intent);
        }

        return false;
    }

    public static boolean isUsageAccessGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppOpsManager appOpsManager = getAppOpsManager();
            // Only MODE_ALLOWED counts as granted; MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all
            // give false.
            int mode = appOpsManager.checkOp(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(), AppContext.getContext().getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        }

        return false;
    }

    public static boolean canResolveUsageAccessSettings(Context context) {
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(USAGE_ACCESS_ACTION);
            // A count of zero means no activity handles the action, so openUsageAccessSettings
            // would have nothing to start.
            int counts = ActivityLauncher.queryActivityCount(context, intent);

            return counts > 0;
        }

        return false;
    }
}
