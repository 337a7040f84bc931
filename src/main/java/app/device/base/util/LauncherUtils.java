/*
 * Asks the package manager, through the process-wide context from AppContext, which activity
 * answers a Home intent and returns its package. A runtime failure returns "", and so does an
 * answer with no package.
 */
package app.device.base.util;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import app.device.core.AppContext;

public class LauncherUtils {

    /** Package of the activity that answers HOME by default, or "" when none is resolved. */
    public static String getDefaultLauncher() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        try {
            ResolveInfo info = AppContext.getContext().getPackageManager().resolveActivity(intent, 0);
            // Any null link in this chain falls through to the "" result below.
            if (info != null && info.activityInfo != null && info.activityInfo.packageName != null) {
                return info.activityInfo.packageName;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return "";
    }
}
