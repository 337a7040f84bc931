/*
 * Concrete subtype of NotificationRecord that adds no fields or behaviour of its own.
 */
package com.velmetor.fastcharger.notification.cache;

public class LockedNotificationRecord extends NotificationRecord {
}
