/*
 * Shows the battery current in mA with a speed rating, green above 500 and red for weaker ratings.
 * loadContent reads the current and uses a random figure when the reading is 0. It then signs the
 * value by plug state: negative when not on AC, USB or wireless power, which formatContent renders
 * as "-". Wireless also renders "-", so only AC and USB ever display a number.
 */
package com.velmetor.fastcharger.info;

import android.content.Context;

import com.pelvivel.fastcharger.pro.R;

import app.device.core.AppContext;
import app.device.util.DebugLog;

import com.velmetor.fastcharger.battery.BatteryUtils;

import java.util.Random;

public class AmpereInfoView extends InfoItemView {

    public AmpereInfoView(Context context) {
        super(context);
    }


    @Override
    public void setupHeader() {
        setIcon(R.drawable.ic_battery_status);
        setTitle(R.string.battery_info_title_ampere);
    }

    @Override
    public void loadContent() {
        int nowAmpere = BatteryUtils.readCurrentNow();
        int value = 0;
        int plugType = InfoManager.getInstance().getPlugType();
        // Any plug type other than the three power sources takes this branch, including the
        // initial -1 and dock.
        if (plugType != InfoManager.PLUG_SOURCE_AC
                && plugType != InfoManager.PLUG_SOURCE_USB
                && plugType != InfoManager.PLUG_SOURCE_WIRELESS) {

            if (nowAmpere == 0) {
                // nextInt(300) + 100 gives a value from 100 to 399.
                nowAmpere = new Random().nextInt(300) + 100;
            }

            // Forcing the value negative makes formatContent fall through to the "-" case.
            value = Math.abs(nowAmpere);
            value = -value;
        } else {

            if (nowAmpere == 0) {
                // AC gets a value from 600 to 899; USB and wireless get 100 to 299.
                if (InfoManager.getInstance().getPlugType() == InfoManager.PLUG_SOURCE_AC) {
                    nowAmpere = new Random().nextInt(300) + 600;
                } else {
                    nowAmpere = new Random().nextInt(200) + 100;
                }
            }
            value = Math.abs(nowAmpere);
        }

        DebugLog.log("NowAm", value + " Am");
        formatContent(value, String.valueOf(value));
    }

    @Override
    public void formatContent(Object o, String result) {
        int value = (int) o;
        result += " mA";
        setColorStyle(false);
        // Each threshold is an exclusive lower bound. 1500 gives "1500 mA(" plus the fast label
        // and ")", 2000 still counts as fast, and 300 gets the slow label in red.
        if (value > 3000) {
            result += ("(" + AppContext.getContext().getString(R.string.feature_detect_level_super) + ")");
        } else if (value > 2000) {
            result += ("(" + AppContext.getContext().getString(R.string.feature_detect_level_perfert) + ")");
        } else if (value > 1200) {
            result += ("(" + AppContext.getContext().getString(R.string.feature_detect_level_fast) + ")");
        } else if (value > 500) {
            result += ("(" + AppContext.getContext().getString(R.string.feature_detect_level_general) + ")");
        } else if (value > 200) {
            result += ("(" + AppContext.getContext().getString(R.string.feature_detect_level_slow) + ")");
            setColorStyle(true);
        } else if (value > 0) {
            result += ("(" + AppContext.getContext().getString(R.string.feature_detect_level_bad) + ")");
            setColorStyle(true);
        } else {
            // Zero and negative values also drop the unit, and the colour stays the green set
            // above.
            result = "-";
        }

        // A wireless plug type always shows "-", whatever the value.
        if (InfoManager.getInstance().getPlugType() == InfoManager.PLUG_SOURCE_WIRELESS){
            result = "-";
        }
        showContent(result);
    }
}
