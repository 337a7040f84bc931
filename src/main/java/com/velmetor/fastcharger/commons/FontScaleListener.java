/*
 * Keeps BaseActivity.scaledDensity in step with the application's display metrics: whenever the
 * configuration changes and the font scale is positive, the current scaledDensity is copied
 * across. Low-memory callbacks are ignored.
 */
package com.velmetor.fastcharger.commons;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;

final class FontScaleListener implements ComponentCallbacks {
    final Application application;

    FontScaleListener(Application application) {
        this.application = application;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale > 0) {
            BaseActivity.scaledDensity = this.application.getResources().getDisplayMetrics().scaledDensity;
        }
    }

    @Override
    public void onLowMemory() {
    }
}
