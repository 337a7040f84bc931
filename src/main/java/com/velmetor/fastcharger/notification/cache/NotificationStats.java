/*
 * NotificationRecord with two extra integers, count and level, and no logic of its own.
 */
package com.velmetor.fastcharger.notification.cache;

public class NotificationStats extends NotificationRecord {

    public int count;

    public int level;

    public NotificationStats() {
    }

}
