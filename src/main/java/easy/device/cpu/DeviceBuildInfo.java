/*
 * Most getters pass android.os.Build fields through unchanged, and those values are fixed for the
 * running system image. Only three methods use the context: the icon, which comes from this
 * module's resources; the phone type, which comes from the telephony service; and the root check,
 * which is delegated to RootUtils. No value is cached, so every call reads its source again.
 */
package easy.device.cpu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.telephony.TelephonyManager;

import app.device.util.RootUtils;
import easy.device.R;

import java.util.Locale;

/**
 * What the build reports about the device and its system.
 */
public class DeviceBuildInfo {
    private final Context context;

    /**
     * The context is needed only for the icon resource and the telephony service.
     */
    public DeviceBuildInfo(Context context) {
        this.context = context;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getDevice() {
        return Build.DEVICE;
    }

    public String getBoard() {
        return Build.BOARD;
    }

    public String getHardware() {
        return Build.HARDWARE;
    }

    /** The user-visible version, e.g. "10". */
    public String getAndroidRelease() {
        return Build.VERSION.RELEASE;
    }

    /** The release with the build's incremental id, e.g. "10 (5933585)". */
    public String getAndroidVersion() {
        // INCREMENTAL is the build's own id string and is appended in parentheses after the
        // release.
        return Build.VERSION.RELEASE + " (" + Build.VERSION.INCREMENTAL + ")";
    }

    public String getBootloader() {
        return Build.BOOTLOADER;
    }

    public String getProduct() {
        return Build.PRODUCT;
    }

    public String getHost() {
        return Build.HOST;
    }

    public String getUser() {
        return Build.USER;
    }

    public String getBuildTags() {
        return Build.TAGS;
    }

    public String getBuildFingerprint() {
        return Build.FINGERPRINT;
    }

    /** The default locale's language in its own name, e.g. "English". */
    public String getLanguage() {
        return Locale.getDefault().getDisplayLanguage();
    }

    public Drawable getDeviceIcon() {
        return context.getResources().getDrawable(R.drawable.device_icon);
    }

    /** Build time in milliseconds since the epoch. */
    public long getBuildTime() {
        return Build.TIME;
    }

    public int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    /** A TelephonyManager.PHONE_TYPE_* value; PHONE_TYPE_NONE without telephony. */
    public int getPhoneType() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service is reported as PHONE_TYPE_NONE, the same value a device
        // without a phone radio gives.
        return tm == null ? TelephonyManager.PHONE_TYPE_NONE : tm.getPhoneType();
    }

    public boolean isRooted() {
        // The result depends entirely on RootUtils.isSuAvailable().
        return RootUtils.isSuAvailable();
    }
}
