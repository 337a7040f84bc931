/*
 * Shows the battery's design capacity with an mAh suffix, so 4000 becomes "4000 mAh". The capacity
 * is read once when the view is built, and no colour is applied.
 */
package com.velmetor.fastcharger.info;

import android.content.Context;

import com.pelvivel.fastcharger.pro.R;

import com.velmetor.fastcharger.battery.BatteryUtils;

public class CapacityInfoView extends InfoItemView {

    public CapacityInfoView(Context context) {
        super(context);
    }

    @Override
    public void setupHeader() {
        setIcon(R.drawable.ic_charge_speed);
        setTitle(R.string.battery_info_title_capacity);
    }

    @Override
    public void loadContent() {
        formatContent(null, String.valueOf(BatteryUtils.getDesignCapacity(getContext())));
    }

    @Override
    public void formatContent(Object o, String result) {
        result += " mAh";
        showContent(result);
    }
}
