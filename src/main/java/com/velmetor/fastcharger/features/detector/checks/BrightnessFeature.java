/*
 * Counts automatic brightness being off as this check being enabled, and opens the display
 * settings screen for the user to change it.
 */
package com.velmetor.fastcharger.features.detector.checks;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.pelvivel.fastcharger.pro.R;

import app.device.core.AppContext;
import app.device.util.ActivityLauncher;

public class BrightnessFeature extends DetectItem {
    public BrightnessFeature() {
        super(14, 2, 50);
        this.title = AppContext.getContext().getString(R.string.feature_detect_brightness);
        this.description = AppContext.getContext().getString(R.string.feature_detect_brightness_desc);
    }
    /**
     * A missing brightness mode reads as 0, which is not the automatic value, so updateState then
     * reports enabled.
     */
    private boolean isAutoBrightnessOn() {
        return Settings.System.getInt(AppContext.getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    private boolean isBrightnessHigh() {
        int brightness = 0; // default value
        try {
            brightness = Settings.System.getInt(AppContext.getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return brightness > 125;
    }

    @Override
    public void updateState() {
        // Only the brightness mode decides the result; the brightness level plays no part.
        this.enabled = !isAutoBrightnessOn();
    }

    @Override
    public boolean isFixable() {
        return false;
    }

    @Override
    public void openSettings(Activity activity) {
        // The display settings are launched through AppContext's context, and the activity
        // argument is ignored.
        Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
        ActivityLauncher.startActivitySafely(AppContext.getContext(), intent);
    }
}
