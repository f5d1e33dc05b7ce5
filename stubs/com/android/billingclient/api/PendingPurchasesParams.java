/* Stand-in for Google Play Billing's PendingPurchasesParams (billing is not rebuilt): which pending purchases the app accepts. */
package com.android.billingclient.api;

public class PendingPurchasesParams {
    final boolean oneTimeProductsEnabled;

    private PendingPurchasesParams(boolean oneTimeProductsEnabled) {
        this.oneTimeProductsEnabled = oneTimeProductsEnabled;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private boolean oneTimeProductsEnabled;

        private Builder() {
        }

        public Builder enableOneTimeProducts() {
            oneTimeProductsEnabled = true;
            return this;
        }

        /** Nothing to do here: this stand-in sells no prepaid plans. */
        public Builder enablePrepaidPlans() {
            return this;
        }

        public PendingPurchasesParams build() {
            return new PendingPurchasesParams(oneTimeProductsEnabled);
        }
    }
}
