// Stand-in for Google Play Billing's BillingClient. No store can be reached here: the connection
// answers BILLING_UNAVAILABLE (later, on the main thread), no purchase is ever owned, SKU queries
// return nothing and a purchase flow never completes. Only a test's own call to setTestPurchases
// (or setTestSkuDetails) makes the store answer OK with those purchases (or listed SKU details).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
    }

    public static final class SkuType {
        public static final String SUBS = "subs";
    }

    private static volatile List<Purchase> testPurchases;
    private static volatile List<r> testSkuDetails;

    /** For tests only: the purchases the store reports as owned (null: none, store unavailable). */
    public static void setTestPurchases(List<Purchase> purchases) {
        testPurchases = purchases;
    }

    /** For tests only: the SKU details the store lists (null: none, store unavailable). */
    public static void setTestSkuDetails(List<r> details) {
        testSkuDetails = details;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private BillingResult answer() {
        return testPurchases != null || testSkuDetails != null
                ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "Billing is not available (stand-in)");
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BillingResult result = answer();
                ready = result.getResponseCode() == BillingResponseCode.OK;
                stateListener.onBillingSetupFinished(result);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    /** Owned purchases of the type; empty unless a test set some. */
    public List<Purchase> queryPurchases(String skuType) {
        List<Purchase> purchases = testPurchases;
        return purchases == null ? Collections.<Purchase>emptyList() : new ArrayList<>(purchases);
    }

    public void querySkuDetailsAsync(String skuType, final List<String> skuIds, final SkuDetailsResponseListener detailsListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<r> listed = new ArrayList<>();
                if (testSkuDetails != null) {
                    for (r details : testSkuDetails) {
                        if (skuIds.contains(details.n())) {
                            listed.add(details);
                        }
                    }
                }
                detailsListener.onSkuDetailsResponse(answer(), listed);
            }
        });
    }

    /** The flow never completes a purchase: the store is unavailable. */
    public BillingResult launchBillingFlow(Activity activity, r skuDetails) {
        return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "Billing is not available (stand-in)");
    }
}
