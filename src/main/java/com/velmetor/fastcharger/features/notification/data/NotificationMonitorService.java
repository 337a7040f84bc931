/*
 * Listens for posted and removed status-bar notifications and hands each event to the
 * NotificationDataManager singleton through WorkThread.post. In onCreate it builds a DataCatcher
 * and registers it with the manager. Through that catcher the manager can cancel one notification,
 * cancel all of them or read the active set, using this listener's own methods. The registration
 * is repeated in onStartCommand and on every post, and it is cleared to null in onDestroy. When
 * the listener disconnects, it asks for a rebind on API 24 and later. On releases above API 26 it
 * also ends its own process.
 */
package com.velmetor.fastcharger.features.notification.data;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import app.device.util.DebugLog;

import com.quaroza.baselib.component.WorkThread;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotificationMonitorService extends NotificationListenerService {

    public static boolean running = false;
    NotificationDataManager.DataCatcher dataCatcher;

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {

        // Returning here skips super.onCreate as well as building and registering the catcher.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;

        DebugLog.info("NotificationMonitorService", "onCreate()!!!!!!!!!!!!!!!!! " + this);
        running = false;
        dataCatcher = new NotificationDataManager.DataCatcher() {
            @Override
            public void removeNotification(String key, String pkgName, int id, String tag) {

                try {
                    // The key-based cancelNotification exists only from Lollipop, so older
                    // releases cancel by package, tag and id.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        NotificationMonitorService.this.cancelNotification(pkgName, tag, id);
                    } else {
                        NotificationMonitorService.this.cancelNotification(key);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public StatusBarNotification[] getActiveNotifications() {
                return NotificationMonitorService.this.getActiveNotifications();
            }

            @Override
            public void cancelAllNotifications() {
                NotificationMonitorService.this.cancelAllNotifications();
            }
        };
        NotificationDataManager.getInstance().setDataCatcher(dataCatcher);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager no longer holds this service's catcher after destruction.
        NotificationDataManager.getInstance().setDataCatcher(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationDataManager.getInstance().setDataCatcher(dataCatcher);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public StatusBarNotification[] getActiveNotifications() {
        return super.getActiveNotifications();
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        DebugLog.debug("Notification", "onListenerConnected");
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        DebugLog.debug("Notification", "onListenerDisconnected");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationListenerService.requestRebind(
                    new ComponentName(this, NotificationMonitorService.class));
        }
        // The check is strictly above O, so API 26 itself only rebinds. On newer releases the kill
        // runs after the rebind request has been issued.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public void onListenerHintsChanged(int hints) {
        super.onListenerHintsChanged(hints);
        DebugLog.debug("Notification", "onListenerHintsChanged " + hints);
    }

    @Override
    public void onNotificationPosted(final StatusBarNotification notification) {

        // Refreshes the registration on every post. dataCatcher is null when onCreate returned
        // early below KitKat.
        if(dataCatcher != null){
            NotificationDataManager.getInstance().setDataCatcher(dataCatcher);
        }
        // The notification is captured as a final variable so the Runnable can pass it to the
        // manager later.
        WorkThread.post(new Runnable() {
        @Override
        public void run() {
            NotificationDataManager.getInstance().onNotificationPosted(notification);
        }
    });
    }

    @Override
    public void onNotificationRemoved(final StatusBarNotification notification) {
        WorkThread.post(new Runnable() {
            @Override
            public void run() {
                NotificationDataManager.getInstance().onNotificationRemoved(notification);
            }
        });
    }
}
