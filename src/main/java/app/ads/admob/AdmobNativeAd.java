/*
 * Adapts an AdMob native ad, either a content ad or an app-install ad, to the AdContent getters
 * the UI reads. Each getter checks which of the two formats nativeAd holds and reads the matching
 * field. It gives null or 0 when nativeAd is neither format or the field is absent. registerViews
 * binds the ad only to the view class matching its format.
 */
package app.ads.admob;

import android.view.View;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import ads.ui.CachedAd;

import java.util.List;
import java.util.Objects;

public class AdmobNativeAd extends CachedAd {
    /**
     * AdmobNativeLoader sets this right after construction, to either native format.
     */
    public NativeAd nativeAd;

    /**
     * Every instance reports AD_TYPE_ADMOB through getAdType().
     */
    public AdmobNativeAd() {
        adType = AD_TYPE_ADMOB;
    }

    @Override
    public String getAdvertiser() {
        return null;
    }

    @Override
    public String getTitle() {
        if (nativeAd instanceof NativeContentAd) {
            // Objects.toString with a null default turns the CharSequence headline into a String
            // and keeps null as null.
            return Objects.toString(((NativeContentAd) nativeAd).getHeadline(), null);
        } else if (nativeAd instanceof NativeAppInstallAd) {
            return Objects.toString(((NativeAppInstallAd) nativeAd).getHeadline(), null);
        }
        return null;
    }

    @Override
    public String getBody() {
        if (nativeAd instanceof NativeContentAd) {
            return Objects.toString(((NativeContentAd) nativeAd).getBody(), null);
        } else if (nativeAd instanceof NativeAppInstallAd) {
            return Objects.toString(((NativeAppInstallAd) nativeAd).getBody(), null);
        }
        return null;
    }

    /**
     * A content ad supplies its logo and an install ad its icon. The URI is there because the
     * loader asks for image URLs.
     */
    @Override
    public String getIconUrl() {
        if (nativeAd instanceof NativeContentAd) {
            NativeAd.Image image = ((NativeContentAd) nativeAd).getLogo();
            if (image != null) {
                return image.getUri().toString();
            }
        }

        if (nativeAd instanceof NativeAppInstallAd) {
            NativeAd.Image image = ((NativeAppInstallAd) nativeAd).getIcon();
            if (image != null) {
                return image.getUri().toString();
            }
        }
        return null;
    }

    @Override
    public double getMediaRatio() {
        return 0;
    }

    @Override
    public String getCoverUrl() {
        // Only the first image is used as the cover. An empty list or a null first entry gives
        // null.
        if (nativeAd instanceof NativeContentAd) {
            List<NativeAd.Image> list = ((NativeContentAd) nativeAd).getImages();
            if (list != null && list.size() > 0 && list.get(0) != null) {
                return list.get(0).getUri().toString();
            }
        }


        if (nativeAd instanceof NativeAppInstallAd) {
            List<NativeAd.Image> list = ((NativeAppInstallAd) nativeAd).getImages();
            if (list != null && list.size() > 0 && list.get(0) != null) {
                return list.get(0).getUri().toString();
            }
        }
        return null;
    }

    @Override
    public String getAdCallToAction() {
        if (nativeAd instanceof NativeContentAd) {
            return Objects.toString(((NativeContentAd) nativeAd).getCallToAction(), null);
        } else if (nativeAd instanceof NativeAppInstallAd) {
            return Objects.toString(((NativeAppInstallAd) nativeAd).getCallToAction(), null);
        }
        return null;
    }

    /**
     * Only install ads carry a star rating. Content ads, a missing rating and any other object all
     * give 0.
     */
    @Override
    public double getAdStarRating() {
        if (nativeAd instanceof NativeContentAd) {
            return 0;
        } else if (nativeAd instanceof NativeAppInstallAd) {
            Double rating = ((NativeAppInstallAd) nativeAd).getStarRating();
            return rating != null ? rating : 0;
        }
        return 0;
    }

    @Override
    public Object getNativeAd() {
        return nativeAd;
    }

    @Override
    public String getSocialContext() {
        return null;
    }

    @Override
    public int getAdType() {
        return adType;
    }

    @Override
    public boolean isInstallAd() {
        return nativeAd instanceof NativeAppInstallAd;
    }

    /**
     * The ad is bound only when the view class matches the ad format. Otherwise nothing is bound
     * to the view.
     */
    @Override
    public boolean registerViews(View adView, View mediaView, View adIconView, List<View> clickViews) {
        if (adView instanceof NativeContentAdView) {
            if (nativeAd instanceof NativeContentAd) {
                ((NativeContentAdView) adView).setNativeAd(nativeAd);
                return true;
            }
        }
        if (adView instanceof NativeAppInstallAdView) {
            if (nativeAd instanceof NativeAppInstallAd) {
                ((NativeAppInstallAdView) adView).setNativeAd(nativeAd);
            }
        }
        return true;
    }

    @Override
    public void unregisterView(View containerView) {
    }

}
