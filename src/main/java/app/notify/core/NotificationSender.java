/*
 * Posts notifications described by a NotificationConfig and a NotificationContent. build turns the
 * pair into a Notification and, on API 26+, creates the config type's channel first. show posts
 * the result under config.notificationId, which replaces any earlier notification with that id.
 * One lazily created instance is shared. It reads the context and NotificationManager from
 * AppContext on every call, so AppContext must be initialised first.
 */
package app.notify.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.device.core.AppContext;

/**
 * Builds, shows and cancels the app's notifications, creating the channel of each config type on
 * API 26+.
 */
public class NotificationSender {

    private static final String CHANNEL_PREFIX = "notify_type_";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile NotificationSender instance;

    public static NotificationSender getInstance() {
        if (instance == null) {
            synchronized (NotificationSender.class) {
                if (instance == null) {
                    instance = new NotificationSender();
                }
            }
        }
        return instance;
    }

    private NotificationManager manager() {
        return (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void cancel(int notificationId) {
        manager().cancel(notificationId);
    }

    public Notification build(NotificationConfig config, NotificationContent content) {
        Context context = AppContext.getContext();
        // There is one channel per type; for example, type 2 gives the channel id notify_type_2.
        String channelId = CHANNEL_PREFIX + config.type;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    context.getString(com.pelvivel.fastcharger.pro.R.string.notify_channel_name), config.importance);
            // The channel is created again on every build. For an id that already exists, the
            // system keeps the channel's importance, so a later config.importance for that type
            // does not change it.
            manager().createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(content.smallIcon)
                .setContentTitle(content.title)
                .setContentText(content.content)
                .setTicker(content.ticker)
                .setAutoCancel(content.autoCancel)
                .setOngoing(content.ongoing)
                // IMPORTANCE_* 1..5 maps onto PRIORITY_* -2..2.
                .setPriority(config.importance - 3);
        if (content.intent != null) {
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            // From API 31 a PendingIntent must state whether it is mutable, and immutable is
            // chosen here.
            if (Build.VERSION.SDK_INT >= 31) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            // The notification id doubles as the request code, so each notification keeps its own
            // PendingIntent. FLAG_UPDATE_CURRENT replaces the extras when the same id is posted
            // again.
            builder.setContentIntent(PendingIntent.getActivity(context, config.notificationId, content.intent, flags));
        }
        return builder.build();
    }

    /** API 23+: posts the notification under config.notificationId. */
    public void show(NotificationConfig config, NotificationContent content) {
        manager().notify(config.notificationId, build(config, content));
    }

    /** Below API 23: same post; the compat builder handles the older fields. */
    public void showLegacy(NotificationConfig config, NotificationContent content) {
        show(config, content);
    }
}
