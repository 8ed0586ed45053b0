// Stand-in for Play Billing, the store, which no registry here serves. It takes no payment and
// answers unpaid: nothing is owned, and every purchase flow ends as cancelled by the user.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
