// Stand-in for Facebook Audience Network's DynamicLoaderFactory: there is no dynamic loader to set.
package com.facebook.ads.internal.dynamicloading;

public class DynamicLoaderFactory {
    public static void makeLoaderUnsafe() {
    }
}
