/* Stand-in for Google Play Billing's ConsumeResponseListener (billing is not rebuilt): hears a consume's outcome. */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
