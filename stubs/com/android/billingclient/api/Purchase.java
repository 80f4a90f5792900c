// Stand-in for the Play Billing client's purchase (see BillingClient), read from its JSON:
// "productId", "purchaseState", "acknowledged" and "purchaseToken".
package com.android.billingclient.api;

public class Purchase extends PurchaseHistoryRecord {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    public Purchase(String jsonPurchaseInfo, String signature) {
        super(jsonPurchaseInfo, signature);
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState");
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }
}
