/*
 * Loads Audience Network native ads for a position's placement IDs, taken from
 * AdPlacementIds.FacebookPlacementIds, and passes each loaded ad to the shared AdCacheManager and
 * to the caller's AdLoadListener. tryLoadAd first serves any ad already cached under one of the
 * IDs and starts requests only when none is cached. loadAd requests every ID regardless of the
 * cache. Every request goes through onLoadRequest, which keeps the ID in pendingLoads until the
 * SDK reports a load or an error, so isLoading can see it in flight. A successful load wraps the
 * SDK object in a FacebookNativeAd that records its placement ID and its elapsedRealtime load
 * time.
 */
package ads.facebook;

import android.os.SystemClock;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import app.device.core.AppContext;
import ads.ui.AdCacheManager;
import ads.ui.AdLoadListener;
import ads.ui.AdNetworkLoader;
import ads.ui.AdPlacementIds;
import ads.ui.CachedAd;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Requests native ads for each ID a position maps to and stores the results in AdCacheManager
 * under that ID.
 */
public class FacebookAdLoader extends AdNetworkLoader

    {
        public static final String TAG = FacebookAdLoader.class.getSimpleName();

        /**
         * IDs whose request has started but not yet answered. Being a set, two overlapping
         * requests for the same ID share one entry, and the first answer clears it.
         */
        private HashSet<String> pendingLoads = new HashSet<>();

        /**
         * True if any non-empty ID of the position has a fresh cached ad.
         */
        @Override
        public boolean isCached(int position) {

            ArrayList<String> placementIds = AdPlacementIds.FacebookPlacementIds.getPlacementIds(position);

            for (String placementId : placementIds) {
                if (!TextUtils.isEmpty(placementId)) {
                    CachedAd cached = AdCacheManager.getInstance().getCachedAd(placementId);
                    // A stale entry doesn't count, so the loop moves on to the next ID.
                    if (cached != null && cached.isFresh()) {
                        return true;
                    }
                }
            }

            return false;
        }

        /**
         * True if any non-empty ID of the position has a request in flight.
         */
        @Override
        public boolean isLoading(int position) {

            ArrayList<String> placementIds = AdPlacementIds.FacebookPlacementIds.getPlacementIds(position);

            for (String placementId : placementIds) {
                if (!TextUtils.isEmpty(placementId) && pendingLoads.contains(placementId)) {
                    return true;
                }
            }

            return false;
        }

        @Override
        protected void onLoadRequest(String placementId, AdLoadListener listener) {

            // An empty ID or a null listener starts no request and leaves pendingLoads unchanged.
            if (!TextUtils.isEmpty(placementId) && listener != null) {

                // Marked before loadAd so that isLoading reports the ID for the whole request.
                pendingLoads.add(placementId);

                NativeAd nativeAd = new NativeAd(AppContext.getContext(), placementId);

                nativeAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError error) {

                        if(listener != null) {
                            listener.onError(placementId, error.getErrorCode(), error.getErrorMessage());
                        }

                        // Cleared after the listener runs, so a listener that checks isLoading
                        // still sees this ID pending.
                        pendingLoads.remove(placementId);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if(listener != null) {

                            // The ad is wrapped with its ID and load time and cached before the
                            // listener hears of it, so the listener can already find it in
                            // AdCacheManager.
                            FacebookNativeAd cachedAd = new FacebookNativeAd();
                            cachedAd.placementId = placementId;
                            cachedAd.nativeAd = nativeAd;
                            cachedAd.loadTime = SystemClock.elapsedRealtime();

                            AdCacheManager.getInstance().putAd(placementId, cachedAd);

                            listener.onLoaded(cachedAd);
                        }

                        // Cleared only after the cache and the listener are updated, so the ID
                        // never looks idle while it has no ad.
                        pendingLoads.remove(placementId);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        if(listener != null) {
                            listener.onClicked(placementId);
                        }
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });

                if(listener != null) {
                    listener.onImpression(placementId);
                }

                AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
                nativeAd.loadAd();
            }
        }

        @Override
        public boolean tryLoadAd(int position, final AdLoadListener listener) {

            ArrayList<String> placementIds = AdPlacementIds.FacebookPlacementIds.getPlacementIds(position);

            for(String placementId : placementIds) {
                // Unlike isCached, any entry counts here, fresh or not, and empty IDs are looked
                // up too. The first hit goes to the listener and no request starts.
                CachedAd cachedAd = AdCacheManager.getInstance().getCachedAd(placementId);
                if(cachedAd != null) {
                    if(listener != null) {
                        listener.onLoaded(cachedAd);
                    }

                    return true;
                }
            }

            // Nothing is cached, so every ID is requested. False tells the caller the ad can
            // arrive later through the listener.
            for(String placementId : placementIds) {
                onLoadRequest(placementId, listener);
            }

            return false;
        }

        @Override
        public void loadAd(int position, final AdLoadListener listener) {

            ArrayList<String> placementIds = AdPlacementIds.FacebookPlacementIds.getPlacementIds(position);
            // With several IDs the listener can get several onLoaded calls, one per successful
            // request.
            for(String placementId : placementIds) {
                onLoadRequest(placementId, listener);
            }
        }

    }
