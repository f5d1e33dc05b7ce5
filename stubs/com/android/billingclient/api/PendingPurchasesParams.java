/* Stand-in for Google Play Billing's PendingPurchasesParams (billing is not rebuilt): which pending purchases the app accepts. */
package com.android.billingclient.api;

public class PendingPurchasesParams {
    private PendingPurchasesParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private Builder() {
        }

        public Builder enableOneTimeProducts() {
            return this;
        }

        /** Nothing to do here: this stand-in sells no prepaid plans. */
        public Builder enablePrepaidPlans() {
            return this;
        }

        public PendingPurchasesParams build() {
            return new PendingPurchasesParams();
        }
    }
}
