/*
 * Answers questions about installed packages through the PackageManager, using either the caller's
 * context or the one held by AppContext. It also opens the system uninstall and app-details
 * screens through ActivityLauncher. A lookup of a missing package does not throw;
 * NameNotFoundException becomes a neutral value such as false, 0 or the package name itself.
 * isWhitelisted combines this app's own package, a fixed list of system packages and the current
 * default launcher.
 */
package app.device.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.Arrays;
import java.util.List;

import app.device.base.util.LauncherUtils;
import app.device.core.AppContext;

/**
 * Package queries and actions on installed apps.
 */
public class PackageUtils {

    /** getAppState value of an app that is force-stopped (ApplicationInfo.FLAG_STOPPED). */
    public static final int STATE_STOPPED = ApplicationInfo.FLAG_STOPPED;

    /**
     * This store package is used by the whitelist and by both store checks.
     */
    private static final String PLAY_STORE_PACKAGE = "com.android.vending";
    /** Packages whose files are never offered for cleaning, besides this app and the launcher. */
    private static final List<String> WHITELIST = Arrays.asList("android", "com.android.systemui",
            "com.android.phone", "com.android.settings", PLAY_STORE_PACKAGE);

    /** The app's label, or the package name when it is not installed. */
    public static String getAppLabel(String packageName) {
        PackageManager pm = AppContext.getContext().getPackageManager();
        try {
            // getApplicationInfo throws for a package that is not installed, which leads to the
            // fallback below.
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    public static boolean isWhitelisted(Context context, String packageName) {
        // The checks short-circuit, so the package manager is asked for the default launcher only
        // when the first two checks fail.
        return context.getPackageName().equals(packageName)
                || WHITELIST.contains(packageName)
                || LauncherUtils.getDefaultLauncher().equals(packageName);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isMarketInstalled(Context context) {
        return isAppInstalled(context, PLAY_STORE_PACKAGE);
    }

    /**
     * This differs from isMarketInstalled: a store that is installed but disabled gives false
     * here.
     */
    public static boolean isGooglePlayAvailable(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(PLAY_STORE_PACKAGE, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isSystemApp(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The app's STATE_STOPPED flag, 0 when it runs normally or is not installed. */
    public static int getAppState(Context context, String packageName) {
        try {
            // Masking with FLAG_STOPPED leaves either that flag's value or 0, so callers compare
            // the result with STATE_STOPPED.
            return context.getPackageManager().getApplicationInfo(packageName, 0).flags & STATE_STOPPED;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean uninstall(Context context, String packageName) {
        // Uri.fromParts builds a package: URI, which is the data ACTION_DELETE expects. The result
        // is false when no uninstaller resolves.
        return ActivityLauncher.startActivity(context,
                new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", packageName, null)));
    }

    public static boolean openAppDetail(String packageName) {
        // With the AppContext context, which is not an Activity, ActivityLauncher adds NEW_TASK.
        return ActivityLauncher.startActivity(AppContext.getContext(),
                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)));
    }

    /** Package of the installer of the app, "" when unknown. */
    public static String getInstallSource(PackageManager pm, String packageName) {
        try {
            // getInstallerPackageName throws IllegalArgumentException for a package that is not
            // installed. That case also maps to "".
            String installer = pm.getInstallerPackageName(packageName);
            return installer == null ? "" : installer;
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public static String getInstallSource() {
        Context context = AppContext.getContext();
        return getInstallSource(context.getPackageManager(), context.getPackageName());
    }
}
