/*
 * Keeps the owned "remove ads" subscriptions from a Play Billing client and mirrors whether any of
 * them is purchased into SubscriptionState. Data comes in two ways: refreshPurchases, run after a
 * successful setup, queries the client's subscriptions, and onPurchasesUpdated delivers changes.
 * Both paths go through handlePurchases, which replaces the owned list and then writes the flag.
 * startConnection must succeed before queries or purchase flows, and endConnection closes the
 * client.
 */
package com.base.subs;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.billingclient.api.r;

import java.util.Arrays;
import java.util.List;

/**
 * Connects to Play Billing, reads the owned "remove ads" subscriptions and saves the result in
 * SubscriptionState. Safe to call from any thread.
 */
public class BillingManager implements PurchasesUpdatedListener {

    private static final String TAG = "BillingManager";
    public static final String SKU_MONTHLY = "remove_ads_monthly";
    public static final String SKU_QUARTERLY = "remove_ads_quarterly";
    public static final String SKU_YEARLY = "remove_ads_yearly";
    /**
     * Arrays.asList gives a fixed-size list, so callers cannot add or remove ids.
     */
    public static final List<String> SUBS_SKUS = Arrays.asList(SKU_MONTHLY, SKU_QUARTERLY, SKU_YEARLY);

    private final BillingClient client;
    /**
     * Volatile so that a list set in a billing callback is seen by isOwned on other threads;
     * handlePurchases keeps it non-null, and it starts empty.
     */
    private volatile List<Purchase> owned = java.util.Collections.emptyList();

    public BillingManager(Context context) {
        // The client reports every purchase change to this object's onPurchasesUpdated.
        client = BillingClient.newBuilder(context).setListener(this).build();
    }

    /** Connects; once connected, the owned subscriptions are read and saved. */
    public void startConnection() {
        startConnection(null);
    }

    /** As startConnection(); then tells the listener (if any) how the setup ended. */
    public void startConnection(final BillingClientStateListener stateListener) {
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                Log.i(TAG, "setup finished: " + result.getResponseCode() + " " + result.getDebugMessage());
                // Purchases are read only on OK; with any other code, owned and the saved flag
                // keep their previous values.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    refreshPurchases();
                }
                // The caller's listener runs after the refresh, so by then isOwned already
                // reflects the queried purchases.
                if (stateListener != null) {
                    stateListener.onBillingSetupFinished(result);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.i(TAG, "billing service disconnected");
                if (stateListener != null) {
                    stateListener.onBillingServiceDisconnected();
                }
            }
        });
    }

    public boolean isReady() {
        return client.isReady();
    }

    /** Reads the owned subscriptions and saves whether any is purchased. */
    public void refreshPurchases() {
        // The list comes back directly from queryPurchases and goes straight into handlePurchases.
        handlePurchases(client.queryPurchases(BillingClient.SkuType.SUBS));
    }

    private void handlePurchases(List<Purchase> purchases) {
        // A null list counts as no purchases, so false is then saved.
        owned = purchases == null ? java.util.Collections.<Purchase>emptyList() : purchases;
        // Example: owned holds a quarterly purchase in state PURCHASED, so the second check is
        // true and true is saved; if that purchase were still pending, false would be saved.
        SubscriptionState.setSubscribed(isOwned(SKU_MONTHLY) || isOwned(SKU_QUARTERLY) || isOwned(SKU_YEARLY));
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Canceled or failed updates leave owned and the saved flag as they were.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            handlePurchases(purchases);
        }
    }

    /** Details of the given subscription ids; the listener gets them on the main thread. */
    public void querySkuDetails(List<String> skuIds, SkuDetailsResponseListener listener) {
        client.querySkuDetailsAsync(BillingClient.SkuType.SUBS, skuIds, listener);
    }

    /** Starts the purchase flow; false when the store refused to start it. */
    public boolean launchPurchase(Activity activity, r skuDetails) {
        BillingResult result = client.launchBillingFlow(activity, skuDetails);
        Log.i(TAG, "launch purchase: " + result.getResponseCode() + " " + result.getDebugMessage());
        return result.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    public boolean isOwned(String skuId) {
        for (Purchase p : owned) {
            // Both the id and the PURCHASED state must match, and skuId must not be null because
            // equals is called on it.
            if (skuId.equals(p.getSku()) && p.getPurchaseState() == Purchase.PURCHASED) {
                return true;
            }
        }
        return false;
    }

    public boolean isMonthlyOwned() {
        return isOwned(SKU_MONTHLY);
    }

    public boolean isQuarterlyOwned() {
        return isOwned(SKU_QUARTERLY);
    }

    public boolean isYearlyOwned() {
        return isOwned(SKU_YEARLY);
    }

    public void endConnection() {
        // Called from SubscribeV3Activity.onDestroy to close the connection opened in onCreate.
        client.endConnection();
    }
}
