/*
 * Callers get a boolean instead of an exception. Each start first checks that the intent resolves
 * to an activity, then starts it. A null argument, a failed resolve, ActivityNotFoundException and
 * SecurityException all become false. start, startActivitySafely and launch all pass straight to
 * startActivity. startActivityForResult makes the same checks on an Activity and keeps its request
 * code.
 */
package app.device.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Starts activities without crashing: from a context that is not an Activity it adds NEW_TASK,
 * and it returns false when nothing handles the intent or the start is refused.
 */
public class ActivityLauncher {

    public static boolean start(Context context, Intent intent) {
        return startActivity(context, intent);
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        return startActivity(context, intent);
    }

    public static boolean launch(Activity activity, Intent intent) {
        return startActivity(activity, intent);
    }

    public static boolean startActivity(Context context, Intent intent) {
        // The resolve check runs before the start, so an intent with no handler returns false
        // without ever calling startActivity.
        if (context == null || intent == null || !canHandle(context, intent)) {
            return false;
        }
        // A non-Activity context has no task for the new activity to join, so the platform needs
        // NEW_TASK. The flag is added to the caller's own intent object.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * No NEW_TASK is needed on this path because the caller is always an Activity.
     */
    public static boolean startActivityForResult(Activity activity, Intent intent, int requestCode) {
        if (activity == null || intent == null || !canHandle(activity, intent)) {
            return false;
        }
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Number of activities that can handle the intent; 0 on failure. */
    public static int queryActivityCount(Context context, Intent intent) {
        try {
            List<ResolveInfo> list = context.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return list == null ? 0 : list.size();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Turns any runtime failure from the package manager into "cannot handle" instead of letting
     * it throw.
     */
    private static boolean canHandle(Context context, Intent intent) {
        try {
            return intent.resolveActivity(context.getPackageManager()) != null;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }
}
