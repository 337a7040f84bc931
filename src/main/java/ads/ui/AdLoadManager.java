/*
 * Spreads ad requests for a few screen positions across the network loaders. The loader order is
 * fixed at creation by the parity of the millisecond clock, and Facebook joins only on Lollipop or
 * later. loadAd runs each loader's tryLoadAd on AdLoadThread. preloadAd walks the loaders and
 * starts fetches until it meets one with a fresh cached ad. A shared atomic counter tracks preload
 * requests in flight.
 */
package ads.ui;

import android.os.Build;
import android.text.TextUtils;

import app.device.util.DebugLog;
import app.ads.admob.AdmobNativeLoader;
import ads.facebook.FacebookAdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

public class AdLoadManager {

  private static final String TAG = "AdLoadManager";
  /**
   * Position codes go through the loaders to AdPlacementIds, whose switches key on them, so they
   * must stay distinct.
   */
  public static final int POSITION_SPONSOR = 1;
  public static final int POSITION_RESULT_PAGE = 2;
  public static final int POSITION_HOME = 3;
  public static final int POSITION_CHARGING_CHECK = 4;
  public static final int POSITION_DIALOG = 5;

  private static AdLoadManager instance;
  private ArrayList<AdNetworkLoader> loaders = new ArrayList<>();
  /**
   * Holds the listener of the latest loadAd call, so preload clicks can be forwarded to the screen
   * that asked.
   */
  private HashMap<Integer, AdLoadListener> listeners = new HashMap<>();

  private HashSet<String> loadingPlacements = new HashSet<>();

  /**
   * Rises when a loader starts a preload request and falls on its load or error.
   */
  private AtomicInteger loadingCount = new AtomicInteger();

  private AdLoadManager() {
    // An even or odd clock picks which network comes first. Order matters because preloadAd stops
    // at the first loader with a cached ad.
    if (System.currentTimeMillis() % 2 == 0) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        loaders.add(new FacebookAdLoader());
      }
      loaders.add(new AdmobNativeLoader());
    } else {
      loaders.add(new AdmobNativeLoader());
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        loaders.add(new FacebookAdLoader());
      }
    }

    loadingPlacements.clear();
  }

  public static AdLoadManager getInstance() {
    if (instance == null) {
      synchronized (AdLoadManager.class) {
        instance = new AdLoadManager();
      }
    }
    return instance;
  }

  /**
   * Each post goes to the front of the queue, so these calls run ahead of pending preloads, and
   * the last loader in the list runs first. The map is cleared before the new listener is stored,
   * so only this position's listener stays registered.
   */
  public void loadAd(final int position, final AdLoadListener listener) {
    listeners.clear();
    for (final AdNetworkLoader loader : loaders) {
      AdLoadThread.postAtFrontOfQueue(new Runnable() {
        @Override
        public void run() {
          loader.tryLoadAd(position, listener);
        }
      });
    }
    listeners.put(position, listener);
  }

  public void preloadAd(final int position) {
    AdLoadThread.post(new Runnable() {
      @Override public void run() {
        DebugLog.verbose("AdLoading", "preload AD, pos=" + position);

        AdLoadListener listener = new AdLoadListener() {

          @Override
          public void onLoaded(CachedAd ad) {
            int curCount = loadingCount.decrementAndGet();
            if (ad != null && !TextUtils.isEmpty(ad.placementId)) {
              DebugLog.info("AdLoading", "onLoaded_pre pId=" + ad.placementId + ", loading=" + curCount);
              DebugLog.info(TAG, " PreLoad success " + ad.placementId + " " + ad.getTitle());
            }
          }

          @Override
          public void onImpression(String placementId) {
            int curCount = loadingCount.addAndGet(1);
            DebugLog.info("AdLoading", "onRequest_pre pId=" + placementId + ", loading=" + curCount);
          }

          @Override
          public void onClicked(String placementId) {
            DebugLog.info(TAG, " PreLoad onClicked " + placementId);
            AdLoadListener clickListener = listeners.get(position);
            if (clickListener != null) {
              clickListener.onClicked(placementId);
            }
          }

          @Override
          public void onError(String placementId, int code, String errorMsg) {
            DebugLog.error(TAG, " PreLoad onError " + placementId + " # " + code + " " + errorMsg);
            int curCount = loadingCount.decrementAndGet();
            DebugLog.info("AdLoading", "onError_pre pId=" + placementId + ", loading=" + curCount);
          }

        };

        for (AdNetworkLoader loader : loaders) {
          if (loader == null) {
            continue;
          }
          // A fresh cached ad ends the walk, so later loaders are not asked. A loader that is only
          // loading is skipped, but the walk goes on.
          if (loader.isCached(position)) {
            DebugLog.warn("AdLoading", "pos=" + position + ", " + loader.getClass().getSimpleName() + " has cache , cancel Preload");
            break;
          } else if (loader.isLoading(position)) {
            DebugLog.warn("AdLoading", "pos=" + position + ", " + loader.getClass().getSimpleName() + " is loading , cancel Preload");
          } else {
            loader.loadAd(position, listener);
          }
        }
      }
    });
  }

}
