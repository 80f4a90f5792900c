package com.android.billingclient.api;

/** The tests' side of the billing stand-in: the one place that can make the user a paying one. */
public class TestStore {
    public static void own(String product) {
        BillingClient.owned.add(new Purchase("{\"productId\":\"" + product
                + "\",\"purchaseState\":1,\"acknowledged\":true,\"purchaseToken\":\"t\"}", ""));
    }

    public static void reset() {
        BillingClient.owned.clear();
    }
}
