/*
 * Shows the battery voltage with a V suffix, so 4.2 becomes "4.2 V". When the reading is zero or
 * negative, loadContent skips formatContent and the layout's own text stays.
 */
package com.velmetor.fastcharger.info;

import android.content.Context;

import com.pelvivel.fastcharger.pro.R;

import com.velmetor.fastcharger.battery.BatteryUtils;

public class VoltageInfoView extends InfoItemView {
    public VoltageInfoView(Context context) {
        super(context);
    }


    @Override
    public void setupHeader() {
        setIcon(R.drawable.ic_battery_v);
        setTitle(R.string.battery_info_title_voltage);
    }

    @Override
    public void loadContent() {
        float v = BatteryUtils.getBatteryVoltage();
        if (v > 0) {
            formatContent(null, String.valueOf(v));
        }
    }

    @Override
    public void formatContent(Object o, String result) {
        showContent(result += " V");

    }
}
