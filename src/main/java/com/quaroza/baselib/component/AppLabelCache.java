/*
 * Keeps a process-wide in-memory map from package name to display label. The map is filled by a
 * pass over all installed packages, by single lookups in cacheLabel, or on a miss in getLabel.
 * Each access to the HashMap locks on the map itself, while label lookups run outside that lock.
 */
package com.quaroza.baselib.component;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.device.util.PackageUtils;

import app.device.core.AppContext;

import java.util.HashMap;
import java.util.List;

public class AppLabelCache {
	/**
	 * Volatile so the double-checked creation in getInstance hands other threads a fully built
	 * cache.
	 */
	private static volatile AppLabelCache instance;
	private PackageManager packageManager;
	private HashMap<String, String> labels;
	
	public static AppLabelCache getInstance() {
		if (instance == null) {
			synchronized (AppLabelCache.class) {
				if (instance == null) {
					instance = new AppLabelCache();
				}
			}
		}
		return instance;
	}
	
	public AppLabelCache() {
		packageManager = AppContext.getContext().getPackageManager();
		labels = new HashMap<String, String>();
	}

	// Returns the app label, or the package name itself when no label is found.
	public String getLabel(String packageName) {
		if (TextUtils.isEmpty(packageName)) return null;
		String label;
		synchronized (labels) {
			label = labels.get(packageName);
		}
		// A miss or an empty cached label triggers a fresh lookup outside the lock, so two threads
		// may fetch the same package at once and the later put just overwrites. Example: uncached
		// "com.a" that resolves to "A" is stored and returns "A".
		if (TextUtils.isEmpty(label)) {
			label = PackageUtils.getAppLabel(packageName);
		}
		if (!TextUtils.isEmpty(label)) {
			synchronized (labels) {
				labels.put(packageName, label);
				packageName = label;
			}
		}
		return packageName;    
	}
	
	public void cacheInstalledLabels() {
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
		if (packageInfos != null) {
			for (PackageInfo packageInfo : packageInfos) {
				if (packageInfo == null) continue;
				String packageName = packageInfo.packageName;
				String label = "" + packageInfo.applicationInfo.loadLabel(packageManager);
				synchronized (labels) {
					labels.put(packageName, label);
				}
			} 
		}
	}
	
	public void cacheLabel(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            String label = PackageUtils.getAppLabel(packageName);
            if (!TextUtils.isEmpty(label)) {
                synchronized (labels) {
                    labels.put(packageName, label);
                }
            }
        }
	}
}
