/*
 * Adapts a loaded Audience Network NativeAd to the CachedAd interface, so the ad UI can read the
 * headline, body, images, rating and call to action and bind views without touching the SDK.
 * FacebookAdLoader sets nativeAd, placementId and loadTime after a load. The getters that check
 * nativeAd return null or 0 while it is unset.
 */
package ads.facebook;

import android.view.View;

import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;

import ads.ui.CachedAd;

import java.util.List;

public class FacebookNativeAd extends CachedAd {

    public NativeAd nativeAd;

    public FacebookNativeAd() {
        super();
        // Tags the wrapper so that code holding a plain CachedAd can tell the network through
        // getAdType.
        this.adType = AD_TYPE_FACEBOOK;
    }


    @Override
    public Object getNativeAd() {
        return nativeAd;

    }

    @Override
    public double getMediaRatio() {

        if(nativeAd != null) {
            NativeAdBase.Image image = nativeAd.getAdCoverImage();
            // Width over height: a 1200 by 628 cover gives about 1.91. The result is 0 when there
            // is no cover image or its height is zero.
            if(image != null && image.getHeight() !=0) {
                return (double)image.getWidth()/(double)image.getHeight();
            }
        }


        return 0;
    }

    @Override
    public String getTitle() {

        if(nativeAd != null) {
            return nativeAd.getAdHeadline();
        }

        return null;

    }


    @Override
    public boolean isInstallAd() {
        return false;
    }

    @Override
    public String getIconUrl() {
        if(nativeAd != null && nativeAd.getAdIcon() != null) {
            return nativeAd.getAdIcon().getUrl();
        }

        return null;
    }

    @Override
    public String getCoverUrl() {

        if(nativeAd != null && nativeAd.getAdCoverImage() != null) {
            return nativeAd.getAdCoverImage().getUrl();
        }

        return null;
    }

    @Override
    public String getAdCallToAction() {

        if(nativeAd != null ) {
            return nativeAd.getAdCallToAction();

        }

        return null;
    }

    @Override
    public double getAdStarRating() {

        if(nativeAd != null) {
            NativeAdBase.Rating rating = nativeAd.getAdStarRating();
            if(rating != null && rating.getScale() != 0) {
                // Divides the value by its scale: 4.5 on a scale of 5 gives 0.9. The result is 0
                // when there is no rating or the scale is zero.
                return rating.getValue()/rating.getScale();
            }

        }

        return 0;

    }

    @Override
    public String getBody() {
        if(nativeAd != null) {
            return nativeAd.getAdBodyText();
        }

        return null;
    }

    @Override
    public String getAdvertiser() {
        return nativeAd.getSponsoredTranslation();
    }

    @Override
    public String getSocialContext() {
        return nativeAd.getAdSocialContext();
    }

    @Override
    public int getAdType() {
        return adType;
    }

    @Override
    public void unregisterView(View view) {
        if(nativeAd != null) {
            nativeAd.unregisterView();
        }
    }

    @Override
    public boolean registerViews(View adView, View mediaView, View adIconView, List<View> clickViews) {

        if(nativeAd != null) {
            // The media and icon views are cast, so callers must pass a MediaView and an
            // AdIconView (or null), or a ClassCastException is thrown.
            nativeAd.registerViewForInteraction(adView, (MediaView) mediaView, (AdIconView) adIconView, clickViews);
        }

        // Returns true even when there was no ad to register.
        return true;
    }
}
