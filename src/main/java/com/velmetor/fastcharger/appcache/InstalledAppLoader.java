package com.velmetor.fastcharger.appcache;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.text.format.DateUtils;

import com.quaroza.baselib.component.AppLabelCache;
import com.velmetor.fastcharger.features.notification.data.IgnoredAppInfo;
import com.velmetor.fastcharger.features.notification.data.NotificationNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds the ignore list's rows from the installed packages, asking the notification service which
 * apps are ignored and which have notifications shown. Runs on the caller's thread, which must not
 * be the UI thread.
 */
public class InstalledAppLoader {

    private Context context;
    private NotificationDataApi service;

    public InstalledAppLoader(Context context, NotificationDataApi service) {
        this.context = context.getApplicationContext();
        this.service = service;
    }

    /**
     * @param flags PackageManager flags for the installed-package query
     */
    public void queryApps(int flags, AppListCallback callback) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(flags);
        Set<String> notifying = getNotifyingPackages();
        Map<String, UsageStats> usage = getUsageStats();
        ArrayList<IgnoredAppInfo> apps = new ArrayList<>();
        for (PackageInfo pkgInfo : packages) {
            if (pkgInfo == null || pkgInfo.applicationInfo == null) continue;
            IgnoredAppInfo info = new IgnoredAppInfo();
            info.packageName = pkgInfo.packageName;
            info.label = AppLabelCache.getInstance().getLabel(pkgInfo.packageName);
            info.systemApp = (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            info.hasNotifications = notifying.contains(pkgInfo.packageName);
            try {
                info.ignored = service != null && service.isBlocked(pkgInfo.packageName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Without usage access there are no stats, and the last update time stands in.
            UsageStats stats = usage != null ? usage.get(pkgInfo.packageName) : null;
            info.lastUsedTime = (stats != null && stats.getLastTimeUsed() > 0)
                    ? stats.getLastTimeUsed() : pkgInfo.lastUpdateTime;
            apps.add(info);
        }
        if (callback != null) {
            callback.onResult(apps);
        }
    }

    /** Packages of the notifications the service lists now (ignored apps' are never listed). */
    private Set<String> getNotifyingPackages() {
        Set<String> result = new HashSet<>();
        if (service == null) return result;
        try {
            NotificationNode[] nodes = service.getNodes();
            if (nodes != null) {
                for (NotificationNode node : nodes) {
                    // NotificationNodeFiller keeps the package in title.
                    if (node != null && node.title != null) {
                        result.add(node.title.toString());
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /** Last use per package over the past year; empty without usage access. */
    private Map<String, UsageStats> getUsageStats() {
        try {
            UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            if (manager == null) return null;
            long now = System.currentTimeMillis();
            return manager.queryAndAggregateUsageStats(now - DateUtils.YEAR_IN_MILLIS, now);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public interface AppListCallback {
        void onResult(ArrayList<IgnoredAppInfo> apps);
    }
}
