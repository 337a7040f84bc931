/*
 * Describes one process for memory cleaning: its label, icon, size in bytes, pid, uid and system
 * flag, plus a selection flag that starts true.
 */
package com.velmetor.fastcharger.features.memory;

import android.graphics.drawable.Drawable;

public class ProcessMemoryInfo implements Comparable<ProcessMemoryInfo> {
	public Drawable icon;
	public String label;
	public String processName;
	public String iconPath;
	public long sizeBytes;
	public String packageName;
	public String summary;
	public int pid;
	public int uid;
	public boolean system;
	public boolean selected = true;
	
	public ProcessMemoryInfo() {
		
	}
	
	public ProcessMemoryInfo(String processName, int pid, int uid) {
		super();
		this.processName = processName;
		this.pid = pid;
		this.uid = uid;
	}


	@Override
	public int compareTo(ProcessMemoryInfo another) {
		// Orders by process name, then larger size first for equal names, so ("svc", 300) comes
		// before ("svc", 100); processName must be non-null.
		if (this.processName.compareTo(another.processName) == 0) {
			if (this.sizeBytes < another.sizeBytes)
				return 1;
			else if (this.sizeBytes == another.sizeBytes)
				return 0;
			else
				return -1;
		} else {

			return this.processName.compareTo(another.processName);
		}
	}

}
