// Stand-in for Google Mobile Ads' AdListener (the real SDK is not available here); minified
// names as the app calls them. Every callback is concrete and empty, as the app calls super.
package com.google.android.gms.ads;

public abstract class AdListener {

    public AdListener() {
    }

    /** Load failed with an error code (3 = no fill). */
    public void onAdFailedToLoad(int errorCode) {
    }

    /** onAdOpened. */
    public void w() {
    }

    /** onAdClicked. */
    public void T() {
    }

    /** onAdClosed. */
    public void O() {
    }

    /** onAdLoaded. */
    public void R() {
    }
}
