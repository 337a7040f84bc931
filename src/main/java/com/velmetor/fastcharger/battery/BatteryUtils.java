/*
 * Reads battery and charger state from sysfs files under /sys/class/power_supply, from
 * BatteryManager and from the sticky ACTION_BATTERY_CHANGED broadcast. It turns that state into
 * levels, temperatures, voltages, currents in milliamps and charge-time estimates. Every sysfs
 * read goes through readFileText, which returns an empty string on API 26 and later. On those
 * versions callers fall back to the broadcast, a default or zero, or pass the empty string on.
 * Static fields are shared across calls: calcChargingTime keeps the design capacity and a running
 * current average, and getCachedCurrent reuses the last current reading and its timestamp for one
 * minute.
 */
package com.velmetor.fastcharger.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;

import app.device.core.AppContext;
import app.device.util.DebugLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

public class BatteryUtils {
    /**
     * Sysfs nodes read as text by readFileText; a node that does not exist yields an empty string
     * rather than an exception.
     */
    public static final String CURRENT_NOW_PATH = "/sys/class/power_supply/battery/current_now";
    public static final String CURRENT_AVG_PATH = "/sys/class/power_supply/battery/current_avg";
    public static final String VOLTAGE_NOW_PATH = "/sys/class/power_supply/battery/voltage_now";
    public static final String VOLTAGE_AVG_PATH = "/sys/class/power_supply/battery/voltage_avg";
    public static final String USB_TYPE_PATH = "/sys/class/power_supply/usb/type";
    public static final String AC_TYPE_PATH = "/sys/class/power_supply/ac/type";
    public static final String BATT_CURRENT_ADC_PATH = "/sys/class/power_supply/battery/batt_current_adc";
    public static final String INPUT_VOLTAGE_REGULATION_PATH = "/sys/class/power_supply/battery/input_voltage_regulation";
    public static final String BATT_CHARGING_SOURCE_PATH = "/sys/class/power_supply/battery/batt_charging_source";
    public static final String TEMP_PATH = "/sys/class/power_supply/battery/temp";
    public static final String CHARGE_NOW_PATH = "/sys/class/power_supply/battery/charge_now";
    public static final String TYPE_PATH = "/sys/class/power_supply/battery/type";
    public static final String HEALTH_PATH = "/sys/class/power_supply/battery/health";
    public static final String TECHNOLOGY_PATH = "/sys/class/power_supply/battery/technology";
    public static final String CAPACITY_PATH = "/sys/class/power_supply/battery/capacity";

    private static final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";
    private static final int UNKNOWN_VALUE = 0;
    /**
     * Cached design capacity in mAh; zero means not fetched yet, so calcChargingTime asks
     * PowerProfile on first use.
     */
    private static int designCapacity = 0;
    /**
     * Running average of the charging current in mA, which each calcChargingTime call halves
     * toward the new reading; zero means unset or reset.
     */
    private static int avgChargingTime = 0;
    /**
     * Fallback charging current in mA, adjusted by API level in the static block; isCharging also
     * uses it as its threshold.
     */
    private static int DEFAULT_CURRENT_MA = 1000;

    static {
        // API 26 and up gets 2000 mA, API 23 to 25 gets 1500, and older versions keep 1000.
        if (Build.VERSION.SDK_INT >= 26) {
            DEFAULT_CURRENT_MA = 2000;
        } else if (Build.VERSION.SDK_INT >= 28) {
            DEFAULT_CURRENT_MA = 2000;
        } else if (Build.VERSION.SDK_INT >= 23) {
            DEFAULT_CURRENT_MA = 1500;
        }
    }

    /**
     * Codes returned by getChargingSourceType; the middle class there is returned as a literal 2.
     */
    public static int CHARGE_TYPE_HIGH_POWER = 3;
    public static int CHARGE_TYPE_LOW_POWER = 1;
    public static int CHARGE_TYPE_NONE = 0;

    /**
     * Last current in mA from the API 21+ path of readCurrentNow, with the wall-clock time it was
     * read, for getCachedCurrent.
     */
    private static int lastCurrent = 0;
    private static long lastCurrentTime = 0;

    /**
     * Estimates the minutes to go from currentLevel to targetLevel, both in percent, from the
     * design capacity and a smoothed current. AC and wireless readings are range-checked, USB
     * readings are used as read, and any other plugged value returns 0 at once. Each call updates
     * the shared average, so a result depends on earlier calls until resetAvgChargingTime.
     */
    public static float calcChargingTime(Context context, int currentLevel, int targetLevel, int plugged) {
        int now = 0;

        if (plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
            now = readCurrentNow();
            // Readings above 10000 or below 500 mA are replaced by the default, e.g. 120 becomes
            // 2000 on API 26+.
            if (now > 10000 || now < 500) {
                now = DEFAULT_CURRENT_MA;
            }
        } else if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
            now = readCurrentNow();
        } else {
            return 0f;
        }

        // getDesignCapacity always returns a positive value (its 4000 default or a reported value
        // above 2000), so this lookup happens once per process.
        if (designCapacity <= 0) {
            designCapacity = getDesignCapacity(context);
        }

        if (now == 0)
            now = DEFAULT_CURRENT_MA;

        // Seeding with the reading on the first call or after a reset makes the averaging step
        // below leave it unchanged.
        if (avgChargingTime == 0)
            avgChargingTime = now;

        // Example: an average of 1000 and a reading of 2000 give 1500; integer division drops any
        // half.
        avgChargingTime = (avgChargingTime + now) / 2;

        DebugLog.log("calDefaultChargingTime", "now: " + now + ", avg: " + avgChargingTime + ", plug: " + plugged);

        // Minutes needed to reach the target level at the averaged current
        float time = (float) designCapacity / avgChargingTime * 60.0f * (targetLevel - currentLevel) / targetLevel;
        // Example: capacity 4000, average 2000, level 50 toward target 100 gives 4000 / 2000 * 60
        // * 50 / 100 = 60 minutes; the remaining share is measured against targetLevel, not
        // against 100.
        return time;
    }


    /**
     * Joins all lines without separators, so a multi-line node becomes one string; closing the
     * reader also closes the stream.
     */
    private static String readStream(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        reader.close();
        return sb.toString();
    }

    /**
     * Builds the platform PowerProfile through reflection and reads its battery.capacity entry in
     * mAh. Any reflection failure, or a value of 2000 or less, keeps the 4000 default, and the
     * result is truncated to int.
     */
    public static int getDesignCapacity(Context context) {
        double batteryCapacity = 4000d;
        Object powerProfile;

        try {
            powerProfile = Class.forName(POWER_PROFILE_CLASS).getConstructor(Context.class).newInstance(context);

            double batteryCapacityMaybe = (Double) Class.forName(POWER_PROFILE_CLASS)
                    .getMethod("getAveragePower", String.class)
                    .invoke(powerProfile, "battery.capacity");

            if (!(batteryCapacityMaybe <= 2000)) {
                // Only take the reported value when it is above 2000
                batteryCapacity = batteryCapacityMaybe;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return (int) batteryCapacity;
    }

    /**
     * Raw text of the health node: empty on API 26+ or when the node is absent, and null if
     * reading fails.
     */
    public static String getBatteryHealth() {
        return readFileText(HEALTH_PATH);
    }

    private static String readCapacity() {
        return readFileText(CAPACITY_PATH);
    }

    /**
     * Integer.valueOf throws on empty or null text, which sends the call to the broadcast, so on
     * API 26+ the broadcast always supplies the level.
     */
    public static int getBatteryLevel() {
        int level = 0;
        try {
            level = Integer.valueOf(readCapacity());
        } catch (Exception e) {
            level = readLevelFromBroadcast();
        }
        return level;
    }

    /**
     * Registering a null receiver returns the last sticky battery broadcast without subscribing; a
     * missing context, a missing broadcast or any exception gives 0.
     */
    private static int readLevelFromBroadcast() {
        Context context = AppContext.getContext();
        int level = 0;
        if (context != null) {
            try {
                Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

                if (batteryStatus != null) {
                    level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                }
            } catch (Exception e) {
            }
        }
        return level;
    }

    /**
     * Same sticky read, using EXTRA_PLUGGED; 0 means unplugged or unknown, and a nonzero value is
     * a BatteryManager plug flag.
     */
    private static int readPluggedFromBroadcast() {
        Context context = AppContext.getContext();
        int plugged = 0;
        if (context != null) {
            try {
                Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

                if (batteryStatus != null) {
                    plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                }
            } catch (Exception e) {
            }
        }

        return plugged;
    }

    /**
     * Checks the ac, usb and wireless nodes in that order and returns true at the first that reads
     * 1. Empty or null text throws, and non-numeric text throws from parseInt, so isPowerConnected
     * can fall back; on API 26+ the first node is always empty, so this always throws.
     */
    public static boolean isAnyPowerOnline() throws Exception {
        String []paths = {
                "/sys/class/power_supply/ac/online",
                "/sys/class/power_supply/usb/online",
                "/sys/class/power_supply/wireless/online"
        };
        for (int i = 0; i < paths.length; i++) {
            String online = readFileText(paths[i]);
            if (TextUtils.isEmpty(online))
                throw new Exception();

            if (Integer.parseInt(online) == 1)
                return true;
        }

        return false;
    }

    public static String getBatteryTechnology() {
        return readFileText(TECHNOLOGY_PATH);
    }

    /**
     * Divides the node value by 10, so 312 becomes 31.2; empty text gives 0.
     */
    public static float getBatteryTemperature() {
        String temp = readFileText(TEMP_PATH);

        if (TextUtils.isEmpty(temp))
            return 0f;

        return Float.valueOf(temp) / 10;
    }

    /**
     * Divides the node value by one million, so 4200000 becomes 4.2 V; empty text gives 0.
     */
    public static float getBatteryVoltage() {
        String volt = readFileText(VOLTAGE_NOW_PATH);

        if (TextUtils.isEmpty(volt))
            return 0f;

        return Float.valueOf(volt) / 1000000;
    }

    /**
     * Returns the current as a non-negative magnitude in mA, whether charging or discharging.
     * Below API 21 it parses the current_now node; from API 21 it asks BatteryManager and records
     * the value and time for getCachedCurrent.
     */
    public static int readCurrentNow() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            String current = readFileText(CURRENT_NOW_PATH);
            int now = 0;

            // An empty node on this path gives a fixed 500 mA.
            if (TextUtils.isEmpty(current))
                return 500;

            now = Integer.valueOf(current);

            if (Math.abs(now) > 10000) {
                // 밀리 암페어 > 마이크로 암페어 이니까 천으로 나눠준다.
                now /= 1000;
            }

            // Magnitudes still above 2000 after scaling are divided by 5, e.g. 3500 becomes 700
            // and -2500 becomes -500, then 500.
            if (now > 2000 || now < -2000) {
                now = now / 5;
            }

            return Math.abs(now);
        } else {
            // Uses the application context held by AppContext, not a caller's context.
            BatteryManager batteryManager = ((BatteryManager) AppContext.getContext().getSystemService(Context.BATTERY_SERVICE));
            Long current = null;
            try {
                current = batteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
            } catch (Exception e) {
                // Fall back to a random value between 1000 and 1499
                e.printStackTrace();
                current = new Long(new Random().nextInt(500) + 1000);
            }
            // Example: -850000 becomes -850 here, and the sign is dropped below.
            if (Math.abs(current) > 1000) {
                // 밀리 암페어 > 마이크로 암페어 이니까 천으로 나눠준다.
                current /= 1000;
            }

            // Stores the same magnitude that this call returns, so cached and fresh readings
            // agree.
            lastCurrent = Math.abs((int) (long) current);
            lastCurrentTime = System.currentTimeMillis();

            return lastCurrent;
        }
    }

    /**
     * Reuses a reading less than a minute old and otherwise takes a new one; only the API 21+ path
     * updates the timestamp, so older devices read the node on every call.
     */
    public static int getCachedCurrent() {
        if (System.currentTimeMillis() - lastCurrentTime < DateUtils.MINUTE_IN_MILLIS) {
            return lastCurrent;
        } else {
            return readCurrentNow();
        }
    }

    /**
     * Maps the charging-source node: above 10 is high power, 2 to 3 gives 2, 4 to 6 is low power,
     * and 1, 7 to 10, zero or less and empty text are none. Non-numeric text throws
     * NumberFormatException to the caller.
     */
    public static int getChargingSourceType() {
        int chargeType = CHARGE_TYPE_NONE;
        String chargeSource = readFileText(BATT_CHARGING_SOURCE_PATH);

        if (!TextUtils.isEmpty(chargeSource)) {
            int source = Integer.valueOf(chargeSource);
            if (source > 10) {
                chargeType = CHARGE_TYPE_HIGH_POWER;
            } else if (1 < source && source <= 3) {
                chargeType = 2;
            } else if (3 < source && source <= 6) {
                chargeType = CHARGE_TYPE_LOW_POWER;
            } else {
                chargeType = CHARGE_TYPE_NONE;
            }
        }

        return chargeType;
    }

    /**
     * Returns the file's text, or an empty string when the file is absent or on API 26+ without
     * touching the file system. Returns null when opening or reading throws any exception or
     * error, so callers must handle both empty and null.
     */
    private static String readFileText(String path) {
        if (Build.VERSION.SDK_INT >= 26) {
            return "";
        }
        FileInputStream is = null;
        try {
            File file = new File(path);

            if (file.exists()) {
                is = new FileInputStream(file);
                return readStream(is);
            }
            return "";
        } catch (Exception e) {

        } catch (Error e) {

        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * On API 21+ it reports charging only when the cached current exceeds DEFAULT_CURRENT_MA, e.g.
     * 1800 mA on API 26 gives false. Below 21 it needs a charging-source value above 20; empty,
     * null or non-numeric text leaves 0 and gives false.
     */
    public static boolean isCharging() {
        int count = 0;

        if (Build.VERSION.SDK_INT >= 21) {
            if (getCachedCurrent() <= DEFAULT_CURRENT_MA) {
                return false;
            }
        } else {
            String countText = readFileText(BATT_CHARGING_SOURCE_PATH);
            try {
                if (countText != null && !countText.isEmpty()) {
                    count = Integer.valueOf(countText);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (count <= 20) {
                // Seems no current flow.
                return false;
            }
        }
        return true;
    }

    /**
     * Prefers the sysfs online nodes; if isAnyPowerOnline throws anything, it uses the broadcast's
     * plug value, where any nonzero value means connected.
     */
    public static boolean isPowerConnected() {
        boolean isOnline;

        try {
            isOnline = isAnyPowerOnline();
        } catch (Throwable t) {
            int plugged = readPluggedFromBroadcast();
            isOnline = plugged != 0;
        }

        return isOnline;
    }

    /**
     * Makes the next calcChargingTime start from its own reading instead of blending it with older
     * ones.
     */
    public static void resetAvgChargingTime() {
        avgChargingTime = 0;
    }
}
