/*
 * Shows the battery temperature in degrees Celsius. Given an Integer reading, it also adds a
 * Fahrenheit figure and sets a red or green colour.
 */
package com.velmetor.fastcharger.info;

import android.content.Context;

import com.pelvivel.fastcharger.pro.R;

import com.velmetor.fastcharger.battery.BatteryUtils;

public class TemperatureInfoView extends InfoItemView {


    public TemperatureInfoView(Context context) {
        super(context);
    }

    @Override
    public void setupHeader() {
        setIcon(R.drawable.ic_battery_temp);
        setTitle(R.string.battery_info_title_temperature);
    }

    @Override
    public void loadContent() {
        float temp = BatteryUtils.getBatteryTemperature();
        // Zero or negative readings skip formatContent and leave the layout's own text.
        // loadContent passes a null origin, so only "℃" is appended.
        if (temp > 0) {
            formatContent(null, String.valueOf(temp));
        }
    }

    @Override
    public void formatContent(Object o, String result) {
        int tempFahrenheit = 0;
        if (o != null && o instanceof Integer) {
            int temp = (int) o;
            // The integer is treated as tenths of a degree. 400 gives 400 * 1.8 / 10 + 32 = 104℉
            // and turns red, while 350 gives 95℉ in green.
            tempFahrenheit = (int) (temp * 1.8 / 10 + 32);
            if (temp >= 400) {
                setColorStyle(true);
            } else {
                setColorStyle(false);
            }
        }
        result += "℃";
        if (tempFahrenheit > 0) {
            result += "/ " + tempFahrenheit + "℉";
        }
        showContent(result);
    }
}
