package com.velmetor.fastcharger.base.ads;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.base.subs.SubscriptionState;
import com.velmetor.fastcharger.commons.CommonTitleActivity;
import com.pelvivel.base.ui.view.CommonTitleLayout;
import com.pelvivel.fastcharger.pro.R;

import ads.ui.AdLoadManager;
import ads.ui.AdUiProxy;

/**
 * "Support us": a thank-you text and one big native ad (slot 1, big layout) that the user may
 * view to support the app. When every ad load fails, the slot is hidden and a note says so.
 */
public class SponsorActivity extends CommonTitleActivity {

    /**
     * The load manager holds the proxy only weakly, so the screen keeps it until destroyed.
     */
    private AdUiProxy adUiProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsor);
        setTitleWithClickListener(getString(R.string.setting_ads_tips), new CommonTitleLayout.OnTitleClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onMenuClick(CommonTitleLayout.MenuItem item) {
            }
        });

        // Subscribers get no ad, as everywhere else in the app.
        if (SubscriptionState.isSubscribed()) {
            return;
        }
        final ViewGroup adLayout = (ViewGroup) findViewById(R.id.ad_layout);
        adUiProxy = new AdUiProxy();
        adUiProxy.setListener(new AdUiProxy.AdUiListener() {
            @Override
            public void onAllFailed() {
                adLayout.setVisibility(View.GONE);
                findViewById(R.id.sponsor_no_ad).setVisibility(View.VISIBLE);
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onShown() {
            }

            @Override
            public float getScale() {
                return 1f;
            }

            @Override
            public int getLayoutStyle() {
                return 1;
            }
        });
        adUiProxy.bindContainer(AdLoadManager.POSITION_SPONSOR, adLayout);
    }

    @Override
    protected void onDestroy() {
        if (adUiProxy != null) {
            adUiProxy.release();
            adUiProxy = null;
        }
        super.onDestroy();
    }
}
