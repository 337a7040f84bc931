/*
 * Estimates the minutes left to a full charge from how fast the battery level rises, and sets the
 * charging mode in InfoManager from the plug type and charger power. The sampling state lives in
 * static fields shared by every caller. estimateRemainingTime seeds these fields on the first
 * charging update and adds the elapsed time at each level rise. resetEstimate clears them when
 * power is removed. Until two timed steps exist, or when the measured result is zero, the estimate
 * falls back to BatteryUtils.calcChargingTime; formatRemaining turns minutes into text such as "1
 * h 5 m left".
 */
package com.velmetor.fastcharger.monitor;

import android.os.BatteryManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.velmetor.fastcharger.battery.BatteryUtils;
import com.velmetor.fastcharger.info.InfoManager;

import app.device.core.AppContext;

public class ChargeEstimator {

    private static final int DEFAULT_STATE = 1;

    /**
     * Last percentage seen; -1 means there is no charging sample yet, so the next charging call
     * seeds the fields below.
     */
    private static int lastLevel = -1;
    private static long lastTimeMillis = -1;
    /**
     * Returned again when a charging update brings no level rise, so the estimate holds steady
     * between steps.
     */
    private static float lastEstimate = -1;
    /**
     * sampleCount and totalElapsedMillis together give the mean time per level step; only
     * resetEstimate clears them.
     */
    private static int sampleCount = 0;
    private static long totalElapsedMillis = 0;
    /**
     * False until the first level rise has been handled; that rise only arms sampling and adds no
     * elapsed time.
     */
    private static boolean hasEstimated = false;

    public static float estimateRemainingTime(int status, int percentage, int level, int scale, int plugType) {
        float minutes = 0;
        // With plugType 0 nothing is estimated, and the stored sample state is left untouched.
        if (plugType == 0) {
            // Uncharging
            return 0;
        }

        if (lastLevel == -1 && status == BatteryManager.BATTERY_STATUS_CHARGING) {
            lastLevel = percentage;
            lastTimeMillis = SystemClock.elapsedRealtime();
            lastEstimate = BatteryUtils.calcChargingTime(AppContext.getContext(), level, scale, plugType);
        }

        if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
            // charging
            if (lastLevel < percentage) {
                // Example with scale 100: steps of 60000 ms and 90000 ms give a total of 150000
                // over 2 samples, a mean of 75000. At level 80 that is 75000 * 20 = 1500000 ms, so
                // 25 minutes; integer division drops any partial minute.
                if (hasEstimated) {
                    sampleCount++;
                    totalElapsedMillis += SystemClock.elapsedRealtime() - lastTimeMillis;
                    // average time per level step times the remaining steps, converted to minutes
                    long timeMillis = (totalElapsedMillis / sampleCount) * (scale - level);
                    // One sample is too few to average, so the BatteryUtils time is used instead.
                    if (sampleCount > 1) {
                        minutes = timeMillis / (1000 * 60);
                    } else {
                        minutes = BatteryUtils.calcChargingTime(AppContext.getContext(), level, scale, plugType);
                    }
                } else {
                    minutes = BatteryUtils.calcChargingTime(AppContext.getContext(), level, scale, plugType);
                    hasEstimated = true;
                }
                lastLevel = percentage;
                lastTimeMillis = SystemClock.elapsedRealtime();
            } else {
                // With no rise (same or lower level) only the level is updated, and the timer
                // keeps running from the last rise.
                lastLevel = percentage;
                minutes = lastEstimate;
            }
        }

        // Catches non-charging statuses and averaged results under 60000 ms, which integer
        // division turns into 0.
        if (minutes == 0)
            minutes = BatteryUtils.calcChargingTime(AppContext.getContext(), level, scale, plugType);
        lastEstimate = minutes;
        return minutes;
    }

    private static int toHours(float minutes) {
        return (int) ((minutes / 60));
    }

    private static int toRemainderMinutes(float minutes) {
        return (int) (minutes % 60);
    }

    /**
     * Example: 125.5 gives 2 hours and 5 minutes, so "2 h 5 m left". A value of 0.5 gives neither
     * hours nor minutes, so defaultVal is returned, as it is for any value that is not positive.
     */
    public static String formatRemaining(float minutes, String defaultVal) {
        if (minutes > 0) {
            int hours = toHours(minutes);
            int mins = toRemainderMinutes(minutes);
            String result = "";
            if (hours > 0) {
                result += hours + " h ";
            }
            if (mins > 0) {
                result += mins + " m";
            }
            if (!TextUtils.isEmpty(result)) {
                result += " left";
                return result;
            }
        }
        return defaultVal;
    }

    /**
     * USB sets slow mode. AC sets fast when the charger is high power or BatteryUtils reports
     * charging, and normal otherwise. Any other plug sets normal.
     */
    public static void updateStateOnConnect() {
        if (InfoManager.getInstance().getPlugType() == InfoManager.PLUG_SOURCE_USB) {
            InfoManager.getInstance().setMode(InfoManager.MODE_SLOW);
        } else if (InfoManager.getInstance().getPlugType() == InfoManager.PLUG_SOURCE_AC) {
            if (BatteryUtils.getChargingSourceType() == BatteryUtils.CHARGE_TYPE_HIGH_POWER) {
                InfoManager.getInstance().setMode(InfoManager.MODE_FAST);
            } else {
                if (BatteryUtils.isCharging()) {
                    InfoManager.getInstance().setMode(InfoManager.MODE_FAST);
                } else {
                    InfoManager.getInstance().setMode(InfoManager.MODE_NORMAL);
                }
            }
        } else {
            InfoManager.getInstance().setMode(InfoManager.MODE_NORMAL);
        }
    }

    /**
     * Differs from updateStateOnConnect only for AC that is not high power: a mode already set to
     * fast is kept, not rechecked, so a fast mode chosen at connect survives later battery
     * updates.
     */
    public static void updateStateOnBatteryChange() {
        if (InfoManager.getInstance().getPlugType() == InfoManager.PLUG_SOURCE_USB) {
            InfoManager.getInstance().setMode(InfoManager.MODE_SLOW);
        } else if (InfoManager.getInstance().getPlugType() == InfoManager.PLUG_SOURCE_AC) {
            if (BatteryUtils.getChargingSourceType() == BatteryUtils.CHARGE_TYPE_HIGH_POWER) {
                InfoManager.getInstance().setMode(InfoManager.MODE_FAST);
            } else {
                if (InfoManager.getInstance().getMode() != InfoManager.MODE_FAST) {
                    InfoManager.getInstance().setMode(InfoManager.MODE_NORMAL);
                }
            }
        } else {
            InfoManager.getInstance().setMode(InfoManager.MODE_NORMAL);
        }
    }

    /**
     * lastEstimate and lastTimeMillis stay as they are; setting lastLevel to -1 makes the next
     * charging update overwrite them.
     */
    public static void resetEstimate() {
        lastLevel = -1;
        sampleCount = 0;
        totalElapsedMillis = 0;
        hasEstimated = false;
        BatteryUtils.resetAvgChargingTime();
    }

}
