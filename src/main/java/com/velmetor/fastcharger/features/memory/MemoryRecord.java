/*
 * Plain mutable holder for one memory entry of an app or process: package, process, label, icon
 * path, size in bytes, summary and pid.
 */
package com.velmetor.fastcharger.features.memory;

public class MemoryRecord {
    public String packageName;
    public String iconPath;
    public String label;
    public String processName;
    public long sizeBytes;
    public String summary;
    public int pid;

    public MemoryRecord() {
    }

    public MemoryRecord(String packageName, int pid) {
        this.packageName = packageName;
        this.pid = pid;
    }
}
