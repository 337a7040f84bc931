/*
 * Collects memory figures for apps other than the running app and reports progress through a
 * callback that the caller supplies. getRunningProcessInfos gives one entry for each running
 * service on API 24 and later. Before API 24 it gives one entry for each process from
 * ProcessScanner, and it sizes every entry by private dirty memory. getAppUsageList groups entries
 * by package into AppMemoryInfo objects. With usage access on API 24 and later, it splits the
 * device's used RAM across packages by foreground time instead of measuring processes. The
 * constructor caches the system services that both methods share.
 */
package com.velmetor.fastcharger.features.memory;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Debug;
import android.text.TextUtils;
import android.util.Log;

import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.velmetor.fastcharger.battery.UsageAccessHelper;

import app.device.core.AppContext;

import app.device.util.FileSizeFormatter;
import app.device.util.MemoryStats;

import app.process.core.scan.ProcessScanner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class MemoryScanner {

    /**
     * Used for resource and system-service lookups. Entries are skipped when they match its
     * package name, which leaves out this app itself.
     */
    Context context;
    ActivityManager activityManager;
    /**
     * Taken from the application context. Every lookup uses it except findAppInfoByProcessName,
     * which fetches its own.
     */
    PackageManager packageManager;

    public MemoryScanner(Context context) {
        this.context = context;
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        packageManager = context.getApplicationContext().getPackageManager();
    }

    /**
     * Receives (0, size) once before a scan loop, then (n, size) after each entry that passes the
     * own-package check. Skipped own-package entries do not advance n, so n can end below size.
     */
    public interface ProgressCallback {
        void onProgress(int pos, int size);
    }

    /**
     * Walks every installed application that GET_UNINSTALLED_PACKAGES returns and gives back the
     * first one whose processName equals procName. Returns null for a null name or when nothing
     * matches. Cost grows with the number of installed apps.
     */
    private ApplicationInfo findAppInfoByProcessName(String procName) {
        if (procName == null) {
            return null;
        }
        List<ApplicationInfo> apps = context.getApplicationContext().getPackageManager()
                .getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        for(ApplicationInfo app : apps) {
            if (procName.equals(app.processName)) {
                return app;
            }
        }
        return null;
    }

    /**
     * Builds a flat list with one ProcessMemoryInfo per service or process, each sized in bytes.
     * The callback must be non-null because it is called unconditionally.
     */
    public List<ProcessMemoryInfo> getRunningProcessInfos(ProgressCallback callback) {
        ArrayList<ProcessMemoryInfo> infos = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= 24) {
            // At most 100 services come back, and each becomes its own entry, so a process that
            // hosts several services appears several times.
            List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(100);
            callback.onProgress(0, runningServices.size());
            ApplicationInfo appInfo = null;
            int progress = 0;
            for (ActivityManager.RunningServiceInfo runningService : runningServices) {
                Log.i("MemoryScan", "N process: " + runningService.process + " " + runningService.pid);
                if (runningService.service.getPackageName().equals(context.getPackageName())) {
                    continue;
                }
                // Progress counts every entry past the own-package check, even one that the
                // package lookup below then skips.
                progress++;
                callback.onProgress(progress, runningServices.size());
                ProcessMemoryInfo memoryInfo = new ProcessMemoryInfo(runningService.process,
                        runningService.pid, runningService.uid);
                try {
                    appInfo = packageManager.getApplicationInfo(runningService.service.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    // A package that no longer resolves is skipped.
                    e.printStackTrace();
                    continue;
                }
                memoryInfo.system = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                Drawable icon = appInfo.loadIcon(packageManager);
                String label = appInfo.loadLabel(packageManager).toString();
                memoryInfo.icon = icon;
                memoryInfo.label = label;
                // Asking for a single pid yields a one-element array, hence index 0.
                Debug.MemoryInfo memoryInfos[] = activityManager.getProcessMemoryInfo(new int[]{runningService.pid});
                Debug.MemoryInfo memInfo = memoryInfos[0];
                // getTotalPrivateDirty reports kilobytes, so 2048 kB becomes 2048 × 1024 =
                // 2,097,152 bytes.
                memoryInfo.sizeBytes = memInfo.getTotalPrivateDirty() * 1024;
                infos.add(memoryInfo);
            }
        } else {
            List<AndroidAppProcess> procs = ProcessScanner.getAppProcesses();
            callback.onProgress(0, procs.size());
            int progress = 0;
            for (AndroidAppProcess proc : procs) {
                Log.i("MemoryScan", "process: " + proc.name + " " + proc.pid);
                if (proc.getPackageName().equals(context.getPackageName())) {
                    continue;
                }
                progress++;
                callback.onProgress(progress, procs.size());
                ProcessMemoryInfo memoryInfo = new ProcessMemoryInfo(proc.name,
                        proc.pid, proc.uid);
                try {
                    // The process name is tried as a package name. A name with a suffix such as
                    // "pkg:remote" fails here and falls to the catch block.
                    ApplicationInfo appInfo = packageManager.getApplicationInfo(proc.name, 0);
                    memoryInfo.system = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                    Drawable icon = appInfo.loadIcon(packageManager);
                    String label = appInfo.loadLabel(packageManager).toString();
                    memoryInfo.icon = icon;
                    memoryInfo.label = label;
                } catch (PackageManager.NameNotFoundException e) {
                    Log.d("MemoryScan", "2process: " + proc.name + " " + proc.pid);
                    // For a name with a colon, the text before the first colon is matched against
                    // installed apps' process names to borrow that app's icon. Otherwise the
                    // platform default app icon is used.
                    if (proc.name.indexOf(":") != -1) {
                        ApplicationInfo info = findAppInfoByProcessName(proc.name.split(":")[0]);
                        if (info != null) {
                            memoryInfo.icon = info.loadIcon(packageManager);
                        } else {
                            memoryInfo.icon = context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
                        }
                    } else {
                        memoryInfo.icon = context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
                    }
                    // Processes whose name does not resolve to a package are marked as system and
                    // labelled with the raw process name.
                    memoryInfo.system = true;
                    memoryInfo.label = proc.name;
                }
                Debug.MemoryInfo memoryInfos[] = activityManager.getProcessMemoryInfo(new int[]{proc.pid});
                Debug.MemoryInfo memInfo = memoryInfos[0];
                memoryInfo.sizeBytes = memInfo.getTotalPrivateDirty() * 1024;
                infos.add(memoryInfo);
            }
        }

        return infos;
    }

    /**
     * Returns one AppMemoryInfo per package, holding its processes list and the summed sizeBytes.
     * The callback must be non-null.
     */
    public ArrayList<AppMemoryInfo> getAppUsageList(ProgressCallback callback) {
        HashMap<String, AppMemoryInfo> appsMap = new HashMap<>();
        // The usage path needs both API 24 or later and granted usage access. Without either, real
        // process memory is measured instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && UsageAccessHelper.isUsageAccessGranted()) {
            Calendar startCalendar = Calendar.getInstance();
            // The range covers the last hour, but it is queried with daily buckets that overlap
            // it.
            startCalendar.add(Calendar.HOUR_OF_DAY, -1);
            Calendar endCalendar = Calendar.getInstance();
            List<UsageStats> usageStatsList = ((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE))
                    .queryUsageStats(UsageStatsManager.INTERVAL_DAILY,
                            startCalendar.getTimeInMillis(), endCalendar.getTimeInMillis());
            callback.onProgress(0, usageStatsList.size());

            // The sum takes in every non-null entry, including this app's own package and repeated
            // packages, and is the divisor for each share below.
            long totalUsageTime = 0;
            for (UsageStats usageStatsItem : usageStatsList) {
                if (usageStatsItem == null) {
                    continue;
                }
                totalUsageTime += usageStatsItem.getTotalTimeInForeground();
            }

            long availableMemory = MemoryStats.getAvailableMemory(AppContext.getContext());
            long totalMemory = MemoryStats.getTotalMemory(AppContext.getContext());
            // Used RAM is total minus available. This device-wide figure is what gets divided
            // among packages.
            long appMemoryBytes = totalMemory - availableMemory;

            ApplicationInfo appInfo = null;
            int progress = 0;
            for (UsageStats usageStatsItem : usageStatsList) {
                try {
                    String packageName = usageStatsItem.getPackageName();
                    if (TextUtils.isEmpty(packageName)) {
                        continue;
                    }
                    if (packageName.equals(context.getPackageName())) {
                        continue;
                    }
                    progress++;
                    callback.onProgress(progress, usageStatsList.size());
                    // Usage-based entries carry the package name as process name and 0 for both
                    // pid and uid.
                    ProcessMemoryInfo memoryInfo = new ProcessMemoryInfo(usageStatsItem.getPackageName(),
                            0, 0);
                    // Each app gets a share of the memory in proportion to its foreground time
                    memoryInfo.sizeBytes = appMemoryBytes * usageStatsItem.getTotalTimeInForeground() / totalUsageTime;
                    // Only the first entry of a package looks up its icon, label and system flag.
                    // Later entries of that package keep defaults on their own ProcessMemoryInfo
                    // but still add their share to the group.
                    if (!appsMap.containsKey(packageName)) {
                        try {
                            appInfo = packageManager.getApplicationInfo(packageName, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            // A package that no longer resolves is skipped.
                            e.printStackTrace();
                            // Skipping leaves the package out of the map, so a later entry for the
                            // same package tries the lookup again.
                            continue;
                        }
                        memoryInfo.system = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                        Drawable icon = appInfo.loadIcon(packageManager);
                        String label = appInfo.loadLabel(packageManager).toString();
                        memoryInfo.icon = icon;
                        memoryInfo.label = label;
                        AppMemoryInfo memoryInfoApp = new AppMemoryInfo();
                        memoryInfoApp.packageName = packageName;
                        memoryInfoApp.processes = new ArrayList<>();
                        memoryInfoApp.appName = label;
                        memoryInfoApp.icon = icon;
                        memoryInfoApp.isSystemApp = memoryInfo.system;
                        appsMap.put(packageName, memoryInfoApp);
                    }
                    AppMemoryInfo memoryInfoApp = appsMap.get(packageName);
                    memoryInfoApp.processes.add(memoryInfo);
                    memoryInfoApp.sizeBytes += memoryInfo.sizeBytes;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The fallback measures each process's private dirty memory and groups processes by
            // package name.
            List<AndroidAppProcess> procs = ProcessScanner.getAppProcesses();
            callback.onProgress(0, procs.size());
            int progress = 0;
            for (AndroidAppProcess proc : procs) {
                if (proc.getPackageName().equals(context.getPackageName())) {
                    continue;
                }
                progress++;
                callback.onProgress(progress, procs.size());
                ProcessMemoryInfo memoryInfo = new ProcessMemoryInfo(proc.name,
                        proc.pid, proc.uid);
                Debug.MemoryInfo memoryInfos[] = activityManager.getProcessMemoryInfo(new int[]{proc.pid});
                Debug.MemoryInfo memInfo = memoryInfos[0];
                memoryInfo.sizeBytes = memInfo.getTotalPrivateDirty() * 1024;
                // A failed lookup is swallowed, leaving label and icon null and system false on
                // the group created below.
                if (!appsMap.containsKey(proc.getPackageName())) {
                    try {
                        ApplicationInfo appInfo = packageManager.getApplicationInfo(proc.getPackageName(), 0);
                        memoryInfo.system = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                        Drawable icon = appInfo.loadIcon(packageManager);
                        String label = appInfo.loadLabel(packageManager).toString();
                        memoryInfo.icon = icon;
                        memoryInfo.label = label;
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    AppMemoryInfo memoryInfoApp = new AppMemoryInfo();
                    memoryInfoApp.packageName = proc.getPackageName();
                    memoryInfoApp.processes = new ArrayList<>();
                    memoryInfoApp.appName = memoryInfo.label;
                    memoryInfoApp.icon = memoryInfo.icon;
                    memoryInfoApp.isSystemApp = memoryInfo.system;
                    appsMap.put(proc.getPackageName(), memoryInfoApp);
                }
                Log.i("MemoryScan", "process: " + proc.name + ", pid: " + proc.pid + ", size: " + FileSizeFormatter.formatSize(memoryInfo.sizeBytes));
                // The group exists here because it was created above for the first process of this
                // package.
                AppMemoryInfo memoryInfoApp = appsMap.get(proc.getPackageName());
                memoryInfoApp.processes.add(memoryInfo);
                memoryInfoApp.sizeBytes += memoryInfo.sizeBytes;
            }
        }

        ArrayList<AppMemoryInfo> apps = new ArrayList<>();
        for (AppMemoryInfo memoryInfo : appsMap.values()) {
            // Packages whose summed size is zero or less are left out. The list follows HashMap
            // order, so no sort order is guaranteed.
            if (memoryInfo.sizeBytes > 0) {
                apps.add(memoryInfo);
            }
        }
        return apps;
    }
}
