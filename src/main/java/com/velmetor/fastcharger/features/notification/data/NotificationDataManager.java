/*
 * Serves the notification data API as a lazily created singleton that reads live notifications
 * from a DataCatcher supplied through setDataCatcher. getCount, getNodes and refresh pass each
 * active notification through NotificationFilter and then the LockedNotificationStore lock list
 * before counting, returning or cancelling it. The ignore-list calls go straight to
 * LockedNotificationStore. While no catcher is set, restartListenerService asks the system on a
 * worker thread to rebind NotificationMonitorService. Results over 50 nodes are pushed in batches
 * to the callback from registerListener, and getNodes then returns null.
 */
package com.velmetor.fastcharger.features.notification.data;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.service.notification.StatusBarNotification;

import com.quaroza.baselib.component.AppLabelCache;
import com.quaroza.baselib.component.WorkThread;
import com.velmetor.fastcharger.features.notification.ui.NotificationFilter;
import com.velmetor.fastcharger.features.notification.ui.NotificationListenerChecker;
import com.velmetor.fastcharger.appcache.NotificationDataApi;
import com.velmetor.fastcharger.notification.db.LockedNotificationStore;
import com.velmetor.fastcharger.notification.cache.LockedEntry;

import app.device.core.AppContext;

import app.device.util.DebugLog;

import java.util.ArrayList;

@TargetApi(19)
public class NotificationDataManager extends NotificationDataApi.NotificationDataStub {

    /**
     * Shared instance, created on the first getInstance call and never replaced afterwards.
     */
    private static NotificationDataManager instance;
    /**
     * Source of active notifications; null until setDataCatcher runs, and every read path then
     * treats it as having no data.
     */
    private DataCatcher dataCatcher;
    /**
     * Receives getNodes results in batches when there are more than 50 nodes; only the most
     * recently registered callback is kept.
     */
    private NotificationCallback listener;

    private NotificationDataManager() {
    }

    public static NotificationDataManager getInstance() {
        if (instance == null) {
            synchronized (NotificationDataManager.class) {
                // Checked again under the class lock so two threads racing on the first call
                // create only one instance.
                if (instance == null) {
                    instance = new NotificationDataManager();
                }
            }
        }
        return instance;
    }

    // Returns 1 as soon as one active notification is found that is neither filtered nor ignored.
    @Override
    public int getCount() throws RemoteException {
        // Runs even when a catcher exists, because restartListenerService itself acts only while
        // the catcher is null.
        restartListenerService();
        try {
            if (dataCatcher != null) {
                StatusBarNotification[] activeNotifications = dataCatcher.getActiveNotifications();
                if (activeNotifications != null) {
                    for (int i = 0; i < activeNotifications.length; i++) {
                        StatusBarNotification activeNotification = activeNotifications[i];
                        // Null entries and entries without a Notification object are skipped
                        // before any filtering.
                        if (activeNotification != null
                                && activeNotification.getNotification() != null
                                && !NotificationFilter.shouldIgnore(activeNotification)) {
                            if (!LockedNotificationStore.getInstance()
                                    .isLocked(activeNotification.getPackageName())) {
                                return 1;
                            }
                            // Reached only for a notification that passed the filter but whose
                            // package is locked; it is logged and the scan moves on.
                            DebugLog.e("NotificationX",
                                    "App in ignore list " + AppLabelCache.getInstance()
                                            .getLabel(activeNotification.getPackageName()));
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // Also returned for a null catcher, a null array or a swallowed exception, so the result
        // is always 0 or 1 and never a total.
        return 0;
    }

    @Override
    public void clearCache() throws RemoteException {
    }

    /**
     * Empty hooks: nothing is stored per event, because every read asks the catcher for its
     * current notifications.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void onNotificationPosted(StatusBarNotification sbn) {

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public NotificationNode[] getNodes() throws RemoteException {
        // Below API 19 this returns null rather than an empty array.
        if (Build.VERSION.SDK_INT < 19) return null;
        try {
            ArrayList<NotificationNode> nodeList = new ArrayList<>();
            if (dataCatcher != null) {
                DebugLog.d("NotificationX", "Notification scan now");
                StatusBarNotification[] activeNotifications = dataCatcher.getActiveNotifications();
                if (activeNotifications != null) {
                    DebugLog.d("NotificationX", "Notification size = " + activeNotifications.length);
                    for (int i = 0; i < activeNotifications.length; i++) {
                        StatusBarNotification activeNotification = activeNotifications[i];
                        if (activeNotification != null
                                && activeNotification.getNotification() != null) {
                            // The same two rules as getCount apply: filtered notifications are
                            // dropped first, then those from locked packages.
                            if (NotificationFilter.shouldIgnore(activeNotification)) continue;
                            String pkg = activeNotification.getPackageName();
                            LockedNotificationStore store = LockedNotificationStore.getInstance();
                            if (store.isLocked(pkg)) {
                                DebugLog.e("NotificationX",
                                        "App in ignore list " + AppLabelCache.getInstance()
                                                .getLabel(activeNotification.getPackageName()));
                                continue;
                            }
                            NotificationNode node = new NotificationNode(activeNotification);
                            nodeList.add(node);
                        }
                    }
                }
            } else {
                DebugLog.w("Notification", "mDataCatcher is null, try again next time");
                // With no catcher the list stays empty, so the caller gets a zero-length array and
                // a rebind is requested for next time.
                restartListenerService();
            }
            synchronized (nodeList) {
                ArrayList<NotificationNode> temp;
                // Too many nodes for one return value: hand them to the listener in batches of 50.
                if (nodeList.size() > 50) {
                    temp = new ArrayList<>();
                    // Example: 120 nodes send batches of 50 and 50 inside the loop, then the last
                    // 20 after it. With no listener nothing is sent, yet null is still returned.
                    for (int i = 0; i < nodeList.size(); i++) {
                        temp.add(nodeList.get(i));
                        if (temp.size() >= 50 && listener != null) {
                            try {
                                // A copy is sent because temp is cleared and reused right after
                                // the call.
                                ArrayList<NotificationNode> batch = new ArrayList<>(temp);
                                listener.onNotificationsUpdated(batch);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            temp.clear();
                        }
                    }
                    if (temp.size() > 0 && listener != null) {
                        try {
                            ArrayList<NotificationNode> batch = new ArrayList<>(temp);
                            listener.onNotificationsUpdated(batch);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        temp.clear();
                    }
                    DebugLog.d("Notification", "Too many nodes, batch transfer " + nodeList.size());
                    // Callers get this same null for API below 19 and for swallowed exceptions, so
                    // null alone does not show that batches were delivered.
                    return null;
                }
                // 50 or fewer nodes, including none, come back directly as an array.
                return nodeList.toArray(new NotificationNode[nodeList.size()]);
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void registerListener(NotificationCallback callback) throws RemoteException {
        // Replaces any earlier callback; passing null means later oversize results are dropped.
        this.listener = callback;
    }

    @Override
    public boolean addToIgnoreList(String pkg) throws RemoteException {
        // Locks the package with a LockedEntry stamped with the current time; the result is
        // whatever addEntry reports.
        LockedNotificationStore store = LockedNotificationStore.getInstance();
        return store.addEntry(new LockedEntry(pkg, "",
                0, System.currentTimeMillis()));
    }

    @Override
    public boolean isBlocked(String pkg) throws RemoteException {
        // This is the same lock check that hides a package's notifications in getCount, getNodes
        // and refresh.
        return LockedNotificationStore.getInstance().isLocked(pkg);
    }

    /**
     * The latest catcher wins, so a recreated listener replaces the old one; null clears it.
     */
    public void setDataCatcher(DataCatcher dataCatcher) {
        this.dataCatcher = dataCatcher;
    }

    @Override
    public boolean removeFromIgnoreList(String pkg) throws RemoteException {
        // Undoes addToIgnoreList; the result comes from unlock.
        return LockedNotificationStore.getInstance().unlock(pkg);
    }

    public void restartListenerService() {
        if (Build.VERSION.SDK_INT < 19) return;
        // Only a missing catcher triggers a rebind, so calling this often while a catcher is set
        // costs nothing.
        if (dataCatcher == null) {
            // The package-manager calls run on WorkThread instead of the caller's thread.
            WorkThread.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Does nothing unless the listener-access check passes.
                        if (!NotificationListenerChecker.isEnabled(AppContext.get())) {
                            return;
                        }
                        // The flag is set before the toggle, so repeated calls while the catcher
                        // is still null toggle the component only once; this method never clears
                        // it.
                        if (NotificationMonitorService.running) return;
                        NotificationMonitorService.running = true;
                        // Toggling the component makes the system rebind the listener service.
                        ComponentName componentName = new ComponentName(AppContext.get(),
                                NotificationMonitorService.class);
                        // The component is disabled and then set back to its default state;
                        // DONT_KILL_APP keeps this app's process alive through both changes.
                        AppContext.get().getPackageManager().setComponentEnabledSetting(componentName,
                                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                PackageManager.DONT_KILL_APP);
                        AppContext.get().getPackageManager().setComponentEnabledSetting(componentName,
                                PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                                PackageManager.DONT_KILL_APP);
                        DebugLog.d("Notification", "restart service");
                    } catch (Exception e) {
                        // Failures are only printed, and no retry is scheduled.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void refresh() throws RemoteException {
        // Despite its name, this cancels every active notification that getNodes would return, by
        // rebuilding each as a node and passing it to removeNode. Exceptions are not caught here.
        restartListenerService();
        if (dataCatcher != null) {
            StatusBarNotification[] activeNotifications = dataCatcher.getActiveNotifications();
            // A null array simply ends the call.
            if (activeNotifications == null) return;
            for (int i = 0; i < activeNotifications.length; i++) {
                StatusBarNotification activeNotification = activeNotifications[i];
                if (activeNotification != null && activeNotification.getNotification() != null) {
                    if (NotificationFilter.shouldIgnore(activeNotification)) continue;
                    String pkg = activeNotification.getPackageName();
                    LockedNotificationStore store = LockedNotificationStore.getInstance();
                    if (store.isLocked(pkg)) continue;
                    NotificationNode node = new NotificationNode(activeNotification);
                    // Each call here also runs restartListenerService and catches its own errors,
                    // so one failed cancel does not stop the rest.
                    removeNode(node);
                }
            }
        }
    }

    @Override
    public void removeNode(NotificationNode node) throws RemoteException {
        restartListenerService();
        try {
            if (dataCatcher != null) {
                DebugLog.d("Notification", "Cancel " + node.title
                        + " " + node.priority);
                // The arguments follow NotificationNodeFiller's mapping: summary holds the key,
                // title the package, priority the id and bigText the tag. String.valueOf turns a
                // null tag into the text "null".
                dataCatcher.removeNotification(String.valueOf(node.summary),
                        String.valueOf(node.title),
                        node.priority,
                        String.valueOf(node.bigText));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public String[] getWhitelist() throws RemoteException {
        // Despite the name, this returns the locked, or ignored, package names.
        ArrayList<LockedEntry> locked = LockedNotificationStore.getInstance().queryEntries();
        if (locked != null && locked.size() > 0) {
            String output[] = new String[locked.size()];
            for (int i = 0; i < locked.size(); i++) {
                LockedEntry entry = locked.get(i);
                // A null entry leaves a null slot at its index, so the array length always equals
                // the query size.
                if (entry != null) {
                    output[i] = entry.pkg;
                }
            }
            return output;
        }
        // A null or empty query gives a zero-length array, never null.
        return new String[0];
    }

    @Override
    public IBinder asBinder() {
        // Returns the stub's own binder unchanged.
        return super.asBinder();
    }

    /**
     * Source of live notifications, set through setDataCatcher.
     */
    interface DataCatcher {
        void cancelAllNotifications();

        StatusBarNotification[] getActiveNotifications();

        /**
         * removeNode passes the node's key, package, id and tag in that order.
         */
        void removeNotification(String key, String pkgName, int id, String tag);
    }
}
