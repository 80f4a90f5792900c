// Stand-in for the Play Billing client's purchase history record (see BillingClient): the
// products named by "productId" in its JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class PurchaseHistoryRecord {
    final JSONObject json;

    public PurchaseHistoryRecord(String jsonPurchaseInfo, String signature) {
        try {
            json = new JSONObject(jsonPurchaseInfo);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public List<String> getSkus() {
        return Collections.singletonList(json.optString("productId"));
    }

    public String getOriginalJson() {
        return json.toString();
    }
}
