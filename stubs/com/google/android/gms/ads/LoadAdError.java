// Stand-in for Google Mobile Ads' LoadAdError (the real SDK is not available here); the
// rewarded-ad stand-in hands one with code 3, "No fill", to every load callback.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
