// Stand-in for Google Play Billing's SkuDetails (minified name r): a() title, k() price,
// n() product id, p() description, read from the details JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class r {
    private final JSONObject json;

    public r(String jsonSkuDetails) throws JSONException {
        json = new JSONObject(jsonSkuDetails);
    }

    public String a() {
        return json.optString("title");
    }

    public String k() {
        return json.optString("price");
    }

    public String n() {
        return json.optString("productId");
    }

    public String p() {
        return json.optString("description");
    }
}
