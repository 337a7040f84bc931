// Stand-in for Google Mobile Ads' RewardedAd (the real SDK is not available here). Every loadAd
// fails with "no fill": onRewardedAdFailedToLoad(LoadAdError 3, "No fill") is posted to the main
// thread AdLoader.NO_FILL_DELAY_MS after the call. isLoaded() stays false, so no reward is earned;
// show() answers onRewardedAdFailedToShow on the main thread.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class RewardedAd {
    private final Context context;
    private final String adUnitId;

    public RewardedAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (callback != null) {
                callback.onRewardedAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill"));
            }
        }, AdLoader.NO_FILL_DELAY_MS);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onRewardedAdFailedToShow(new AdError(1, "Ad not loaded"));
            }
        });
    }
}
