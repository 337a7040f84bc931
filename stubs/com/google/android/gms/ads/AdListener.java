// Stand-in for Google Mobile Ads' AdListener (the real SDK is not available here). Every callback
// is concrete and empty, as the app calls super.
package com.google.android.gms.ads;

public abstract class AdListener {

    public AdListener() {
    }

    /** Load failed with an error code (3 = no fill). */
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
