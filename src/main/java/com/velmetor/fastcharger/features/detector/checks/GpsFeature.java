/*
 * Reports whether location is available from either the GPS or the network provider, and opens the
 * location source settings screen when asked.
 */
package com.velmetor.fastcharger.features.detector.checks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.pelvivel.fastcharger.pro.R;

import app.device.core.AppContext;
import app.device.util.ActivityLauncher;

public class GpsFeature extends DetectItem {
    public GpsFeature() {
        super(1, 1, 50);
        this.title = AppContext.getContext().getString(R.string.feature_detect_gps);
        this.description = AppContext.getContext().getString(R.string.feature_detect_gps_desc);
        this.iconRes = R.string.iconfont_map_locate;
    }

    /**
     * Either provider being on is enough; for example, GPS off with network location on still
     * returns true.
     */
    private boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return isGpsEnabled || isNetworkEnabled;
    }

    private void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        ActivityLauncher.startActivitySafely(AppContext.getContext(), intent);
    }

    @Override
    public void updateState() {
        // Any exception from the location service, such as a null manager, leaves enabled at
        // whatever value it held before, since the catch block assigns nothing.
        try {
            this.enabled = isLocationEnabled(AppContext.getContext());
        } catch (Exception e) {
        }
    }

    @Override
    public boolean isFixable() {
        return false;
    }

    /**
     * Delegates to openLocationSettings, which ignores the activity and launches through
     * AppContext's context.
     */
    @Override
    public void openSettings(Activity activity) {
        openLocationSettings();
    }
}
