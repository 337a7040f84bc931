/*
 * Shows the subscription plans in a RecyclerView and acts as the BillingState that the rows call
 * back into for buying and for ownership checks. onCreate builds the list and then starts a
 * BillingManager connection. Only an OK setup leads to querySkus, which asks the store about the
 * subscription ids in the factory's registry and fills the adapter; any failure shows the
 * unavailable text instead. The ownership answers come from BillingManager's owned list, which the
 * connection fills before this activity's listener runs.
 */
package com.base.subs;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.billingclient.api.r;
import com.velmetor.fastcharger.commons.CommonTitleActivity;
import com.pelvivel.base.ui.view.CommonTitleLayout;
import com.pelvivel.fastcharger.pro.R;

import java.util.ArrayList;
import java.util.List;

import app.billing.state.BillingState;
import app.billing.ui.SkuAdapter;
import app.billing.ui.SkuSpacingDecoration;
import app.billing.ui.sku.Sku;
import app.billing.ui.sku.SkuViewFactory;

/**
 * The "remove ads" subscription plans, one row each with Buy or Own. The plans come from the store
 * once the billing connection is up; until then, or when the store gives none, a state line says
 * so. Purchases go through BillingManager.
 */
public class SubscribeV3Activity extends CommonTitleActivity implements BillingState {

    private BillingManager billingManager;
    private SkuAdapter adapter;
    private SkuViewFactory factory;
    private TextView stateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);
        // Back closes the screen, and the menu callback is left empty here.
        setTitleWithClickListener(getString(R.string.subscribe_title), new CommonTitleLayout.OnTitleClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onMenuClick(CommonTitleLayout.MenuItem item) {
            }
        });
        stateView = (TextView) findViewById(R.id.subscribe_state);

        adapter = new SkuAdapter();
        // The factory gets both the adapter and this activity as its BillingState, and the adapter
        // is given the factory before the list is attached to it.
        factory = new SkuViewFactory(adapter, this);
        adapter.setFactory(factory);
        RecyclerView list = (RecyclerView) findViewById(R.id.sku_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The header and item spacings are read from dimens in pixels, and the decoration also
        // gets the adapter.
        list.addItemDecoration(new SkuSpacingDecoration(adapter,
                getResources().getDimensionPixelSize(R.dimen.subscribe_header_spacing),
                getResources().getDimensionPixelSize(R.dimen.subscribe_item_spacing)));
        list.setAdapter(adapter);

        billingManager = new BillingManager(this);
        // This listener runs after BillingManager's own handler has already read the owned
        // purchases on an OK result.
        billingManager.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    querySkus();
                } else {
                    showUnavailable();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void querySkus() {
        // Only registry ids of type SUBS are asked for, the same type BillingManager queries
        // purchases with.
        billingManager.querySkuDetails(factory.getRegistry().getSkuIdsByType(BillingClient.SkuType.SUBS),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult result, List<r> details) {
                        // The reply can arrive after the screen is closing, and in that case no
                        // view is touched.
                        if (isFinishing()) return;
                        // A failed response, a null list and an empty list all end the same way,
                        // with the unavailable text.
                        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK
                                || details == null || details.isEmpty()) {
                            showUnavailable();
                            return;
                        }
                        List<Sku> skus = new ArrayList<>();
                        for (r d : details) {
                            // Builds one row per returned detail, in the order received, each with
                            // the row view type.
                            skus.add(new Sku(d, SkuAdapter.VIEW_TYPE_ROW, d.a()));
                        }
                        // The state line is hidden only once there are rows to show.
                        stateView.setVisibility(View.GONE);
                        adapter.setSkus(skus);
                    }
                });
    }

    private void showUnavailable() {
        stateView.setText(R.string.subscribe_unavailable);
        stateView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean launchPurchase(Sku sku) {
        // The Sku's details go to the store unchanged; the return value tells the caller whether
        // the flow started, and a toast reports a refusal.
        boolean started = billingManager.launchPurchase(this, sku.getDetails());
        if (!started) {
            Toast.makeText(this, R.string.subscribe_billing_unavailable, Toast.LENGTH_SHORT).show();
        }
        return started;
    }

    @Override
    public boolean isMonthlyOwned() {
        // Answers from the last purchases BillingManager saw, so these checks are false before
        // setup has finished.
        return billingManager.isMonthlyOwned();
    }

    @Override
    public boolean isQuarterlyOwned() {
        return billingManager.isQuarterlyOwned();
    }

    @Override
    public boolean isYearlyOwned() {
        return billingManager.isYearlyOwned();
    }

    @Override
    protected void onDestroy() {
        // Closes the billing connection this activity opened in onCreate.
        billingManager.endConnection();
        super.onDestroy();
    }
}
