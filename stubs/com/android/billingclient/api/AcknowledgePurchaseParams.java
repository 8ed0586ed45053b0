// Stand-in for Play Billing, the store, which no registry here serves. It takes no payment and
// answers unpaid: nothing is owned, and every purchase flow ends as cancelled by the user.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setPurchaseToken(String purchaseToken) {
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams();
        }
    }
}
