package app.notify.core;

/**
 * Where a notification goes: type picks its channel, importance is a NotificationManager
 * IMPORTANCE_* value (2 = low).
 */
public class NotificationConfig {
    public int type;
    public int notificationId;
    public int importance;
}
