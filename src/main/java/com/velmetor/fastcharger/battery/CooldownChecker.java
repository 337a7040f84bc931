/*
 * Answers whether enough time has passed since the last CPU, junk or memory clean by subtracting
 * the stored last-clean timestamp from the current time in milliseconds.
 */
package com.velmetor.fastcharger.battery;

import com.velmetor.fastcharger.preference.Preferences;

/**
 * 判断距上次清理是否已超过冷却时间的辅助类
 */

public class CooldownChecker {

    /**
     * The gap must exceed 600000 ms (ten minutes); a gap of exactly ten minutes still counts as
     * cooling down.
     */
    public static boolean isCpuCleanCooldownOver() {
        return (System.currentTimeMillis() - Preferences.AppPrefs.CpuCleanPrefs
                .getLastCleanCpuTime()) > (10 * 60 * 1000);
    }

    /**
     * Junk and memory cleans both use a 1800000 ms (thirty minute) window, also compared strictly.
     */
    public static boolean isJunkCleanCooldownOver() {
        return (System.currentTimeMillis() - Preferences.AppPrefs.JunkCleanPrefs
                .getLastCleanJunkTime()) > (30 * 60 * 1000);
    }

    public static boolean isMemoryCleanCooldownOver() {
        return (System.currentTimeMillis() - Preferences.AppPrefs.MemoryCleanPrefs
                .getLastCleanMemoryTime()) > (30 * 60 * 1000);
    }
}
