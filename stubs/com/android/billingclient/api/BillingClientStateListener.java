/* Stand-in for Google Play Billing's BillingClientStateListener (billing is not rebuilt): hears the connection's outcome. */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
