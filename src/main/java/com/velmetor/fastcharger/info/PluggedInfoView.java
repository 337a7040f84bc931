/*
 * Row for the plug source. Its loadContent does nothing, so the row shows the layout's own text
 * until a caller passes finished text to formatContent, which displays it unchanged.
 */
package com.velmetor.fastcharger.info;

import android.content.Context;

import com.pelvivel.fastcharger.pro.R;

public class PluggedInfoView extends InfoItemView {


    public PluggedInfoView(Context context) {
        super(context);
    }

    @Override
    public void setupHeader() {
        setTitle(R.string.battery_info_title_plugged);
        setIcon(R.drawable.ic_power);
    }

    @Override
    public void loadContent() {
    }

    @Override
    public void formatContent(Object data, String result) {
        showContent(result);
    }
}
