/*
 * Reads device facts (the Android ID, an environment variable, system properties) and checks
 * runtime permissions, using the app-wide context from AppContext. The lookups catch failures or
 * fall back to defaults rather than throw, so callers get an empty string, null or a default value
 * instead of an exception.
 */
package app.device.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.device.core.AppContext;

public class DeviceUtils {

    /**
     * Reads the key through the content resolver; any exception gives "", but the lookup itself
     * may still return null.
     */
    public static String getAndroidId() {
        String android_id = "";
        try {
            android_id = Settings.System.getString(AppContext.getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);

        } catch (Exception e) {
        }
        return android_id;
    }


    public static String getAndroidIdLastChar() {
        String android_id = getAndroidId();
       String androidIdLastString = "";
        // Null and empty IDs both give "", so substring never sees a negative index.
        if(android_id != null && android_id.length() > 0) {
            try {
                androidIdLastString = android_id.substring(android_id.length()-1);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        return androidIdLastString;
    }


    public static String getSecondaryStorage(){
        String secondaryStorage = "";
        try {
            // System.getenv returns null when the variable is unset, so callers may get null as
            // well as "".
            secondaryStorage = System.getenv("SECONDARY_STORAGE");

        } catch (Exception e) {

        }
        return secondaryStorage;
    }


    public static String getSystemProperty(String key, String defaultValue) {

        String res = SystemProperties.get(key);
        // TextUtils.isEmpty treats null and "" alike, so an unset property or an empty one both
        // fall back to defaultValue.
        if (!TextUtils.isEmpty(res))
            return res;

        return defaultValue;

    }



    public static boolean isPermissionGranted(String permission) {
        // Before API 23, permissions are granted at install time, so every permission is reported
        // as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        else {
            Context context = AppContext.getContext();
            // Without a context or a permission name there is nothing to check, so the answer is
            // false.
            if(context == null || TextUtils.isEmpty(permission)) {
                return false;
            }
            else {
                return (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
            }
        }
    }



}
