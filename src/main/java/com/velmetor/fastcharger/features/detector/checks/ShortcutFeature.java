/*
 * Treats the check as enabled until the app records that its pinned shortcut was created, and
 * creates that shortcut when asked instead of opening a settings screen.
 */
package com.velmetor.fastcharger.features.detector.checks;

import android.app.Activity;

import com.pelvivel.fastcharger.pro.R;

import app.device.core.AppContext;
import com.velmetor.fastcharger.shortcut.ShortcutBuilder;
import com.velmetor.fastcharger.preference.Preferences.AppPrefs.ShortcutUpdatePrefs;

public class ShortcutFeature extends DetectItem {
    public ShortcutFeature() {
        super(15, 2, 1);
        this.title = AppContext.getContext().getString(R.string.feature_detect_shortcut);
        this.description = AppContext.getContext().getString(R.string.feature_detect_shortcut_desc);
    }

    @Override
    public void updateState() {
        this.enabled = !ShortcutUpdatePrefs.isShortcutCreated();
    }

    @Override
    public boolean isFixable() {
        return false;
    }

    /**
     * Unlike the other checks, this one uses the activity argument. It builds one shortcut with
     * the same string for both labels and then asks the launcher to pin it.
     */
    @Override
    public void openSettings(Activity activity) {
        // Create shortcut function
        ShortcutBuilder.create(activity)
                .addShortcut(
                        AppContext.getContext().getString(R.string.feature_shortcut_title),
                        AppContext.getContext().getString(R.string.feature_shortcut_title),
                        R.drawable.start_charging,
                        0)
                .requestPin();
        // The flag is stored once the pin request call returns, so the next updateState reports
        // not enabled.
        ShortcutUpdatePrefs.markShortcutCreated();
    }
}
