/*
 * Turns numeric ad-network failure codes into short log text, with one table for AdMob request
 * errors and one for Facebook native-ad errors. Codes without a case come back as "Unknown " plus
 * the number.
 */
package ads.ui;

import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdRequest;

public class AdErrorMessages {

    /**
     * AdmobNativeLoader feeds onAdFailedToLoad codes here. For example, 2 gives "Network Error"
     * and 99 gives "Unknown 99".
     */
    public static String getErrorMessage(int code) {
        switch (code) {
            case 0:
                return "Internal Error";
            case 1:
                return "Invalid Request";
            case 2:
                return "Network Error";
            case AdRequest.ERROR_CODE_NO_FILL:
                return "No Fill";
            default:
                return "Unknown " + code;
        }
    }

    public static String getNativeErrorMessage(int code) {
        switch (code) {
            case 2000:
                return "Server Error";
            case 2001:
                return "Internal Error";
            case 2002:
                return "Native ad failed to load due to missing properties";
            case 1000:
                return "Network Error";
            case AdError.NO_FILL_ERROR_CODE:
                return "No Fill";
            case 1002:
                return "Ad was re-loaded too frequently";
            default:
                return "Unknown " + code;
        }
    }

}
