// Stand-in for Google Mobile Ads' formats.NativeAd (the real SDK is not available here). The
// stand-in loaders never load one, so nothing creates these objects.
package com.google.android.gms.ads.formats;

import android.net.Uri;

public abstract class NativeAd {

    public abstract static class Image {

        public abstract Uri getUri();
    }
}
