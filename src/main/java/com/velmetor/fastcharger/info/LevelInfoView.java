/*
 * Shows the battery level with a percent sign, so 85 becomes "85%". The level is read once when
 * the view is built and keeps the layout's text colour.
 */
package com.velmetor.fastcharger.info;

import android.content.Context;

import com.pelvivel.fastcharger.pro.R;

import com.velmetor.fastcharger.battery.BatteryUtils;

public class LevelInfoView extends InfoItemView {

    public LevelInfoView(final Context context) {
        super(context);
    }

    @Override
    public void setupHeader() {
        setIcon(R.drawable.ic_battery_level);
        setTitle(R.string.battery_info_title_level);
    }

    @Override
    public void loadContent() {
        formatContent(null, String.valueOf(BatteryUtils.getBatteryLevel()));
    }

    @Override
    public void formatContent(Object o, String result) {
        result += "%";
        showContent(result);
    }
}
