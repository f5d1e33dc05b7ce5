/* Stand-in for Google Play Billing's ProductDetailsResponseListener (billing is not rebuilt): hears a product query's answer. */
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsResult);
}
