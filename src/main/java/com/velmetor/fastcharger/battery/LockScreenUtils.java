/*
 * Reports whether the device has a secure lock screen and whether keyguard input restriction is
 * active. On JELLY_BEAN_MR2 and later it asks KeyguardManager directly. On older releases it reads
 * a password quality number by reflection on an internal platform class and treats any value above
 * 1 as secure.
 */
package com.velmetor.fastcharger.battery;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class LockScreenUtils {

    /**
     * Filled lazily by isInKeyguardRestrictedMode from the first Context passed in and reused
     * afterwards; isDeviceSecure uses its own local instance instead.
     */
    private static KeyguardManager keyguardManager;

    /**
     * Any failure in the reflective lookup or call, including a missing class or method, yields 0,
     * which isDeviceSecure treats as not secure.
     */
    private static int getLegacyPasswordQuality(Context context) {
        try {
            Class<?> lockPatternUtilsClass
                    = Class.forName("com.android.internal.widget.LockPatternUtils");
            Constructor<?> constructor = lockPatternUtilsClass.getConstructor(Context.class);
            Object lockPatternUtils = constructor.newInstance(context);
            Method methodGetActivePasswordQuality
                    = lockPatternUtilsClass.getMethod("getActivePasswordQuality");
            return (Integer) methodGetActivePasswordQuality.invoke(lockPatternUtils);
        } catch (Throwable e) {
            e.printStackTrace();
            return 0;
        }
    }

    private static int getPasswordQuality(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On M and later the quality is built from isDeviceSecure as 7 or 1 rather than read
            // from the platform.
            return (isDeviceSecure(context)) ? 7 : 1;
        } else {
            return getLegacyPasswordQuality(context);
        }
    }

    public static boolean isDeviceSecure(Context context) {
        KeyguardManager keyguardManager
                = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean isDeviceSecure = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // above Android 4.3
                isDeviceSecure = keyguardManager.isKeyguardSecure();
            } else {
                // This branch runs only below JELLY_BEAN_MR2, so getPasswordQuality always takes
                // its reflective legacy path here and never calls back into isDeviceSecure.
                int passwordQuality = getPasswordQuality(context);
                // A quality of 0 or 1 means not secure, and any exception above leaves the result
                // false.
                isDeviceSecure = passwordQuality > 1;
            }
        } catch (Throwable e) {
        }

        return isDeviceSecure;
    }

    public static boolean isInKeyguardRestrictedMode(Context context) {
        if (keyguardManager == null) {
            keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        }
        return keyguardManager.inKeyguardRestrictedInputMode();
    }

}
