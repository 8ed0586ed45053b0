// Stand-in for Play Billing, the store, which no registry here serves. It takes no payment and
// answers unpaid: nothing is owned, and every purchase flow ends as cancelled by the user.
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
