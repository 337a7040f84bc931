/*
 * A single shared object reads and writes single keys in the app-private SharedPreferences file
 * named by PREFS_NAME. Every getter and setter fetches that file again through the application
 * context. Writes use apply, so memory updates at once and the disk write happens later, with no
 * result reported.
 */
package com.velmetor.fastcharger.preference;

import android.content.Context;
import android.content.SharedPreferences;

import app.device.core.AppContext;

/**
 * The SharedPreferences store behind PreferenceProvider. Only the provider's process opens it, so
 * every process sees the same values through the provider.
 */
public class MultiProcessConfig {

    private static final String PREFS_NAME = "multi_process_config";
    /**
     * volatile makes the double-checked lock in getInstance work, so no thread sees a half-built
     * instance.
     */
    private static volatile MultiProcessConfig instance;

    private MultiProcessConfig() {
    }

    /** The application's store, looked up each time (the platform caches it). */
    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static MultiProcessConfig getInstance() {
        if (instance == null) {
            synchronized (MultiProcessConfig.class) {
                // Checked again under the lock, so two threads that both saw null do not each
                // build one.
                if (instance == null) {
                    instance = new MultiProcessConfig();
                }
            }
        }
        return instance;
    }

    public boolean getBoolean2(String key, boolean defaultValue) {
        // If the key is missing, the default comes back.
        return prefs().getBoolean(key, defaultValue);
    }

    public String getString2(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public int getInt2(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public long getLong2(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // Each put makes and applies its own editor, so two puts in a row are two separate writes.
        prefs().edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
