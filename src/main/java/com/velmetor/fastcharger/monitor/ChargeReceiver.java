/*
 * Handles battery, power and screen broadcasts by copying the battery readings into the shared
 * InfoManager singleton and driving the charge estimate, notification, charge recorder and
 * charging screen. On a battery change, onReceiveInternal stores level, status and temperature,
 * runs the estimator, stores the source and plug codes, and only then updates the mode, which
 * reads the stored plug code. Recorder and notification work is posted to WorkThread.
 * onReceiveBackground counts connects and logs analytics events for connect and disconnect. A
 * disconnect clears the remaining time and resets the estimator, so the next charge starts
 * sampling again.
 */
package com.velmetor.fastcharger.monitor;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quaroza.baselib.component.NBaseReceiver;
import com.quaroza.baselib.component.WorkThread;
import com.velmetor.fastcharger.battery.BatteryUtils;
import com.velmetor.fastcharger.battery.LockScreenUtils;
import com.velmetor.fastcharger.charging.ChargeNotifications;
import com.velmetor.fastcharger.features.history.ChargeRecorder;
import com.velmetor.fastcharger.features.detector.AutoChargingActivity;
import com.velmetor.fastcharger.features.main.LogActivity;
import com.velmetor.fastcharger.info.InfoManager;
import com.velmetor.fastcharger.preference.Preferences;
import com.velmetor.fastcharger.ui.ChargingActivity;
import com.pelvivel.fastcharger.pro.R;

import app.device.util.ActivityLauncher;
import app.device.util.DebugLog;
import app.device.util.FileLog;
import app.device.util.ToastUtils;

public class ChargeReceiver extends NBaseReceiver {

    /**
     * Assigned from FirebaseAnalytics.getInstance at each background callback before any event is
     * logged.
     */
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * On power loss, restarts ChargingActivity with the "Disable" extra, but only when the screen
     * saver is on and that activity is already showing.
     */
    private void showChargingActivityWithDisable(final Context context) {
        if (Preferences.AppPrefs.ChargePrefs.isScreenSaverEnabled()) {
            if (ChargingActivity.isShowing) {
                Intent intent = new Intent(context, ChargingActivity.class);
                intent.putExtra("Disable", true);
                ActivityLauncher.startActivity(context, intent);
            }
        }
    }

    /**
     * Skipped while AutoChargingActivity is showing, so two charging screens do not stack;
     * NEW_TASK lets the start work from a receiver context.
     */
    private void showChargingActivity(final Context context) {
        if (Preferences.AppPrefs.ChargePrefs.isScreenSaverEnabled()) {
            if (AutoChargingActivity.isShowing) {
                return;
            }
            Intent intent = new Intent(context, ChargingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            ActivityLauncher.startActivity(context, intent);
        }
    }

    /**
     * Maps battery status to InfoManager source codes: charging 1, discharging 2, full 3, not
     * charging or unknown 4. Any other value leaves the stored code unchanged. The screen-on and
     * screen-off branches test for code 2.
     */
    private void updateSourceType(int status) {
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                InfoManager.getInstance().setSourceType(1);
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                InfoManager.getInstance().setSourceType(2);
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                InfoManager.getInstance().setSourceType(3);
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                InfoManager.getInstance().setSourceType(4);
                break;
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                InfoManager.getInstance().setSourceType(4);
                break;
            default:
                break;
        }
    }

    /**
     * Any value other than the three plug constants, including 0 for unplugged, stores 0.
     */
    private void updatePlugType(Context context, int plugType) {
        switch (plugType) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                InfoManager.getInstance().setPlugType(InfoManager.PLUG_SOURCE_AC);
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                InfoManager.getInstance().setPlugType(InfoManager.PLUG_SOURCE_USB);
                break;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                InfoManager.getInstance().setPlugType(InfoManager.PLUG_SOURCE_WIRELESS);
                break;
            default:
                InfoManager.getInstance().setPlugType(0);
                break;
        }
    }

    @Override
    public void onReceiveInternal(final Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();

        if (action == null) {
            return;
        }

        DebugLog.error("Test", "onReceive receiver : " + action);
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            final int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // For example, level 45 with scale 50 gives 90. EXTRA_SCALE must not be 0; the default
            // of 100 applies only when the extra is missing.
            // Final because the Runnable posted below reads it.
            final int percentage = (level * 100) / (scale);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            int plugType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);

            // The counter and the battery level both receive the same computed percentage.
            InfoManager.getInstance().setCounter(percentage);
            InfoManager.getInstance().setBatteryLevel(percentage);
            InfoManager.getInstance().setStatus(status);
            InfoManager.getInstance().setTemp(temperature);

            // Only charging broadcasts refresh the remaining time; other statuses leave the last
            // value until a disconnect sets it to 0.
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                InfoManager.getInstance().setRemainingMinutes(ChargeEstimator
                        .estimateRemainingTime(status, percentage, level, scale, plugType));
            }

            updateSourceType(status);

            // Must run before updateStateOnBatteryChange, which reads the plug code stored here
            // and not the intent's value.
            updatePlugType(context, plugType);

            ChargeEstimator.updateStateOnBatteryChange();

            // On the work thread this starts a recorder session if charging, pauses it at exactly
            // 100 percent, and refreshes the notification.
            WorkThread.post(new Runnable() {
                @Override
                public void run() {
                    ChargeRecorder.getInstance().startIfCharging();
                    if (percentage == 100) {
                        ChargeRecorder.getInstance().pauseSession();
                    }
                    ChargeNotifications.update();
                }
            });

            // Called last, once every InfoManager field above has been set for this broadcast.
            InfoManager.getInstance().notifyUpdate();
        } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
            // This branch reads nothing from the intent, so the mode and the toast choice below
            // rely on the plug code stored by the latest battery-change broadcast.
            ChargeEstimator.updateStateOnConnect();

            if (InfoManager.getInstance().getPlugType() == InfoManager.PLUG_SOURCE_USB) {
                // Every power toast in this branch is skipped on API 25 (N_MR1).
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
                    ToastUtils
                            .showToast(context.getString(R.string.charging_low_power_toast));
                }
            } else if (InfoManager.getInstance().getPlugType() == InfoManager.PLUG_SOURCE_AC) {
                // For AC, the toast follows the same BatteryUtils.isCharging test that
                // updateStateOnConnect uses for chargers that are not high power.
                if (BatteryUtils.isCharging()) {
                    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
                        ToastUtils
                                .showToast(context.getString(R.string.charging_fast_power_toast));
                    }
                } else {
                    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
                        ToastUtils
                                .showToast(context.getString(R.string.charging_normal_power_toast));
                    }
                }
            } else if (InfoManager.getInstance().getPlugType() == InfoManager.PLUG_SOURCE_WIRELESS) {
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
                    ToastUtils
                            .showToast(context.getString(R.string.charging_wireless_power_toast));
                }
            } else {
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
                    ToastUtils
                            .showToast(context.getString(R.string.charging_normal_power_toast));
                }
            }

            // Logs when file logging is enabled, refreshes the notification and opens a new
            // recorder session.
            WorkThread.post(new Runnable() {
                @Override
                public void run() {
                    if (LogActivity.logEnabled) {
                        FileLog.writeLog("power connected");
                    }

                    ChargeNotifications.update();

                    ChargeRecorder.getInstance().startSession();
                }
            });

            // On connect, the charging screen is shown only while the keyguard is in restricted
            // mode.
            if (LockScreenUtils.isInKeyguardRestrictedMode(context)) {
                showChargingActivity(context);
            }

            InfoManager.getInstance().notifyStop();
        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
            // Runs the same mode logic as on connect, again using the plug code stored by the last
            // battery change.
            ChargeEstimator.updateStateOnConnect();

            // Cancels the notification and ends the recorder session on the work thread.
            WorkThread.post(new Runnable() {
                @Override
                public void run() {
                    if (LogActivity.logEnabled) {
                        FileLog.writeLog("power disconnected");
                    }

                    ChargeNotifications.cancel();

                    ChargeRecorder.getInstance().endSession();
                }
            });

            showChargingActivityWithDisable(context);

            InfoManager.getInstance().notifyStart();

            // Together with resetEstimate, which sets lastLevel back to -1, this makes the next
            // charging battery change seed a new estimate.
            InfoManager.getInstance().setRemainingMinutes(0);
            ChargeEstimator.resetEstimate();
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            // Source type 2 means discharging (see updateSourceType); any other stored status,
            // including full or unknown, tries to show the charging screen, subject to its own
            // checks.
            if (InfoManager.getInstance().getSourceType() != 2) {
                showChargingActivity(context);
            } else {
                ChargeNotifications.cancel();
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            if (InfoManager.getInstance().getSourceType() != 2) {
                showChargingActivity(context);
            }
        }
    }

    @Override
    public void onReceiveBackground(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();

        if (action == null) {
            return;
        }
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);

        // Counts each connect and logs a charge_action event with the stored plug code as
        // charge_source.
        if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
            Preferences.AppPrefs.ChargingCountPrefs.incrementChargingCount();

            Bundle bundle = new Bundle();
            bundle.putString("action_type", "power_on");
            bundle.putInt("charge_source", InfoManager.getInstance().getPlugType());
            firebaseAnalytics.logEvent("charge_action", bundle);

            // Any exception from reading the level is swallowed, so the count and event above
            // still stand; the toast shows at 98 percent or more.
            try {
                int percent = BatteryUtils.getBatteryLevel();
                if (percent >= 98) {
                    ToastUtils.showToast(context.getString(R.string.main_charge_left_time_nearly_fully));
                }
            } catch (Exception e) {

            }
        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
            // The disconnect event carries only the action type, with no charge_source.
            Bundle bundle = new Bundle();
            bundle.putString("action_type", "power_off");
            firebaseAnalytics.logEvent("charge_action", bundle);

        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {

        }
    }

}
