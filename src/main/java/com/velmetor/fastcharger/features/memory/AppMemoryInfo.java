/*
 * Holds one app's memory-clean entry: display data, total size in bytes, a selection flag that
 * starts true, and the app's processes.
 */
package com.velmetor.fastcharger.features.memory;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class AppMemoryInfo implements Comparable<AppMemoryInfo> {
	public Drawable icon;
	public String processName;
	public String appName;
	public long sizeBytes;
	public boolean selected = true;
	public boolean isSystemApp;
	public String packageName;
	public ArrayList<ProcessMemoryInfo> processes;
	
	public AppMemoryInfo() {
		
	}
	
	public AppMemoryInfo(String processName) {
		this.processName = processName;
	}

	@Override
	public int compareTo(AppMemoryInfo another) {
		// Sorts by app name, then larger size first within one name, so ("Maps", 200) precedes
		// ("Maps", 100); appName must be non-null on both sides.
		if (this.appName.compareTo(another.appName) == 0) {
			if (this.sizeBytes < another.sizeBytes)
				return 1;
			else if (this.sizeBytes == another.sizeBytes)
				return 0;
			else
				return -1;
		} else {

			return this.appName.compareTo(another.appName);
		}
	}

}
