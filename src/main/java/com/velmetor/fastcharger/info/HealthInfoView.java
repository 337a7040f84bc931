/*
 * Shows as text the battery health code returned by BatteryUtils, and can colour it by health:
 * good in green, and cold, dead, overheat and over-voltage in red.
 */
package com.velmetor.fastcharger.info;

import android.content.Context;
import android.os.BatteryManager;

import com.pelvivel.fastcharger.pro.R;

import com.velmetor.fastcharger.battery.BatteryUtils;

public class HealthInfoView extends InfoItemView {
    public HealthInfoView(Context context) {
        super(context);
    }

    @Override
    public void setupHeader() {
        setIcon(R.drawable.ic_battery_healthy);
        setTitle(R.string.battery_info_title_health);
    }

    @Override
    public void loadContent() {
        formatContent(null, String.valueOf(BatteryUtils.getBatteryHealth()));
    }

    @Override
    public void formatContent(Object origin, String result) {
        // Colouring needs an Integer origin. loadContent passes null, so its text keeps the
        // layout's colour, and codes not listed in the switch, such as unknown or unspecified
        // failure, also leave the colour unchanged.
        if (origin != null && origin instanceof Integer) {
            int value = (int) origin;
            switch (value) {
                case BatteryManager.BATTERY_HEALTH_COLD:
                    setColorStyle(true);
                    break;
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    setColorStyle(true);
                    break;
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    setColorStyle(false);
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    setColorStyle(true);
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    setColorStyle(true);
                    break;
            }
        }

        showContent(result);
    }
}
