// Stand-in for Google Mobile Ads' RewardItem (the real SDK is not available here); the app only
// names the type, and the stand-in never grants one.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
