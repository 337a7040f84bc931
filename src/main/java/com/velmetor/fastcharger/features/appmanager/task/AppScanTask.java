/*
 * Lists the installed packages off the main thread, building one SimpleAppInfo for each package
 * except this app's own, and streams each entry to a ScanListener as it is made before reporting
 * the total. The caller passes the list to fill as the first execute argument. doInBackground
 * appends to that list and returns it. onProgressUpdate forwards each entry to onAppScanned on the
 * UI thread, then onPostExecute calls onCountReady with the list size. startTime, set in
 * onPreExecute, gives the logged duration.
 */
package com.velmetor.fastcharger.features.appmanager.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.quaroza.baselib.component.AppLabelCache;
import com.velmetor.fastcharger.features.appmanager.model.AppInfo;
import com.velmetor.fastcharger.features.appmanager.model.SimpleAppInfo;

import app.device.util.DebugLog;
import app.device.util.PackageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描应用的async task
 */

public class AppScanTask extends AsyncTask {
    private PackageManager packageManager;
    private Context context;
    long startTime;
    private ScanListener listener;

    public interface ScanListener {
        void onCountReady(int count);

        void onAppScanned(AppInfo appInfo);
    }

    @Override
    protected void onPostExecute(Object o) {
        // This is the same caller-supplied list that doInBackground filled, so the count includes
        // any entries it held before the scan.
        ArrayList<AppInfo> appInfos = (ArrayList<AppInfo>) o;

        listener.onCountReady(appInfos.size());
        DebugLog.debug("onPostExecute", "app cost：" + (System.currentTimeMillis() - startTime) +" ms");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        startTime = System.currentTimeMillis();
        DebugLog.debug("onPostExecute", "start scan inner");
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        // publishProgress is always called with exactly one AppInfo, so index 0 is that entry.
        AppInfo appInfo = (AppInfo) values[0];
        listener.onAppScanned(appInfo);
    }

    public AppScanTask(Context context, ScanListener listener) {
        this.context = context;
        this.packageManager = context.getPackageManager();
        this.listener = listener;
    }

    @Override
    protected ArrayList doInBackground(Object[] objects) {
        DebugLog.debug("onPostExecute", "doInBackground");
        // The caller must pass an ArrayList<AppInfo> as the only execute argument. Scanned apps
        // are appended to it, not written into a fresh list.
        ArrayList<AppInfo> apps = (ArrayList<AppInfo>) objects[0];

        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // If the package list is null, the list is returned as passed, and no progress events
        // fire.
        if (packageInfos != null) {
            for (PackageInfo packageInfo : packageInfos) {
                // The app's own package is skipped, so it never reaches the listener or the count.
                if (packageInfo.packageName.equals(context.getPackageName())){
                    // 不分析自己
                    continue;
                }
                AppInfo appInfo = new SimpleAppInfo();
                appInfo.isSystemApp = PackageUtils.isSystemApp(context, packageInfo.packageName);
                appInfo.viewType = AppInfo.TYPE_BIG;
                appInfo.packageName = packageInfo.packageName;
                appInfo.appName = AppLabelCache.getInstance().getLabel(appInfo.packageName);// 绑定名字
                // 绑定日期
                appInfo.installTime = packageInfo.firstInstallTime;
                appInfo.updateTime = packageInfo.lastUpdateTime;
                appInfo.installSource = PackageUtils.getInstallSource(packageManager, packageInfo.packageName);
                appInfo.versionName = packageInfo.versionName;
                apps.add(appInfo);
                // Each entry is published right after it is added, so listeners see apps in scan
                // order before onCountReady arrives.
                publishProgress(appInfo);
            }
        }
        return apps;
    }
}
