package base.modules.service;

import android.os.RemoteException;

import com.velmetor.fastcharger.charging.ChargeNotifications;

import base.modules.service.remote.IRemoteService;

/**
 * Served for IRemoteService through the registry lookup in ServiceImpl, which creates a new
 * instance per request.
 */
public class ChargeBinder extends IRemoteService.ServiceStub {
    @Override
    public void reset() throws RemoteException {
        ChargeNotifications.cancel();
    }
}
