/*
 * Shows a screen with the app name as its title and, unless SubscriptionState reports a
 * subscription, a banner ad. The banner is placed through AdUiProxy into the layout's ad
 * container, under the result-page ad position. onCreate sets the layout, fills in the title, then
 * loads the banner. The banner listener sets scale 1.0 and a fixed layout style, and it ignores
 * show, click and all-failed events.
 */
package com.velmetor.fastcharger.features.main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.subs.SubscriptionState;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pelvivel.fastcharger.pro.R;

import ads.ui.AdLoadManager;
import ads.ui.AdUiProxy;

public class LoadingActivity extends Activity {

    private TextView titleView;
    private InterstitialAd interstitialAd;
    private AdUiProxy adHelper = new AdUiProxy();


    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        // The InterstitialAd object is created even for subscribers; only the ad unit, listener
        // and load request are skipped.
        if (SubscriptionState.isSubscribed()) return;

        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void loadBannerAd() {
        // Subscribers get no banner: the proxy's listener is never set and no container is bound.
        if (SubscriptionState.isSubscribed()) return;
        adHelper.setListener(new AdUiProxy.AdUiListener() {
            @Override
            public void onShown() {
            }

            @Override
            public float getScale() {
                return 1.0f;
            }

            @Override
            public int getLayoutStyle() {
                return 3;
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onAllFailed() {
            }
        });
        adHelper.bindContainer(AdLoadManager.POSITION_RESULT_PAGE, (LinearLayout)findViewById(R.id.ad_layout));
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.top_info_result);
        titleView.setText(getString(R.string.app_name));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        initViews();
        // loadBannerAd must follow setContentView because it looks up ad_layout in the inflated
        // layout.
        loadBannerAd();
    }

}
