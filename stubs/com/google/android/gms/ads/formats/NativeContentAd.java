// Stand-in for Google Mobile Ads' formats.NativeContentAd (the real SDK is not available here);
// minified names as the app calls them. No stand-in ever loads one.
package com.google.android.gms.ads.formats;

import java.util.List;

public abstract class NativeContentAd extends NativeAd {

    /** getHeadline(). */
    public abstract CharSequence k();

    /** getBody(). */
    public abstract CharSequence h();

    /** getCallToAction(). */
    public abstract CharSequence i();

    public abstract NativeAd.Image getLogo();

    public abstract List<NativeAd.Image> getImages();

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
