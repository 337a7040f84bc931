// Stand-in for Google Mobile Ads' RequestConfiguration (the real SDK is not available here); the
// app builds one and hands it to MobileAds, which ignores it.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {

    public static class Builder {
        private List<String> testDeviceIds;

        public Builder() {
        }

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            this.testDeviceIds = testDeviceIds;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
