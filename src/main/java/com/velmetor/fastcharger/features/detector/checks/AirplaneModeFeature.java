/*
 * Treats a device whose airplane mode is off as having this check enabled, and sends the user to
 * the system airplane mode screen to change it.
 */
package com.velmetor.fastcharger.features.detector.checks;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.pelvivel.fastcharger.pro.R;

import app.device.core.AppContext;
import app.device.util.ActivityLauncher;

public class AirplaneModeFeature extends DetectItem {
    public AirplaneModeFeature() {
        super(5, 1, 5);
        this.title = AppContext.getContext().getString(R.string.feature_detect_airplane);
        this.description = AppContext.getContext().getString(R.string.feature_detect_airplane_desc);
        this.iconRes = R.string.iconfont_sm_antitheftalarm_mode_airplane;
    }
    /**
     * Reads the airplane mode flag with a default of 0, so a missing value counts as off and
     * updateState then reports enabled.
     */
    private boolean isAirplaneModeOn() {
        return Settings.System.getInt(AppContext.getContext().getApplicationContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
    }

    @Override
    public void updateState() {
        this.enabled = !isAirplaneModeOn();
    }

    @Override
    public boolean isFixable() {
        return false;
    }

    /**
     * The activity argument is not used; the launch goes through AppContext's context.
     */
    @Override
    public void openSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
        ActivityLauncher.startActivitySafely(AppContext.getContext(), intent);
    }
}
