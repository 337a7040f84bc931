/*
 * Binds to ChargeService and, once connected, asks the returned IPCBinder for a named sub-service
 * binder, reporting the outcome through ConnectCallback. connect must run before disconnect. The
 * ServiceConnection created in connect is kept so that disconnect can pass that same object to
 * unbindService, and bound records whether bindService succeeded.
 */
package base.modules.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.velmetor.fastcharger.monitor.ChargeService;

import app.device.core.AppContext;

public class ChargeServiceConnector {
    private IPCBinder service;
    private ServiceConnection connection;
    private boolean bound;

    /**
     * Results reach the callback later, from onServiceConnected, not from this call.
     */
    public void connect(final String serviceName, final ConnectCallback callback) {
        Intent intent = new Intent();
        intent.setClass(AppContext.getContext(), ChargeService.class);
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IPCBinder.Stub.asInterface(binder);
                // With a null callback nothing is queried. A null IPCBinder likewise skips every
                // callback.
                if (callback != null && service != null) {
                    try {
                        IBinder value = service.getService(serviceName);
                        if (value != null) {
                            callback.onConnected(value);
                        } else {
                            callback.onUnavailable();
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        callback.onUnavailable();
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                if (callback != null) {
                    callback.onDisconnected(name);
                }
            }
        };
        // BIND_AUTO_CREATE starts the service if it is not running. The returned flag decides
        // whether disconnect calls unbindService.
        bound = AppContext.getContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void disconnect() {
        if (bound) {
            AppContext.getContext().unbindService(connection);
        }
    }

    public interface ConnectCallback {
        void onUnavailable();
        void onConnected(IBinder binder);
        void onDisconnected(ComponentName name);
    }
}
