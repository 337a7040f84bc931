/*
 * Reads current system state through the audio service, the system settings provider, the resource
 * configuration, the storage state and Build fields. Nothing is cached, so each call reflects the
 * state at that moment. Values are turned into the fixed English strings shown in the comments, or
 * into booleans.
 */
package easy.device.cpu;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import java.util.Date;

/**
 * Current system settings: ringer, screen brightness, orientation, storage and emulator.
 */
public class SystemSettingsInfo {
    private final Context context;

    public SystemSettingsInfo(Context context) {
        this.context = context;
    }

    /** "Normal", "Vibrate" or "Silent". */
    public String getRingMode() {
        // Only silent and vibrate get their own names; any other ringer mode is reported as
        // "Normal".
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                return "Silent";
            case AudioManager.RINGER_MODE_VIBRATE:
                return "Vibrate";
            default:
                return "Normal";
        }
    }

    public Date getSystemTime() {
        // The same as new Date(): the wall-clock time at the moment of the call.
        return new Date(System.currentTimeMillis());
    }

    /** The screen brightness setting, 0 to 255. */
    public String getBrightnessLevel() {
        // Returns 0 when the setting is absent, rather than throwing.
        return String.valueOf(Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 0));
    }

    public boolean isBrightnessAutomatic() {
        ContentResolver resolver = context.getContentResolver();
        // A missing mode setting is treated as manual, so in that case the method returns false.
        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    /** "Portrait", "Landscape" or "Undefined". */
    public String getOrientation() {
        // ORIENTATION_UNDEFINED and any other value not matched below are all reported as
        // "Undefined".
        switch (context.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                return "Portrait";
            case Configuration.ORIENTATION_LANDSCAPE:
                return "Landscape";
            default:
                return "Undefined";
        }
    }

    /** Whether shared external storage is mounted. */
    public boolean isSdcardExist() {
        // Only MEDIA_MOUNTED counts, so storage that is mounted read-only, or not mounted at all,
        // gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Whether the build carries the marks of an emulator image. */
    public boolean isEmulator() {
        // Any single matching mark is enough, and the checks stop at the first match; "goldfish"
        // and "ranchu" are the hardware names used by the Android emulator.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.startsWith("sdk");
    }
}
