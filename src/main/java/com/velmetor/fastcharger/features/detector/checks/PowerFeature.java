package com.velmetor.fastcharger.features.detector.checks;

import android.app.Activity;
import android.os.BatteryManager;

import com.pelvivel.fastcharger.pro.R;

import app.device.core.AppContext;
import app.device.util.BatteryTemperature;
import app.device.util.ToastUtils;

/**
 * Reports enabled when the charge type reads USB. The user gets a text suggestion instead of a
 * settings screen.
 */
public class PowerFeature extends DetectItem {
    public PowerFeature() {
        super(11, 2, 100);
        this.title = AppContext.getContext().getString(R.string.feature_detect_power);
        this.description = AppContext.getContext().getString(R.string.feature_detect_power_desc);
        this.iconRes = R.string.iconfont_sm_usb_debug_warn;
    }
    @Override
    public void updateState() {
        int chargeType = BatteryTemperature.getChargeType();
        this.enabled = chargeType == BatteryManager.BATTERY_PLUGGED_USB;
    }

    @Override
    public boolean isFixable() {
        return false;
    }

    @Override
    public void openSettings(Activity activity) {
        // Refreshes enabled before the toast, so the item reflects the current charge type after
        // the user taps it.
        updateState();
        // Show the suggested solution as a toast
        ToastUtils.showToast(AppContext.getContext().getString(R.string.feature_detect_power_solution));
    }
}
