/*
 * Plain holder for one row of the locked-notification table: package, description, type and
 * timestamp, all set once through the constructor.
 */
package com.velmetor.fastcharger.notification.cache;

public class LockedEntry {

    public String pkg;
    public String desc;
    public int type;
    public long time;

    public LockedEntry(String pkg, String desc, int type, long time) {
        this.pkg = pkg;
        this.desc = desc;
        this.type = type;
        this.time = time;
    }
}
