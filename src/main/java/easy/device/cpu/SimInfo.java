package easy.device.cpu;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The SIM's country and carrier.
 */
public class SimInfo {
    private final TelephonyManager telephonyManager;

    public SimInfo(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** ISO country code of the SIM's provider, e.g. "us"; "" without a SIM. */
    public String getCountryIso() {
        String iso = telephonyManager.getSimCountryIso();
        return iso == null ? "" : iso;
    }

    /** Service provider name of the SIM, "" without a SIM. */
    public String getCarrierName() {
        return telephonyManager.getSimOperatorName();
    }
}
