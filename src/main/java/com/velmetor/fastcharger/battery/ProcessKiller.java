/*
 * Stops another app's processes by package name through the system ActivityManager, taken from the
 * app-wide AppContext. It first calls restartPackage and then killBackgroundProcesses.
 */
package com.velmetor.fastcharger.battery;

import android.app.ActivityManager;
import android.content.Context;

import com.quaroza.baselib.component.WorkThread;

import app.device.core.AppContext;

public class ProcessKiller {

    public static void preloadBackground() {
        WorkThread.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private static ActivityManager getActivityManager() {
        return (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
    }

    private static void releaseResources() {
    }

    /**
     * SecurityException and NullPointerException from restartPackage are swallowed, so
     * killPackageProcesses still goes on to killBackgroundProcesses.
     */
    private static void restartPackageSafely(ActivityManager am, String packageName) {
        try {
            am.restartPackage(packageName);
        } catch (SecurityException e) {
            // 没有权限直接忽略
        } catch (NullPointerException e) {
            // 直接catch一下NPE
        }
    }

    /**
     * Kill a specific process by its package.
     * @param packageName package name.
     */
    public static void killPackageProcesses(String packageName) {
        final ActivityManager am = getActivityManager();
        restartPackageSafely(am, packageName);
        // This call is not wrapped, so any exception it throws reaches the caller.
        am.killBackgroundProcesses(packageName);
    }
}
