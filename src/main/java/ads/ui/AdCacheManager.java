/*
 * Keeps one process-wide map from placement ID to loaded ad, so loaders can reuse an ad instead of
 * requesting it again. Lookups evict entries that have passed CachedAd's freshness window. Every
 * map access holds the map's monitor, so the ad-load thread and network callbacks can share it.
 */
package ads.ui;

import android.text.TextUtils;

import app.device.util.DebugLog;

import java.util.HashMap;

public class AdCacheManager {

    private static AdCacheManager instance;
    private HashMap<String, CachedAd> cache = new HashMap<>();

    /**
     * Double-checked lazy creation: the inner null test stops two threads that both saw null from
     * each building a manager.
     */
    public static AdCacheManager getInstance() {
        if (instance == null) {
            synchronized (AdCacheManager.class) {
                if (instance == null) {
                    instance = new AdCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null for an empty ID, an unknown ID or a stale entry. A stale entry is also removed,
     * so the next call finds nothing.
     */
    public CachedAd getCachedAd(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            return null;
        }

        synchronized (cache) {
            CachedAd cachedAd = cache.get(placementId);
            if (cachedAd != null) {
                if (cachedAd.isFresh()) {
                    DebugLog.info("AdCacheManager", "Cache Valid " + cachedAd.placementId + " type: " + cachedAd.adType);
                    return cachedAd;
                } else {
                    DebugLog.error("AdCacheManager", "Cache Time out " + cachedAd.placementId + " type: " + cachedAd.adType);
                    cache.remove(placementId);
                }
            }
            return null;
        }
    }

    /**
     * Replaces any earlier ad under the same ID. The log line calls ad.toString(), so ad must be
     * non-null.
     */
    public void putAd(String placementId, CachedAd ad) {
        synchronized (cache) {
            cache.put(placementId, ad);
            DebugLog.debug("AdCacheManager", "Add AdCache "+ ad.toString());
        }
    }

    public void removeAd(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            return;
        }

        synchronized (cache) {
            cache.remove(placementId);
            DebugLog.verbose("AdCacheManager", "Delete AdCache " + placementId);
        }
    }
}
