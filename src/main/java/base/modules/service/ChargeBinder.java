package base.modules.service;

import android.os.Binder;
import android.os.RemoteException;

import com.velmetor.fastcharger.charging.ChargeNotifications;

import app.device.util.DebugLog;
import base.modules.service.remote.IRemoteService;

/**
 * Served for IRemoteService through the registry lookup in ServiceImpl, which creates a new
 * instance per request.
 */
public class ChargeBinder extends IRemoteService.ServiceStub {
    /**
     * The client passes nothing to keep, so the registration is only logged with its process id.
     */
    @Override
    public void registerClient() throws RemoteException {
        DebugLog.info("ChargeBinder", "registerClient from pid " + Binder.getCallingPid());
    }

    @Override
    public void reset() throws RemoteException {
        ChargeNotifications.cancel();
    }
}
