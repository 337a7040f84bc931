/*
 * Reports whether the system-wide automatic sync switch is on and opens the sync settings screen
 * for changing it.
 */
package com.velmetor.fastcharger.features.detector.checks;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.provider.Settings;

import com.pelvivel.fastcharger.pro.R;

import app.device.core.AppContext;
import app.device.util.ActivityLauncher;

public class SyncFeature extends DetectItem {
    public SyncFeature() {
        super(4, 1, 20);
        this.title = AppContext.getContext().getString(R.string.feature_detect_sync);
        this.description = AppContext.getContext().getString(R.string.feature_detect_sync_desc);
        this.iconRes = R.string.iconfont_vpn_access;
    }
    /**
     * Starts from false, so any exception from the sync query is printed and the check reports not
     * enabled.
     */
    private boolean isAutoSyncEnabled() {
        boolean result = false;
        try {
            // getMasterSyncAutomatically reads the global switch covering all accounts, not a
            // per-account setting.
            result = ContentResolver.getMasterSyncAutomatically();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    public void updateState() {
        // 使用 ContentResolver 的 getMasterSyncAutomatically() 方法來獲取目前的狀態
        this.enabled = isAutoSyncEnabled();
    }

    @Override
    public boolean isFixable() {
        return false;
    }

    @Override
    public void openSettings(Activity activity) {
        // Launched through AppContext's context; the activity argument is unused.
        Intent syncSettingsIntent = new Intent(Settings.ACTION_SYNC_SETTINGS);
        ActivityLauncher.startActivitySafely(AppContext.getContext(), syncSettingsIntent);
    }
}
