/*
 * Read-only view of one loaded native ad. It exposes the ad's text, images, rating and network
 * type, and lets the ad attach itself to the views that display it and later detach.
 */
package ads.ui;

import android.view.View;

import java.util.List;

public interface AdContent {
  public String getTitle();

  public String getBody();

  public String getSocialContext();

  public String getIconUrl();

  public String getCoverUrl();
  
  public String getAdvertiser();
  
  public double getMediaRatio();
  
  public String getPlacementId();

  public String getAdCallToAction();
  
  public double getAdStarRating();

  public boolean isInstallAd();

  /**
   * AdUiProxy compares this with its TYPE_ADMOB and TYPE_FACEBOOK constants to choose a layout.
   */
  public int getAdType();
  
  public Object getNativeAd();

  public boolean registerViews(View adView, View mediaView, View adIconView, List<View> clickViews);

  public void unregisterView(View container);
}
