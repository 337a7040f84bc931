/*
 * Fills a new ActivityManager.MemoryInfo on every call and returns one field from it.
 */
package app.device.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * System memory figures in bytes, from ActivityManager.MemoryInfo.
 */
public class MemoryStats {

    private static ActivityManager.MemoryInfo read(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // If the activity service is missing, the MemoryInfo comes back unfilled, so both getters
        // then return 0.
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return info;
    }

    public static long getAvailableMemory(Context context) {
        return read(context).availMem;
    }

    public static long getTotalMemory(Context context) {
        return read(context).totalMem;
    }
}
