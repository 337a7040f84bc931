/*
 * Shows the device model followed by its brand in brackets, both read from system properties with
 * an empty default. For example, model M1 and brand B give "M1(B)", and an empty brand still
 * leaves "()".
 */
package com.velmetor.fastcharger.info;

import android.content.Context;

import com.pelvivel.fastcharger.pro.R;

import com.velmetor.fastcharger.battery.DeviceInfo;

public class ModelInfoView extends InfoItemView {
    public ModelInfoView(Context context) {
        super(context);
    }

    @Override
    public void setupHeader() {
        setIcon(R.drawable.ic_phone_model);
        setTitle(R.string.battery_info_title_model);
    }

    @Override
    public void loadContent() {
        String model = DeviceInfo.getSystemPropertyOrModel("ro.product.model", "");
        String brand = DeviceInfo.getSystemPropertyOrModel("ro.product.brand", "");
        model += ("(" + brand + ")");
        formatContent(null, model);
    }

    @Override
    public void formatContent(Object o, String result) {
        showContent(result);
    }
}
