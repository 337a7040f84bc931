// Stand-in for Google Mobile Ads' AdRequest (the real SDK is not available here). It carries
// nothing: every load made with it fails with "no fill".
package com.google.android.gms.ads;

public class AdRequest {

    /** Error code the SDK gives when no ad is available. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
