/*
 * Requests AdMob native ads for a position and stores each loaded ad in AdCacheManager under its
 * placement ID. tryLoadAd hands back a cached ad if any of the position's IDs has one, and
 * requests only when none does. loadAd always requests. onLoadRequest reports the start through
 * onImpression, marks the ID in loadingIds, and builds an AdLoader whose callbacks cache the ad,
 * report load, error or click, and clear the mark. AdLoadManager calls isCached and isLoading to
 * decide whether to preload.
 */
package app.ads.admob;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import app.device.core.AppContext;
import ads.ui.AdCacheManager;
import ads.ui.AdErrorMessages;
import ads.ui.AdLoadListener;
import ads.ui.AdNetworkLoader;
import ads.ui.AdPlacementIds;
import ads.ui.CachedAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class AdmobNativeLoader extends AdNetworkLoader {

    public static final String TAG = "AdmobNativeLoader";
    /**
     * Placement IDs with a request in flight. They are added before the request and removed by the
     * load, failure and onAdLoaded callbacks, so a failed request does not keep isLoading true.
     */
    private HashSet<String> loadingIds = new HashSet<>();


    @Override
    public boolean isCached(int pos) {
        // One fresh ad among the position's IDs is enough. An empty ID list gives false.
        for (String placementId : AdPlacementIds.AdMobPlacementIds.getPlacementIds(pos)) {
            if (!TextUtils.isEmpty(placementId)) {
                CachedAd ad = AdCacheManager.getInstance().getCachedAd(placementId);
                if (ad != null && ad.isFresh()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isLoading(int pos) {
        for (String placementId : AdPlacementIds.AdMobPlacementIds.getPlacementIds(pos)) {
            if (!TextUtils.isEmpty(placementId) && loadingIds.contains(placementId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onLoadRequest(final String placementId, final AdLoadListener listener) {
        // Nothing is requested, and no start is reported, without both an ID and a listener.
        if (TextUtils.isEmpty(placementId) || listener == null) {
            return;
        }

        if (listener != null) {
            // Signals that a request has started. AdLoadManager's preload listener counts these to
            // track requests in flight.
            listener.onImpression(placementId);
        }

        loadingIds.add(placementId);
        // Accepts both native formats. Whichever arrives is wrapped, stamped with elapsedRealtime
        // for the freshness check, and cached before the listener hears of it, so a listener that
        // reads the cache already finds it.
        AdLoader adLoader = new AdLoader.Builder(AppContext.getContext(), placementId)
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        if (listener != null) {
                            AdmobNativeAd nativeAd = new AdmobNativeAd();
                            nativeAd.placementId = placementId;
                            nativeAd.nativeAd = ad;
                            nativeAd.loadTime = SystemClock.elapsedRealtime();
                            AdCacheManager.getInstance().putAd(nativeAd.placementId, nativeAd);
                            listener.onLoaded(nativeAd);
                        }
                        loadingIds.remove(placementId);
                    }
                })
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                        if (listener != null) {
                            AdmobNativeAd nativeAd = new AdmobNativeAd();
                            nativeAd.placementId = placementId;
                            nativeAd.nativeAd = nativeContentAd;
                            nativeAd.loadTime = SystemClock.elapsedRealtime();
                            AdCacheManager.getInstance().putAd(nativeAd.placementId, nativeAd);
                            listener.onLoaded(nativeAd);
                        }
                        loadingIds.remove(placementId);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        if (listener != null) {
                            // The code is passed with its text from AdErrorMessages. The loading
                            // mark is then cleared, so a later preload may retry.
                            listener.onError(placementId, errorCode, AdErrorMessages.getErrorMessage(errorCode));
                        }
                        loadingIds.remove(placementId);
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        if (listener != null) {
                            // Clicks carry the placement ID. AdLoadManager's preload listener
                            // passes them on to the listener last registered for the position.
                            listener.onClicked(placementId);
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        loadingIds.remove(placementId);
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setReturnUrlsForImageAssets(true).build())
                .build();

        // The test-device configuration is set on MobileAds, which holds it for the whole process,
        // before each request.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList("YOUR_TEST_DEVICE_ID")).build());
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public boolean tryLoadAd(int pos, AdLoadListener listener) {
        // Example: for POSITION_HOME the only ID is UNIT_4. If it has a fresh cached ad, the
        // listener gets that ad at once and true is returned. Otherwise a request starts and false
        // is returned.
        ArrayList<String> ids = AdPlacementIds.AdMobPlacementIds.getPlacementIds(pos);
        for (String placementId : ids) {
            CachedAd ad = AdCacheManager.getInstance().getCachedAd(placementId);
            if (ad != null) {
                if (listener != null) {
                    listener.onLoaded(ad);
                }
                return true;
            }
        }

        for (String placementId : ids) {
            onLoadRequest(placementId, listener);
        }
        return false;
    }

    @Override
    public void loadAd(int pos, AdLoadListener listener) {
        ArrayList<String> ids = AdPlacementIds.AdMobPlacementIds.getPlacementIds(pos);
        for (String placementId : ids) {
            onLoadRequest(placementId, listener);
        }
    }
}
