// Stand-in for Google Play Billing's SkuDetails, under its minified name `r` (the real library is
// not available here). Like the real class it is built from the store's JSON; the billing
// stand-in's store never returns any, so only a test's own JSON makes one.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class r {
    private final JSONObject json;

    public r(String originalJson) throws JSONException {
        this.json = new JSONObject(originalJson);
    }

    /** getTitle(). */
    public String a() {
        return json.optString("title");
    }

    /** getPrice(). */
    public String k() {
        return json.optString("price");
    }

    /** getSku(): the product id. */
    public String n() {
        return json.optString("productId");
    }

    /** getDescription(). */
    public String p() {
        return json.optString("description");
    }
}
