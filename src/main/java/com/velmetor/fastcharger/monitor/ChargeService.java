/*
 * Android service that registers itself with ForegroundController on create and on each start;
 * each start also asks the controller to go foreground. Binding returns a new ServiceImpl. The
 * charge notification is cancelled when the service is destroyed or its task is removed.
 */
package com.velmetor.fastcharger.monitor;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.velmetor.fastcharger.charging.ChargeNotifications;
import com.velmetor.fastcharger.charging.ForegroundController;

import app.device.util.DebugLog;
import base.modules.service.ServiceImpl;

public class ChargeService extends Service {

	public ChargeService() {
		DebugLog.debug("ChargeService", "ChargeService init");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new ServiceImpl();
	}

	@Override
	public void onCreate() {
		DebugLog.debug("ChargeService", "onCreate");

		ForegroundController.getInstance().setChargeService(this);

		super.onCreate();
	}

	@Override
	public void onDestroy() {
	    super.onDestroy();
        ChargeNotifications.cancel();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		DebugLog.debug("ChargeService", "onStartCommand");

		// Registered again here, so the controller holds this instance before startForeground
		// runs.
		ForegroundController.getInstance().setChargeService(this);
		ForegroundController.getInstance().startForeground();

		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        ChargeNotifications.cancel();
    }

}
