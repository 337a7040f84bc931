/*
 * Checks that ChargeService, built by Robolectric and given to bindService for its component, can
 * be reached through ChargeServiceConnector by the interface's class name. It also checks that an
 * unknown name ends in onUnavailable. The test first takes the binder in-process and gets the
 * service's own ChargeBinder back. It then wraps the same binder so that asInterface must build a
 * proxy, which sends each call through Parcel marshalling and onTransact. A call to reset made
 * that way must cancel notification 1000.
 */
package base.modules.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.velmetor.fastcharger.monitor.ChargeService;
import com.pelvivel.fastcharger.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import base.modules.service.remote.IRemoteService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A client binds ChargeService through ChargeServiceConnector and asks for IRemoteService by
 * name, as MainFragment does.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeServiceConnectorChargingProcessTest {

    @Test
    public void connectorReachesRemoteServiceOrReportsUnavailable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ChargeService.class);
        IBinder serviceBinder = Robolectric.buildService(ChargeService.class, intent).create().get().onBind(intent);
        // Robolectric's bindService hands back no binder unless one is registered for the
        // component, so the service's own onBind result is registered here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ChargeService.class), serviceBinder);

        Callback found = new Callback();
        ChargeServiceConnector connector = new ChargeServiceConnector();
        connector.connect(IRemoteService.class.getName(), found);
        // The connection result is delivered through the main looper, so the looper has to run
        // before the callback holds a binder.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(found.binder);
        IRemoteService local = IRemoteService.ServiceStub.asInterface(found.binder);
        // The binder comes from the same process, so asInterface finds the local interface and
        // returns the service object itself, with no marshalling.
        assertTrue(local instanceof ChargeBinder);
        local.registerClient();

        // Through the Proxy and onTransact, as from the main process: reset cancels notification 1000.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted first so that its removal by reset can be seen; a small icon
        // is set on it.
        manager.notify(1000, new Notification.Builder(app, "test").setSmallIcon(R.drawable.app_icon).build());
        assertNotNull(shadowOf(manager).getNotification(1000));
        final IBinder remote = found.binder;
        // This Binder has no local interface attached, so asInterface returns a proxy around it.
        // Each proxy call is parcelled and passed on to the real binder's transact.
        IRemoteService proxy = IRemoteService.ServiceStub.asInterface(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return remote.transact(code, data, reply, flags);
            }
        });
        assertTrue(!(proxy instanceof ChargeBinder));
        proxy.registerClient();
        proxy.reset();
        assertNull(shadowOf(manager).getNotification(1000));
        connector.disconnect();

        Callback unknown = new Callback();
        // No service answers this name, so the connector must report it unavailable instead of
        // binding.
        new ChargeServiceConnector().connect("no.such.Service", unknown);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(unknown.binder);
        // The count must be exactly 1: one failure and one callback, never repeated after the
        // looper runs.
        assertEquals(1, unknown.unavailable);
    }

    /**
     * Keeps the last binder it was given and counts the unavailable callbacks; disconnects are
     * ignored.
     */
    private static class Callback implements ChargeServiceConnector.ConnectCallback {
        IBinder binder;
        int unavailable;

        @Override
        public void onUnavailable() {
            unavailable++;
        }

        @Override
        public void onConnected(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public void onDisconnected(ComponentName name) {
        }
    }
}
