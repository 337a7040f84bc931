/*
 * Abstract base carrying a notification's key, tag, timestamps and ongoing flag.
 */
package com.velmetor.fastcharger.features.notification.data;

public abstract class NotificationEntry {

    public String key;
    public long postTime;
    public long updateTime;
    public String tag;
    public boolean ongoing;
}
