/*
 * Flags the battery as overheated when its temperature reading exceeds 350 and the cooldown
 * checker reports the CPU-clean cooldown as over. When asked, it opens the app's CPU cooler screen
 * for the user.
 */
package com.velmetor.fastcharger.features.detector.checks;

import android.app.Activity;
import android.content.Intent;

import com.velmetor.fastcharger.features.cpucooler.CpuCoolerActivity;
import com.pelvivel.fastcharger.pro.R;

import app.device.core.AppContext;
import app.device.util.ActivityLauncher;
import app.device.util.BatteryTemperature;
import com.velmetor.fastcharger.battery.CooldownChecker;

public class OverheatFeature extends DetectItem {
    public OverheatFeature() {
        super(13, 2, 10);
        this.title = AppContext.getContext().getString(R.string.feature_detect_overheat);
        this.description = AppContext.getContext().getString(R.string.feature_detect_overheat_desc);
        this.iconRes = R.string.iconfont_temperature;
    }
    private boolean isOverheated() {
        int temp = BatteryTemperature.getTemperature(); // 獲取電池溫度
        return temp > 350;
    }

    @Override
    public void updateState() {
        // Both conditions must hold, so a hot battery during the cooldown window still reports not
        // enabled. isOverheated is evaluated first, so the temperature is read on every call.
        this.enabled = isOverheated() && CooldownChecker.isCpuCleanCooldownOver();
    }

    @Override
    public boolean isFixable() {
        return false;
    }

    @Override
    public void openSettings(Activity activity)  {
        Intent intent = new Intent(AppContext.getContext(), CpuCoolerActivity.class);
        ActivityLauncher.startActivitySafely(AppContext.getContext(), intent);
    }
}
