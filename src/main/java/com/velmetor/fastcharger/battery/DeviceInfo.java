/*
 * Static helpers that read device details: the Android ID, the wallpaper as a bitmap, a device
 * name taken from a system property or the model, and a plain-text summary of brand, model and OS.
 * The methods are independent of each other and keep no state.
 */
package com.velmetor.fastcharger.battery;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.TextUtils;

public class DeviceInfo {
    /**
     * Looks up ANDROID_ID through the content resolver; if the lookup throws, it returns an empty
     * string.
     */
    public static String getAndroidId(Context context) {
        String id = "";
        try {
            id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        return id;
    }

    /**
     * Returns the wallpaper's bitmap only when the drawable is a BitmapDrawable whose bitmap is
     * not recycled, and null otherwise. Exceptions and errors of any kind are caught and printed.
     * Synchronized so concurrent calls cannot interleave a load with the release below.
     */
    public static synchronized Bitmap getWallpaperBitmap(Context context, boolean swipe) {
        Bitmap bitmap = null;
        WallpaperManager wpm = null;

        try {
            wpm = WallpaperManager.getInstance(context);
            Drawable drawable = wpm.getDrawable();

            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                bitmap = bitmapDrawable.getBitmap();
                if (bitmap != null) {
                    if (bitmap.isRecycled()) {
                        bitmap = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        } finally {
            // Runs after every attempt, whether or not a bitmap was found, so the manager does not
            // keep the loaded wallpaper cached.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
                    wpm != null) {
                wpm.forgetLoadedWallpaper();
            }
        }
        return bitmap;
    }

    /**
     * Tries the property value first, then Build.MODEL, and finally the given defaultValue when
     * both are empty.
     */
    public static String getSystemPropertyOrModel(String platformProperty, String defaultValue) {
        // SystemProperties is a hidden platform class; an unset key returns an empty string, which
        // moves the lookup on to Build.MODEL.
        String deviceName = SystemProperties.get(platformProperty);
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = Build.MODEL;
        }
        if (!TextUtils.isEmpty(deviceName)) {
            return deviceName;
        } else {
            return defaultValue;
        }
    }

    /**
     * Device and system lines for a feedback message.
     */
    public static String getDeviceInfo() {
        // Every line ends with a newline, including the last, so callers can append more lines
        // directly.
        return "Brand: " + Build.BRAND + "\n"
                + "Model: " + Build.MODEL + "\n"
                + "Android: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\n";
    }
}
