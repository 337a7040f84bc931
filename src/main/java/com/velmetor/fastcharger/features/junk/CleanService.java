package com.velmetor.fastcharger.features.junk;

import android.app.Service;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.Process;
import android.os.storage.StorageManager;

import com.velmetor.fastcharger.battery.UsageAccessHelper;

import app.device.util.DebugLog;
import app.device.util.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Bound service that scans installed apps' cache sizes and cleans what this app is allowed to
 * clean. Every listener callback comes from an AsyncTask pre, progress or post step, so all run on
 * the main thread.
 */
public class CleanService extends Service {
    private static final String TAG = "CleanService";

    /** How long to wait for one answer of the pre-API 26 package size and cache calls. */
    private static final long OBSERVER_TIMEOUT_SECONDS = 10;

    private CleanServiceListener listener;

    private boolean scanning = false;
    private boolean cleaning = false;

    /** Items of the last finished scan; startClean cleans these. */
    private List<JunkItem> scanResults = new ArrayList<>();
    private long junkSize = 0;

    private ScanTask scanTask;

    public class CleanServiceBinder extends Binder {
        public CleanService getService() {
            return CleanService.this;
        }
    }

    private final CleanServiceBinder binder = new CleanServiceBinder();

    public interface CleanServiceListener {
        void onScanStarted(Context context);

        void onScanFinished(Context context, List<JunkItem> items);

        void onScanStopped(Context context);

        void onCleanFinished(Context context, long cleanedSize);

        void onScanProgress(Context context, int current, int total);
    }

    public void setListener(CleanServiceListener listener) {
        this.listener = listener;
    }

    public boolean isScanning() {
        return scanning;
    }

    public boolean isCleaning() {
        return cleaning;
    }

    /** Total cache bytes found by the last finished scan. */
    public long getJunkSize() {
        return junkSize;
    }

    public void startScan() {
        // Set here, not in onPreExecute, so isScanning() is true as soon as this returns.
        scanning = true;
        scanTask = new ScanTask();
        scanTask.execute();
    }

    public void startClean() {
        cleaning = true;
        new CleanTask(new ArrayList<>(scanResults)).execute();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        if (scanTask != null) {
            scanTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * From API 26 other apps' sizes need usage access; without it only this app's own cache can be
     * read.
     */
    private List<ApplicationInfo> getAppsToScan(PackageManager packageManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !UsageAccessHelper.isUsageAccessGranted()) {
            return Collections.singletonList(getApplicationInfo());
        }
        return packageManager.getInstalledApplications(0);
    }

    /** Cache bytes of one app, 0 when the platform does not tell. */
    private long queryCacheBytes(PackageManager packageManager, ApplicationInfo app) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            StorageStatsManager statsManager = (StorageStatsManager) getSystemService(Context.STORAGE_STATS_SERVICE);
            UUID volume = app.storageUuid != null ? app.storageUuid : StorageManager.UUID_DEFAULT;
            try {
                return statsManager.queryStatsForPackage(volume, app.packageName, Process.myUserHandle()).getCacheBytes();
            } catch (Exception e) {
                DebugLog.d(TAG, "no stats for " + app.packageName + ": " + e);
                return 0;
            }
        }
        // Below API 26 the hidden getPackageSizeInfo answers through an observer (GET_PACKAGE_SIZE).
        final long[] cacheBytes = new long[1];
        final CountDownLatch answered = new CountDownLatch(1);
        try {
            packageManager.getPackageSizeInfo(app.packageName, new IPackageStatsObserver.Stub() {
                @Override
                public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
                    if (succeeded && stats != null) {
                        cacheBytes[0] = stats.cacheSize + stats.externalCacheSize;
                    }
                    answered.countDown();
                }
            });
            answered.await(OBSERVER_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (Exception e) {
            DebugLog.d(TAG, "no size for " + app.packageName + ": " + e);
        }
        return cacheBytes[0];
    }

    /**
     * Removes what this app may remove of one package's cache and returns the bytes of the files
     * deleted: its own caches always, other apps' caches on shared storage below API 30.
     */
    private long cleanPackage(String packageName) {
        if (packageName.equals(getPackageName())) {
            return deleteContents(getCacheDir()) + deleteContents(getExternalCacheDir());
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return deleteContents(new File(Environment.getExternalStorageDirectory(),
                    "Android/data/" + packageName + "/cache"));
        }
        return 0;
    }

    /**
     * Below API 23 CLEAR_APP_CACHE lets an app ask the system to trim every app's cache; the bytes
     * freed are read from the free space on the data partition before and after.
     */
    private long freeAllCaches() {
        String dataPath = Environment.getDataDirectory().getPath();
        long before = StorageUtil.getAvailableBytes(dataPath);
        final CountDownLatch done = new CountDownLatch(1);
        try {
            getPackageManager().freeStorageAndNotify(Long.MAX_VALUE, new IPackageDataObserver.Stub() {
                @Override
                public void onRemoveCompleted(String packageName, boolean succeeded) {
                    done.countDown();
                }
            });
            done.await(OBSERVER_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (Exception e) {
            DebugLog.d(TAG, "freeStorageAndNotify failed: " + e);
            return 0;
        }
        return Math.max(0, StorageUtil.getAvailableBytes(dataPath) - before);
    }

    /** Deletes everything under dir, keeping dir itself, and returns the bytes of files deleted. */
    private static long deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return 0;
        }
        long freed = 0;
        for (File child : children) {
            if (child.isDirectory()) {
                freed += deleteContents(child);
                child.delete();
            } else {
                long length = child.length();
                if (child.delete()) {
                    freed += length;
                }
            }
        }
        return freed;
    }

    private class ScanTask extends AsyncTask<Void, Integer, List<JunkItem>> {

        @Override
        protected void onPreExecute() {
            if (listener != null)
                listener.onScanStarted(CleanService.this);
        }

        @Override
        protected List<JunkItem> doInBackground(Void... params) {
            PackageManager packageManager = getPackageManager();
            List<ApplicationInfo> apps = getAppsToScan(packageManager);
            List<JunkItem> items = new ArrayList<>();
            for (int i = 0; i < apps.size() && !isCancelled(); i++) {
                ApplicationInfo app = apps.get(i);
                publishProgress(i + 1, apps.size());
                long cacheBytes = queryCacheBytes(packageManager, app);
                if (cacheBytes > 0) {
                    items.add(new JunkItem(app.packageName, app.loadLabel(packageManager).toString(),
                            app.loadIcon(packageManager), cacheBytes));
                }
            }
            return items;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            if (listener != null)
                listener.onScanProgress(CleanService.this, progress[0], progress[1]);
        }

        @Override
        protected void onPostExecute(List<JunkItem> items) {
            long total = 0;
            for (JunkItem item : items) {
                total += item.getSize();
            }
            // Kept before the callback, which reads getJunkSize().
            scanResults = items;
            junkSize = total;
            scanning = false;
            if (listener != null)
                listener.onScanFinished(CleanService.this, items);
        }

        @Override
        protected void onCancelled(List<JunkItem> items) {
            scanning = false;
            if (listener != null)
                listener.onScanStopped(CleanService.this);
        }
    }

    private class CleanTask extends AsyncTask<Void, Void, Long> {
        private final List<JunkItem> items;

        CleanTask(List<JunkItem> items) {
            this.items = items;
        }

        @Override
        protected Long doInBackground(Void... params) {
            long freed = 0;
            for (JunkItem item : items) {
                freed += cleanPackage(item.getPackageName());
            }
            // After the per-package deletions, so the free-space difference does not count them twice.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                freed += freeAllCaches();
            }
            return freed;
        }

        @Override
        protected void onPostExecute(Long freed) {
            cleaning = false;
            if (listener != null)
                listener.onCleanFinished(CleanService.this, freed);
        }
    }
}
