/*
 * Static helper classes, one for each feature, each hold key constants and pass every read and
 * write to PreferenceAccessor. Each read has a fixed default that stands for "never set". Times
 * are wall-clock milliseconds from System.currentTimeMillis, so they move if the device clock is
 * changed. A few methods read a value and then write one derived from it, which makes those two
 * calls one step.
 */
package com.velmetor.fastcharger.preference;

/**
 * App settings and records, grouped by feature. Every value goes through PreferenceAccessor, so
 * the main and the charging process read and write the same store.
 */
public class Preferences {

    public static class AppPrefs {

        public static class ChargePrefs {
            /**
             * Holds -1 until it is first written, since that is the default getInstallTime passes.
             */
            private static final String KEY_INSTALL_TIME = "install_time";
            private static final String KEY_FIRST_USE = "first_use";
            // The switch keys of the settings screen.
            private static final String KEY_SCREEN_SAVER = "enable_screen_saver";
            private static final String KEY_SCREEN_SAVER_LIGHT = "screen_saver_style_light_background";
            private static final String KEY_AUTO_BOOST = "auto_boost_charging";
            private static final String KEY_AUTO_SCREENLIGHT = "auto_adjust_screenlight";
            /**
             * Despite "type" in its name, this key holds a boolean switch.
             */
            private static final String KEY_AI_CHARGE_TYPE = "ai_charge_type";
            private static final String KEY_AUTO_CHARGE_ALARM = "auto_charge_alarm";

            /** -1 until recordInstallTime has run once. */
            public static long getInstallTime() {
                return PreferenceAccessor.getLong(KEY_INSTALL_TIME, -1L);
            }

            public static void recordInstallTime() {
                // Overwrites on every call. A caller that wants the first install time should call
                // this only while getInstallTime() still returns -1.
                PreferenceAccessor.putLong(KEY_INSTALL_TIME, System.currentTimeMillis());
            }

            public static boolean isFirstUse() {
                // Defaults to true, so a fresh install counts as first use until clearFirstUse
                // stores false.
                return PreferenceAccessor.getBoolean(KEY_FIRST_USE, true);
            }

            public static void clearFirstUse() {
                PreferenceAccessor.putBoolean(KEY_FIRST_USE, false);
            }

            public static boolean isScreenSaverEnabled() {
                // The screen saver is on unless the user has turned it off.
                return PreferenceAccessor.getBoolean(KEY_SCREEN_SAVER, true);
            }

            public static void setScreenSaverEnabled(boolean enabled) {
                PreferenceAccessor.putBoolean(KEY_SCREEN_SAVER, enabled);
            }

            public static boolean isScreenSaverStyleLightBackground() {
                // Off by default, so the charging screen uses the wallpaper style until this is
                // set.
                return PreferenceAccessor.getBoolean(KEY_SCREEN_SAVER_LIGHT, false);
            }

            public static void setScreenSaverStyleLightBackground(boolean light) {
                PreferenceAccessor.putBoolean(KEY_SCREEN_SAVER_LIGHT, light);
            }

            public static void setAutoBoostCharging(boolean enabled) {
                PreferenceAccessor.putBoolean(KEY_AUTO_BOOST, enabled);
            }

            public static void setAutoAdjustScreenlight(boolean enabled) {
                PreferenceAccessor.putBoolean(KEY_AUTO_SCREENLIGHT, enabled);
            }

            public static void setAiChargeType(boolean enabled) {
                PreferenceAccessor.putBoolean(KEY_AI_CHARGE_TYPE, enabled);
            }

            public static boolean isAutoChargeAlarm() {
                // Off by default, unlike the screen saver switch.
                return PreferenceAccessor.getBoolean(KEY_AUTO_CHARGE_ALARM, false);
            }

            public static void setAutoChargeAlarm(boolean enabled) {
                PreferenceAccessor.putBoolean(KEY_AUTO_CHARGE_ALARM, enabled);
            }
        }

        public static class ChargingCountPrefs {
            private static final String KEY_CHARGING_COUNT = "charging_count";

            public static int getChargingCount() {
                // Returns 0 before any charge has been counted.
                return PreferenceAccessor.getInt(KEY_CHARGING_COUNT, 0);
            }

            public static void incrementChargingCount() {
                // Reads and then writes. With a stored 4, this stores 5. At Integer.MAX_VALUE, the
                // sum wraps to Integer.MIN_VALUE, as Java int addition does.
                PreferenceAccessor.putInt(KEY_CHARGING_COUNT, getChargingCount() + 1);
            }
        }

        public static class CpuCleanPrefs {
            private static final String KEY_LAST_CLEAN_CPU = "last_clean_cpu_time";

            public static long getLastCleanCpuTime() {
                // Returns 0 if no clean has been recorded, so "now minus this" then equals the
                // whole epoch time and is larger than any interval a caller checks.
                return PreferenceAccessor.getLong(KEY_LAST_CLEAN_CPU, 0L);
            }

            public static void recordCpuCleanTime() {
                PreferenceAccessor.putLong(KEY_LAST_CLEAN_CPU, System.currentTimeMillis());
            }
        }

        public static class JunkCleanPrefs {
            private static final String KEY_LAST_CLEAN_JUNK = "last_clean_junk_time";

            public static long getLastCleanJunkTime() {
                // Has the same 0-means-never rule as the CPU clean time.
                return PreferenceAccessor.getLong(KEY_LAST_CLEAN_JUNK, 0L);
            }

            public static void recordJunkCleanTime() {
                PreferenceAccessor.putLong(KEY_LAST_CLEAN_JUNK, System.currentTimeMillis());
            }
        }

        public static class MemoryCleanPrefs {
            private static final String KEY_LAST_CLEAN_MEMORY = "last_clean_memory_time";

            public static long getLastCleanMemoryTime() {
                // Has the same 0-means-never rule as the other clean times.
                return PreferenceAccessor.getLong(KEY_LAST_CLEAN_MEMORY, 0L);
            }

            public static void recordMemoryCleanTime() {
                PreferenceAccessor.putLong(KEY_LAST_CLEAN_MEMORY, System.currentTimeMillis());
            }
        }

        public static class NotificationPrefs {
            private static final String KEY_VISIT_TIME = "notification_visit_time";
            private static final String KEY_LAST_VISIT_TIME = "notification_last_visit_time";
            private static final String KEY_PROTECT_ENABLED = "notification_protect_enabled";

            /**
             * The visit before the current one (0 before any), since the screen records its visit
             * before its list reads this.
             */
            public static long getLastVisitTime() {
                return PreferenceAccessor.getLong(KEY_LAST_VISIT_TIME, 0L);
            }

            /** Records this visit and keeps the one before it as the last visit time. */
            public static void recordVisit() {
                // The order matters: the old visit time must be copied before it is overwritten.
                // With visits at 1000 and then 5000, the first stores last=0 and visit=1000, and
                // the second stores last=1000 and visit=5000.
                PreferenceAccessor.putLong(KEY_LAST_VISIT_TIME, PreferenceAccessor.getLong(KEY_VISIT_TIME, 0L));
                PreferenceAccessor.putLong(KEY_VISIT_TIME, System.currentTimeMillis());
            }

            public static boolean isNotificationProtectEnabled() {
                // Defaults to true, and no setter appears here.
                return PreferenceAccessor.getBoolean(KEY_PROTECT_ENABLED, true);
            }
        }

        public static class RatePrefs {
            private static final String KEY_RATED = "rated_us_already";
            private static final String KEY_LAST_GUIDE_TIME = "rate_last_guide_time";

            public static boolean isRatedUsAlready() {
                // Defaults to false, and setRatedUsAlready can only set it to true.
                return PreferenceAccessor.getBoolean(KEY_RATED, false);
            }

            public static void setRatedUsAlready() {
                PreferenceAccessor.putBoolean(KEY_RATED, true);
            }

            public static long getRateLastGuideTime() {
                // Returns 0 until the first rate guide is recorded.
                return PreferenceAccessor.getLong(KEY_LAST_GUIDE_TIME, 0L);
            }

            public static void recordRateGuideTime() {
                PreferenceAccessor.putLong(KEY_LAST_GUIDE_TIME, System.currentTimeMillis());
            }
        }

        public static class ShortcutUpdatePrefs {
            private static final String KEY_LAST_CHECK_UPDATE = "last_check_update_time";
            private static final String KEY_SHORTCUT_CREATED = "shortcut_created";

            public static long getLastCheckUpdateTime() {
                return PreferenceAccessor.getLong(KEY_LAST_CHECK_UPDATE, 0L);
            }

            public static void recordCheckUpdateTime() {
                PreferenceAccessor.putLong(KEY_LAST_CHECK_UPDATE, System.currentTimeMillis());
            }

            public static boolean isShortcutCreated() {
                // Defaults to false until markShortcutCreated stores true.
                return PreferenceAccessor.getBoolean(KEY_SHORTCUT_CREATED, false);
            }

            public static void markShortcutCreated() {
                PreferenceAccessor.putBoolean(KEY_SHORTCUT_CREATED, true);
            }
        }

        public static class VipTrialPrefs {
            private static final String KEY_TRIAL_EXPIRY = "vip_trial_expiry_time";

            /** True only while a stored trial expiry lies in the future; no trial is stored by default. */
            public static boolean isVipTrialActive() {
                // The comparison is strict, so at the exact expiry millisecond the trial already
                // counts as over. Nothing in this class writes the expiry.
                return System.currentTimeMillis() < PreferenceAccessor.getLong(KEY_TRIAL_EXPIRY, 0L);
            }
        }
    }
}
