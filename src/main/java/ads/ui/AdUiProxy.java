/*
 * Shows one native ad inside a caller-supplied container and reports ad events back to an
 * AdUiListener. bindContainer clears the current ad and asks AdLoadManager to load for a position,
 * passing a weakly held AdLoadListener. That listener's onLoaded stores the first ad that arrives
 * and posts inflateAdView to the main thread, while refreshFromCache fills the slot straight from
 * AdCacheManager. inflateAdView picks an AdMob or Facebook layout by ad type, fills it, sizes the
 * media by the listener's scale and registers the views with the ad. All these paths read and
 * replace adData under lock, and release unregisters the ad and empties the container.
 */
package ads.ui;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.pelvivel.fastcharger.pro.R;
import com.pelvivel.ui.view.MarketStarView;
import com.pelvivel.ui.view.NetImageView;

import app.device.util.DebugLog;
import app.device.util.DisplayUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One instance serves one container at a time; each bindContainer call replaces the container
 * field and release clears it.
 */
public class AdUiProxy {
  /**
   * Compared against AdContent.getAdType; only TYPE_ADMOB and TYPE_FACEBOOK have an inflater, and
   * any other value just logs a warning.
   */
  public static final int TYPE_NONE = 0;
  public static final int TYPE_FACEBOOK = 1;
  public static final int TYPE_ADMOB = 2;
  public static final int TYPE_OTHER = 3;
  private static final String TAG = "AdLoaderPool";


  /**
   * Parent the ad layout is inflated into; null before bindContainer and after release, and
   * inflateAdView does nothing while it is null.
   */
  private ViewGroup container;
  /**
   * Ad shown or about to be shown; null means the slot is free and the next onLoaded may claim it.
   */
  private AdContent adData;
  private AdUiListener listener;

  /**
   * Guards adData across bindContainer, refreshFromCache, release, inflateAdView and the onLoaded
   * callback.
   */
  private Object lock = new Object();
  /**
   * The same listener is passed on every loadAd call; it reaches this proxy only through a
   * WeakReference, so a pending load does not keep the proxy reachable.
   */
  private final WeakAdLoadListener adListener = new WeakAdLoadListener(this);
  /**
   * Image views from the last AdMob inflation, kept so release can recycle their images.
   */
  private ArrayList<NetImageView> netImageViews = new ArrayList<NetImageView>();

  public AdUiProxy() {}

  /*
   * Initialize the UI
   */

  private void inflateAdView() {
    // The container is emptied and made visible before adData is checked, so with no ad it stays
    // visible but empty. Both inflaters run inside the lock, so adData cannot be swapped while a
    // layout is built.
    if (container == null) {
      return;
    }
    container.removeAllViews();
    container.setVisibility(View.VISIBLE);
    // Unregister last ad
    synchronized (lock) {
      if (adData == null) {
        return;
      }
      // Detaches any registration this ad holds before its views are inflated; the previous ad
      // let go of its own where adData was replaced.
      adData.unregisterView(null);
      DebugLog.d(TAG, "inflateAdView " + adData.getTitle() + " " + adData.getBody());

      if (adData.getAdType() == AdUiProxy.TYPE_ADMOB) {
        inflateAdmobView();
      } else if (adData.getAdType() == AdUiProxy.TYPE_FACEBOOK) {
        inflateFacebookView();
      } else {
        DebugLog.w("AdUIProxy", "No found ad inflater");
      }
    }
  }

  /**
   * Builds an outer install or content layout whose ad_content_wrapper is the AdMob native view,
   * adds an inner layout chosen by layout style, then fills it from adData.
   */
  private void inflateAdmobView() {
    netImageViews.clear();
    String title = adData.getTitle();
    String body = adData.getBody();
    String actionButtonText = adData.getAdCallToAction();
    String adCoverUrl = adData.getCoverUrl();
    String iconUrl = adData.getIconUrl();
    double mediaRatio = adData.getMediaRatio();
    double starRating = adData.getAdStarRating();

    if (adData.getAdType() == AdUiProxy.TYPE_ADMOB) {
      if (adData.isInstallAd()) {
        LayoutInflater.from(container.getContext())
            .inflate(R.layout.ad_layout_admob_install, container);
      } else {
        LayoutInflater.from(container.getContext())
            .inflate(R.layout.ad_layout_abmob_content, container);
      }
    } else {
      LayoutInflater.from(container.getContext())
          .inflate(R.layout.ad_layout_normal_wrapper, container);
    }

    // Get UI layout style
    View content = null;
    // Style 1 gives the big layout, 2 the smart one and 3 the transparent one; style 0, any other
    // value and a missing listener all give the normal layout.
    if (listener != null) {
      if (listener.getLayoutStyle() == 0) {
        content = LayoutInflater.from(container.getContext())
            .inflate(R.layout.ad_content_normal_layout, null);
      } else if (listener.getLayoutStyle() == 1) {
        content = LayoutInflater.from(container.getContext())
            .inflate(R.layout.ad_content_big_layout, null);
      } else if (listener.getLayoutStyle() == 2) {
        content = LayoutInflater.from(container.getContext())
            .inflate(R.layout.ad_content_smart_layout, null);
      } else if (listener.getLayoutStyle() == 3) {
        content = LayoutInflater.from(container.getContext())
            .inflate(R.layout.ad_transparent_layout, null);
      } else {
        content = LayoutInflater.from(container.getContext())
            .inflate(R.layout.ad_content_normal_layout, null);
      }
    } else {
      content = LayoutInflater.from(container.getContext())
          .inflate(R.layout.ad_content_normal_layout, null);
    }
    // The wrapper comes from the outer layout; the inner content is inflated without a parent and
    // added here, so the lookups below search both.
    ViewGroup adView = (ViewGroup) container.findViewById(R.id.ad_content_wrapper);
    adView.addView(content);
    adView.setVisibility(View.VISIBLE);

    final AdmobHolder holder = new AdmobHolder();
    holder.coverImage = (NetImageView) adView.findViewById(R.id.coverIv);
    holder.iconImage = (NetImageView) adView.findViewById(R.id.iconIv);
    holder.titleView = (TextView) adView.findViewById(R.id.titleTv);
    holder.subtitleView = (TextView) adView.findViewById(R.id.subtitleTv);
    holder.actionButton = (Button) adView.findViewById(R.id.btn);
    holder.ratingView = (MarketStarView) adView.findViewById(R.id.rating);
    holder.sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);

    // Tracked so release can recycle them; a null icon entry is skipped there.
    netImageViews.add(holder.coverImage);
    netImageViews.add(holder.iconImage);

    // Register view for click
    if (adData.getAdType() == AdUiProxy.TYPE_ADMOB) {
      if (adData.isInstallAd()) {
        // The casts require the wrapper in the install layout to be a NativeAppInstallAdView and
        // in the content layout a NativeContentAdView.
        bindInstallAdView(holder, (NativeAppInstallAdView) adView);
      } else {
        bindContentAdView(holder, (NativeContentAdView) adView);
      }
    }

    // Cover, title, subtitle, button and rating views are used without null checks, so every inner
    // layout must define them; icon and sponsored label are optional.
    holder.coverImage.loadImage(adCoverUrl);
    holder.titleView.setText(title);
    holder.subtitleView.setText(body);
    String sponsoredText = adData.getAdvertiser();
    if (holder.sponsoredLabel != null && !TextUtils.isEmpty(sponsoredText)) {
      holder.sponsoredLabel.setText(sponsoredText);
    }

    if (holder.iconImage != null) {
      holder.iconImage.loadImage(iconUrl);
    }
    holder.actionButton.setText(actionButtonText);

    // A rating of zero or less leaves the rating view at the visibility the layout gives it.
    if (starRating > 0) {
      holder.ratingView.setVisibility(View.VISIBLE);
      holder.ratingView.setStarSize(20, 20);
      holder.ratingView.setLevel(starRating);
    }

    if (listener != null) {
      float scale = listener.getScale();
      // Resizing needs both scale and mediaRatio strictly between 0 and 1. Example: screen width
      // 1080, scale 0.9 and ratio 0.8 give w = 972 and h = (int)(972 / 0.8) = 1215.
      if (scale < 1f && scale > 0 && mediaRatio < 1.0 && mediaRatio > 0) {
        int w, h;
        w = (int) (DisplayUtil.getScreenWidth() * scale);
        h = (int) (w / mediaRatio);
        DebugLog.i(TAG, "Ad image : " + h + " * " + w + "(" + mediaRatio + ")");
        DisplayUtil.setViewSize(holder.coverImage, w, h);
      }
    }

    // Register view
    adData.registerViews(adView, null, null, null);

    if (listener != null) {
      listener.onShown();
    }

    DebugLog.w("AdLoading", "Show Admob ads");
  }

  /**
   * Views looked up once per AdMob inflation, shared by the field filling and the two AdMob
   * binders.
   */
  private class AdmobHolder {
    NetImageView coverImage;
    NetImageView iconImage;
    TextView titleView;
    TextView subtitleView;
    Button actionButton;
    TextView sponsoredLabel;
    MarketStarView ratingView;
  }

  private class FacebookHolder {
    MediaView mediaView;
    AdIconView iconView;
    TextView titleView;
    TextView bodyView;
    TextView socialContextView;
    Button actionButton;
    TextView sponsoredLabel;
    MarketStarView ratingView;
    ImageView imageView;
  }

  /**
   * Builds the Facebook layout: an outer container whose wrapper must be a NativeAdLayout, inner
   * content chosen by layout style, an AdChoices view, then text, media size and click
   * registration.
   */
  private void inflateFacebookView() {
    // Add ads content to wrapper
    String title = adData.getTitle();
    String body = adData.getBody();
    String socialContext = adData.getSocialContext();
    String actionButtonText = adData.getAdCallToAction();
    LayoutInflater.from(container.getContext())
        .inflate(R.layout.ad_layout_container_fb, container);

    ViewGroup adView = (ViewGroup) container.findViewById(R.id.ad_content_wrapper);
    // Styles 2 and 3 replace this default inner layout; any other style, or no listener, keeps
    // ad_layout_fb.
    View content = LayoutInflater.from(container.getContext()).inflate(R.layout.ad_layout_fb, null);
    if (listener != null) {
      if (listener.getLayoutStyle() == 2) {
        content = LayoutInflater.from(container.getContext())
            .inflate(R.layout.ad_layout_fb_smart, null);
      } else if (listener.getLayoutStyle() == 3) {
        content = LayoutInflater.from(container.getContext())
            .inflate(R.layout.ad_layout_fb_transparent, null);
      }
    }

    adView.setVisibility(View.VISIBLE);
    adView.addView(content);

    // Set contents
    final FacebookHolder holder = new FacebookHolder();
    holder.mediaView = (MediaView) adView.findViewById(R.id.native_ad_media);
    holder.iconView = (AdIconView) adView.findViewById(R.id.native_ad_icon);
    holder.titleView = (TextView) adView.findViewById(R.id.native_ad_title);
    holder.socialContextView = (TextView) adView.findViewById(R.id.native_ad_social_context);
    holder.bodyView = (TextView) adView.findViewById(R.id.native_ad_body);
    holder.actionButton = (Button) adView.findViewById(R.id.native_ad_call_to_action);
    holder.sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
    // Facebook layout
    LinearLayout facebookAdChoicesContainer =
        (LinearLayout) adView.findViewById(R.id.ad_choices_container);

    // Add the Facebook AdChoices icon
    AdOptionsView adChoicesView =
        new AdOptionsView(container.getContext(), (NativeAdBase) adData.getNativeAd(), (NativeAdLayout) adView);
    // AdOptionsView needs getNativeAd to return a NativeAdBase; clearing the holder first leaves a
    // single options view at index 0.
    facebookAdChoicesContainer.removeAllViews();
    facebookAdChoicesContainer.addView(adChoicesView, 0);
    // Text views are optional on this path; a missing one is just not filled.
    if (holder.titleView != null) {
      holder.titleView.setText(title);
    }

    if (holder.bodyView != null) {
      holder.bodyView.setText(body);
    }

    if (holder.socialContextView != null) {
      holder.socialContextView.setText(socialContext);
    }

    String sponsoredText = adData.getAdvertiser();
    if (holder.sponsoredLabel != null && !TextUtils.isEmpty(sponsoredText)) {
      holder.sponsoredLabel.setText(sponsoredText);
    }

    // Without call-to-action text the button keeps the visibility the layout gives it.
    if (!TextUtils.isEmpty(actionButtonText)) {
      holder.actionButton.setText(actionButtonText);
      holder.actionButton.setVisibility(View.VISIBLE);
    }

    if (listener != null) {
      float scale = listener.getScale();
      // Only scale is checked, and the height divides by the fixed 1.778 instead of the ad's
      // ratio. Example: screen width 1080, scale 0.9 gives w = 972 and h = (int)(972 / 1.778) =
      // 546.
      if (scale < 1f && scale > 0) {
        int w, h;
        w = (int) (DisplayUtil.getScreenWidth() * scale);
        h = (int) (w / 1.778);
        DisplayUtil.setViewSize(holder.mediaView, w, h);
      }
    }

    // Register view for click
    ArrayList<View> clickableViews = new ArrayList<>();
    // Passed as clickViews to registerViews; the icon and options views are not in this list.
    clickableViews.add(holder.mediaView);
    clickableViews.add(holder.actionButton);
    clickableViews.add(holder.titleView);
    clickableViews.add(holder.bodyView);


    adData.registerViews(adView, holder.mediaView, holder.iconView, clickableViews);
    if (listener != null) {
      listener.onShown();
    }
    DebugLog.w("AdLoading", "Show FB ads");
  }

  /**
   * Maps the holder onto AdMob content-ad slots; the icon view is bound as the logo and no rating
   * is bound.
   */
  private void bindContentAdView(AdmobHolder holder, NativeContentAdView adView) {
    if (adView == null) {
      return;
    }

    adView.setImageView(holder.coverImage);
    adView.setLogoView(holder.iconImage);
    adView.setHeadlineView(holder.titleView);
    adView.setBodyView(holder.subtitleView);
    adView.setCallToActionView(holder.actionButton);
  }

  /**
   * Install-ad variant: the icon view is bound as the icon and the rating view as the star rating.
   */
  private void bindInstallAdView(AdmobHolder holder, NativeAppInstallAdView adView) {
    if (adView == null) {
      return;
    }
    adView.setImageView(holder.coverImage);
    adView.setIconView(holder.iconImage);
    adView.setHeadlineView(holder.titleView);
    adView.setBodyView(holder.subtitleView);
    adView.setCallToActionView(holder.actionButton);
    adView.setStarRatingView(holder.ratingView);
  }


  /*
   * Public Methods
   */

  /*
   * Bind a ui container to adloader pool
   */

  public void bindContainer(int position, ViewGroup container) {
    // The container is stored before the null check, so passing null drops the old container
    // without emptying it and starts no load.
    this.container = container;
    if (this.container == null) {
      return;
    }

    synchronized (lock) {
      // Clearing adData lets the next onLoaded fill the slot. The ad shown so far lets go of its
      // views first.
      if (adData != null) {
        adData.unregisterView(null);
      }
      adData = null;
    }

    // The result returns through adListener.onLoaded, which only takes the ad because adData was
    // just cleared.
    AdLoadManager.getInstance().loadAd(position, adListener);
  }

  public boolean refreshFromCache(int position) {
    if (container == null) {
      return false;
    }
    ArrayList<String> placements = AdPlacementIds.getPlacementIds(position);
    // The first placement of this position with a cached ad wins. Its cache entry is removed after
    // inflation so it is not shown again. Returns false with no container, no placements or
    // nothing cached.
    if (placements != null && placements.size() > 0) {
      for (String p : placements) {
        CachedAd ad = AdCacheManager.getInstance().getCachedAd(p);
        if (ad != null) {
          DebugLog.i(TAG, " Refresh ad by cache");
          synchronized (lock) {
            if (adData != null) {
              adData.unregisterView(null);
            }
            // Unlike onLoaded, this replaces an ad already on screen and inflates on the calling
            // thread.
            adData = ad;
          }
          inflateAdView();
          AdCacheManager.getInstance().removeAd(ad.placementId);
          return true;
        }
      }
    }
    return false;
  }

  /*
   * Call this method when this container is no longer used
   */

  public void release() {
    // adData is left set, so a later onLoaded skips its ad, and a later bindContainer unregisters
    // it again before loading.
    synchronized (lock) {
      if (adData != null && container != null) {
        ViewGroup adView = (ViewGroup) container.findViewById(R.id.ad_content_wrapper);
        adData.unregisterView(adView);
      }
      if (netImageViews != null) {
        for (NetImageView v : netImageViews) {
          if (v != null) {
            v.recycleImage();
          }
        }
      }
      if (container != null) {
        container.removeAllViews();
        container = null;
      }
    }
  }

  /**
   * The listener present when inflation runs decides the layout style and media scale; the click
   * and error callbacks read it too.
   */
  public void setListener(AdUiListener listener) {
    this.listener = listener;
  }

  /*
   * Listen or ui relative events
   */
  public interface AdUiListener {
    /**
     * Called when an error brings the impression count kept by the load listener to exactly zero.
     */
    public void onAllFailed();

    public void onClick();

    public void onShown();

    /**
     * Fraction of screen width for the ad media; only used when strictly between 0 and 1,
     * otherwise the layout sizes stand.
     */
    public float getScale();

    /*
     * 0: Normal layout 1: Big layout 2: Smart layout 3: transparent
     */
    public int getLayoutStyle();
  }

  /*
   * Describe ad loading events
   */
  private static class WeakAdLoadListener implements AdLoadListener {

    /**
     * Static, so it holds no implicit reference to the proxy; every callback that needs the owner
     * returns early once it has been collected.
     */
    public WeakAdLoadListener(AdUiProxy owner) {
      this.owner = new WeakReference<>(owner);
    }

    private WeakReference<AdUiProxy> owner;
    /**
     * onImpression adds one and onError subtracts one. Example: two impressions then two errors go
     * 2, 1, 0 and fire onAllFailed once; an error at 0 drops it to -1 and does not fire.
     */
    private AtomicInteger pendingLoads = new AtomicInteger(0);

    @Override
    public void onLoaded(CachedAd cachedAd) {
      DebugLog.i(TAG, "Ad onLoaded " + cachedAd.placementId + " " + cachedAd.getTitle());
      final AdUiProxy owner = this.owner.get();
      if (owner == null) {
        DebugLog.w(TAG, "Ad adUIProxy " + owner);
        return;
      }
      // The first ad to arrive while adData is null takes the slot; later ones are only logged and
      // stay in the cache.
      synchronized (owner.lock) {
        if (owner.adData == null && cachedAd != null) {
          owner.adData = cachedAd;
          // adData is set right away under the lock, so a second callback finds the slot taken,
          // while inflation is posted to the main looper so the views are built on the main
          // thread.
          new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
              owner.inflateAdView();
            }
          });
          // Clear cached items
          AdCacheManager.getInstance().removeAd(cachedAd.placementId);
        } else if (cachedAd != null) {
          DebugLog.i(TAG, "Ad Already inflated, skip this " + cachedAd.placementId);
        }
      }
    }

    @Override
    public void onImpression(String placementId) {
      pendingLoads.addAndGet(1);
    }

    @Override
    public void onClicked(String placementId) {
      DebugLog.i(TAG, placementId + " onClicked ");
      AdUiProxy owner = this.owner.get();
      // Clicks are forwarded only while both the proxy and its listener exist.
      if (owner == null || owner.listener == null) {
        return;
      }
      owner.listener.onClick();
    }

    @Override
    public void onError(String placementId, int errorCode, String errorMessage) {
      DebugLog.w(TAG, pendingLoads.get() + " onError " + placementId + " " + errorCode + " " + errorMessage);
      AdUiProxy owner = this.owner.get();
      if (owner == null || owner.listener == null) {
        return;
      }
      if (pendingLoads.decrementAndGet() == 0) {
        owner.listener.onAllFailed();
      }
    }
  }
}
