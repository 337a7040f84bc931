/*
 * Holds one scanned app's fields for the list; viewType selects the small or big row layout.
 */
package com.velmetor.fastcharger.features.appmanager.model;

public abstract class AppInfo {

    public static final int TYPE_SMALL = 1;
    public static final int TYPE_BIG = 2;

    public int viewType;
    public String packageName;
    public String appName;
    public String versionName;
    public String installSource;
    public boolean isSystemApp;
    public long installTime;
    public long updateTime;
}
