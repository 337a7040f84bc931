/*
 * Exercises NotificationDataApi the way a caller in another process would. First it enables
 * NotificationMonitorService as a notification listener and gives it one active notification
 * through Robolectric's shadow. It then wraps the NotificationDataManager singleton's transact in
 * a plain Binder, so asInterface must hand back a marshalling proxy instead of the manager itself.
 * Every api call then crosses Parcels into the manager. The checks cover listing, counting, adding
 * and removing an ignored package, and removing a node, which must empty the listener's active
 * notifications.
 */
package com.velmetor.fastcharger.appcache;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.Settings;

import com.velmetor.fastcharger.features.notification.data.NotificationDataManager;
import com.velmetor.fastcharger.features.notification.data.NotificationMonitorService;
import com.velmetor.fastcharger.features.notification.data.NotificationNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNotificationListenerService;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** NotificationDataApi as a caller in another process sees it: every call marshalled. */
@RunWith(RobolectricTestRunner.class)
public class NotificationDataApiTest {

    @Test
    public void callsFromAnotherProcessGoThroughTheProxy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Puts the service's flattened component name into the enabled-listeners secure setting,
        // marking this listener as enabled.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationMonitorService.class).flattenToString());
        NotificationMonitorService listener = Robolectric.buildService(NotificationMonitorService.class).create().get();
        ShadowNotificationListenerService shadow = Shadow.extract(listener);
        // The single active notification, from package "com.example.remote" with id 5; the node
        // read back later is titled by that package name, not by the content title "Remote".
        shadow.addActiveNotification("com.example.remote", 5, new Notification.Builder(app, "c")
                .setSmallIcon(android.R.drawable.sym_def_app_icon).setContentTitle("Remote").build());

        // A binder from elsewhere: it has no local interface, so asInterface gives a proxy.
        final NotificationDataManager manager = NotificationDataManager.getInstance();
        // A plain Binder has no attached local interface, so asInterface cannot find one and wraps
        // it in a proxy; forwarding onTransact to manager.transact lets the proxy's parcels reach
        // the manager's own stub.
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return manager.transact(code, data, reply, flags);
            }
        };
        NotificationDataApi api = NotificationDataApi.NotificationDataStub.asInterface(remote);
        // Confirms the calls below go through the proxy, not straight to the manager.
        assertNotSame(manager, api);

        NotificationNode[] nodes = api.getNodes();
        assertEquals(1, nodes.length);
        // The node's title is the posting package name.
        assertEquals("com.example.remote", nodes[0].title.toString());
        assertEquals(1, api.getCount());

        // Adding returns true; the package must then show as blocked and appear in the array
        // returned by getWhitelist.
        assertTrue(api.addToIgnoreList("com.example.quiet"));
        assertTrue(api.isBlocked("com.example.quiet"));
        assertTrue(Arrays.asList(api.getWhitelist()).contains("com.example.quiet"));
        assertTrue(api.removeFromIgnoreList("com.example.quiet"));
        assertFalse(api.isBlocked("com.example.quiet"));

        // The node is parcelled back to the manager, and removing it must reach the listener,
        // leaving zero active notifications.
        api.removeNode(nodes[0]);
        assertEquals(0, listener.getActiveNotifications().length);
    }
}
