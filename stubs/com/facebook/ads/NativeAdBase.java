// Stand-in for Facebook Audience Network's NativeAdBase (the real SDK is not available here).
// No stand-in ad ever loads, so no Image or Rating is ever made.
package com.facebook.ads;

public abstract class NativeAdBase implements Ad {

    public abstract static class Image {

        public abstract int getWidth();

        public abstract int getHeight();

        public abstract String getUrl();
    }

    public abstract static class Rating {

        public abstract double getValue();

        public abstract double getScale();
    }
}
