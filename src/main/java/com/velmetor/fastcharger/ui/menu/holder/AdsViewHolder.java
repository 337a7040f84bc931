/*
 * Menu row that hosts an ad. The constructor inflates the ad layout, looks up the container and,
 * unless SubscriptionState reports a subscription, registers a listener with this holder's
 * AdUiProxy and binds the container to the home position. bind only tags the row with its item id.
 */
package com.velmetor.fastcharger.ui.menu.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;

import com.base.subs.SubscriptionState;
import com.velmetor.fastcharger.ui.menu.MenuItem;
import com.pelvivel.fastcharger.pro.R;

import ads.ui.AdLoadManager;
import ads.ui.AdUiProxy;

public class AdsViewHolder extends MenuViewHolder {
    /**
     * There is one proxy per holder. Loading starts from the constructor, not from bind, and bind
     * never touches the container, so a reused holder is not reloaded for each item.
     */
    private AdUiProxy adLoader = new AdUiProxy();
    private static View inflateView(ViewGroup parent, @LayoutRes int res) {
        return LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
    }

    private LinearLayout adContainer;

    public AdsViewHolder(ViewGroup parent) {
        super(inflateView(parent, R.layout.menu_layout_ads_layout));
        findViews();
    }

    private void findViews() {
        adContainer = (LinearLayout) itemView.findViewById(R.id.ad_layout);
        loadAd();
    }


    private void loadAd() {
        // Subscription is checked once, when the holder is built. A subscribed user gets an empty
        // container and no listener is registered.
        if(SubscriptionState.isSubscribed()) {
            return;
        }
        adLoader.setListener(new AdUiProxy.AdUiListener() {

            @Override
            public void onClick() {

            }

            @Override
            public void onShown() {

            }

            @Override
            public void onAllFailed() {

            }

            // The click, shown and failure callbacks do nothing. Scale 1 and layout style 0 are
            // the only values this listener reports.
            @Override
            public float getScale() {
                return 1f;
            }

            @Override
            public int getLayoutStyle() {
                return 0;
            }
        });
        // The listener is set first, so it is already registered when the container is bound.
        adLoader.bindContainer(AdLoadManager.POSITION_HOME, adContainer);
    }

    @Override
    public void bind(MenuItem item, int position) {
        itemView.setTag(item.itemId);
    }

    @Override
    public void unbind() {
        // nothing to clean
    }
}
