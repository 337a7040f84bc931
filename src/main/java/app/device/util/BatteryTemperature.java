package app.device.util;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import app.device.core.AppContext;

/**
 * Reads the sticky ACTION_BATTERY_CHANGED broadcast.
 */
public class BatteryTemperature {

    private static Intent readBatteryIntent() {
        try {
            return AppContext.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Battery temperature in tenths of a degree Celsius, 0 when unknown. */
    public static int getTemperature() {
        Intent intent = readBatteryIntent();
        return intent == null ? 0 : intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
    }

    /** The EXTRA_PLUGGED source (1 AC, 2 USB, 4 wireless), 0 when unplugged or unknown. */
    public static int getChargeType() {
        Intent intent = readBatteryIntent();
        return intent == null ? 0 : intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
    }
}
