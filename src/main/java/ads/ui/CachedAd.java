/*
 * Base for network-specific ads kept in AdCacheManager, carrying the placement ID, type code and
 * load time the cache uses to judge freshness.
 */
package ads.ui;

import android.os.SystemClock;

public abstract class CachedAd implements AdContent {

    private static final long CACHE_TIME_MS = 30 * 60 * 1000;

    public static final int AD_TYPE_FACEBOOK = 1;
    public static final int AD_TYPE_ADMOB = 2;

    protected int adType;

    public long loadTime;  // 广告加载完成的时间
    public String placementId;  // 广告源ID

    @Override
    public String getPlacementId() {
        return placementId;
    }

    /**
     * loadTime comes from SystemClock.elapsedRealtime. With the 1,800,000 ms window, an ad loaded
     * at 10,000 is stale from 1,810,000 on.
     */
    public boolean isFresh() {
        return SystemClock.elapsedRealtime() - loadTime < CACHE_TIME_MS;
    }

    @Override
    public String toString() {
        return new StringBuilder(placementId)
                .append("|" + getTitle())
                .append("|" + getAdCallToAction())
                .append("|" + getAdType()).toString();
    }
}
