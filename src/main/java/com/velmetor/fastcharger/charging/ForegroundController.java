/*
 * Holds the running ChargeService as a lazily created process-wide singleton and moves it into or
 * out of the foreground state. startForeground builds its notification through
 * ChargeNotifications. Both start and stop do nothing, apart from a warning log, until
 * setChargeService has supplied a service.
 */
package com.velmetor.fastcharger.charging;

import android.app.Notification;
import android.os.Build;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.velmetor.fastcharger.monitor.ChargeService;

import app.device.util.DebugLog;

public class ForegroundController {

    private static ForegroundController instance;

    public static ForegroundController getInstance() {
        if (instance == null) {
            synchronized (ForegroundController.class) {
                if (instance == null) {
                    instance = new ForegroundController();
                }
            }
        }

        return instance;
    }

    /**
     * Null until setChargeService is called, and can be set back to null by passing null.
     */
    private ChargeService chargeService;

    public void stopForeground() {
        if (chargeService == null) {
            DebugLog.warn("ForegroundController", "mChargeService is null");
            return;
        }

        // Passing true also removes the foreground notification along with leaving the foreground
        // state.
        chargeService.stopForeground(true);
    }

    public void setChargeService(ChargeService service) {
        this.chargeService = service;
    }

    public void startForeground() {
        if (chargeService == null) {
            DebugLog.warn("ForegroundController", "mChargeService is null");
            return;
        }

        Notification notification = null;
        // A failure while building is caught, leaves notification null, and ends in the warning
        // branch below.
        try {
            notification = ChargeNotifications.buildChargingNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (notification != null) {
            try {
                // The service is put into the foreground only below API 31. On API 31 and above
                // the notification is built but startForeground is not called here.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    chargeService.startForeground(ChargeNotifications.FOREGROUND_NOTIFICATION_ID, notification);
                    DebugLog.info("ForegroundController", "startForeground");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Start failures are reported to Crashlytics as well as printed, and are not
                // rethrown.
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        } else {
            DebugLog.warn("ForegroundController", "notification is null");
        }
    }

}
