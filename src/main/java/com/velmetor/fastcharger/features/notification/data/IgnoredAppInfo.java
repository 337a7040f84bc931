/*
 * Public-field record for one app row on the notification ignore-list screen, extending
 * NotificationEntry.
 */
package com.velmetor.fastcharger.features.notification.data;

public class IgnoredAppInfo extends NotificationEntry {

    public String packageName;
    public String label;
    public boolean systemApp;
    public boolean ignored;
    public boolean hasNotifications;
    public long lastUsedTime;

}
