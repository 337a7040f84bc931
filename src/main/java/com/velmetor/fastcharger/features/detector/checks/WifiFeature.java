/*
 * Reports Wi-Fi as enabled when the radio is on or turning on, and opens the Wi-Fi settings screen
 * on request.
 */
package com.velmetor.fastcharger.features.detector.checks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.pelvivel.fastcharger.pro.R;

import app.device.core.AppContext;
import app.device.util.ActivityLauncher;

public class WifiFeature extends DetectItem {
    public WifiFeature() {
        super(2, 1, 5);
        this.title = AppContext.getContext().getString(R.string.feature_detect_wifi);
        this.description = AppContext.getContext().getString(R.string.feature_detect_wifi_desc);
        this.iconRes = R.string.iconfont_wifi;
    }
    private boolean isWifiEnabled() {
        boolean isEnabled = false;
        // The manager is taken from the application context; if it comes back null, the check
        // reports not enabled.
        WifiManager wifiManager = (WifiManager) AppContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            int wifiState = wifiManager.getWifiState();
            // ENABLING counts as on, so a radio that is still starting up is not reported as off;
            // DISABLING, DISABLED and UNKNOWN all count as off.
            isEnabled = wifiState == WifiManager.WIFI_STATE_ENABLED || wifiState == WifiManager.WIFI_STATE_ENABLING;
        }
        return isEnabled;
    }

    @Override
    public void updateState() {
        this.enabled = isWifiEnabled();
    }

    @Override
    public boolean isFixable() {
        return false;
    }
    @Override
    public void openSettings(Activity activity) {
        Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
        ActivityLauncher.startActivitySafely(AppContext.getContext(), intent);
    }
}
