/*
 * Shows the battery technology string from BatteryUtils as it is, read once when the view is
 * built, with no suffix and no colouring.
 */
package com.velmetor.fastcharger.info;

import android.content.Context;

import com.pelvivel.fastcharger.pro.R;

import com.velmetor.fastcharger.battery.BatteryUtils;

public class TechnologyInfoView extends InfoItemView {
    public TechnologyInfoView(Context context) {
        super(context);
    }

    @Override
    public void setupHeader() {
        setIcon(R.drawable.ic_battery_type);
        setTitle(R.string.battery_info_title_technology);
    }

    @Override
    public void loadContent() {
        formatContent(null, String.valueOf(BatteryUtils.getBatteryTechnology()));
    }

    @Override
    public void formatContent(Object o, String result) {
        showContent(result);
    }
}
