// Stand-in for Google Play Billing's Purchase. The store stand-in never creates one; only a
// test's own call (BillingClient.setTestPurchases) supplies purchases.
package com.android.billingclient.api;

public class Purchase {
    public static final int PURCHASED = 1;

    private final String sku;
    private final int purchaseState;

    public Purchase(String sku, int purchaseState) {
        this.sku = sku;
        this.purchaseState = purchaseState;
    }

    public String getSku() {
        return sku;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
