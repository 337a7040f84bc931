/*
 * Serves binders by interface name. getService looks the requested name up in a static registry
 * filled once at class load. It returns the shared NotificationDataManager instance or a new
 * instance of the mapped class, and null when the name is unknown or creation fails.
 */
package base.modules.service;

import android.os.IBinder;
import android.os.RemoteException;

import com.velmetor.fastcharger.appcache.NotificationDataApi;
import com.velmetor.fastcharger.features.notification.data.NotificationDataManager;

import base.modules.service.remote.IRemoteService;
import androidx.collection.ArrayMap;

import java.util.Map;

public class ServiceImpl extends IPCBinder.Stub {
    // Interface name -> class that serves it
    private static Map<String, Class<?>> serviceRegistry = new ArrayMap<>();

    static {
        serviceRegistry.put(NotificationDataApi.class.getName(), NotificationDataManager.class);
        serviceRegistry.put(IRemoteService.class.getName(), ChargeBinder.class);
    }

    @Override
    public IBinder getService(String type) throws RemoteException {
        // Keys are fully qualified interface class names. For example,
        // IRemoteService.class.getName() maps to ChargeBinder.
        Class<?> impl = serviceRegistry.get(type);
        IBinder binder = null;
        if (impl != null) {
            try {
                // The notification data manager is a shared instance; other binders are created per request
                if (impl == NotificationDataManager.class) {
                    binder = NotificationDataManager.getInstance();
                } else {
                    // newInstance needs an accessible no-argument constructor, and the cast
                    // requires every registered class to be an IBinder.
                    binder = (IBinder) impl.newInstance();
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
                binder = null;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                binder = null;
            }
        }
        return binder;
    }
}
