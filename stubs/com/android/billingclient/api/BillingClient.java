/*
 * Stand-in for Google Play Billing's BillingClient (billing is not rebuilt): the connection always
 * succeeds and the client is ready until endConnection. It answers unpaid: the catalogue and the
 * held purchases start empty and only the static test hooks add to them. A launched purchase flow
 * never pays (the purchases listener hears USER_CANCELED); a consume succeeds only for a held token.
 * Listener calls are posted to the main looper, as the real library answers there.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    private static final String TAG = "PlayBilling";

    /** Products known to the store, by product id (test hooks only). */
    private static final Map<String, ProductDetails> catalogue = new LinkedHashMap<>();
    /** Purchases held by the user and not yet consumed, by purchase token (test hooks only). */
    private static final Map<String, Purchase> heldPurchases = new LinkedHashMap<>();

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;
    private boolean closed;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Nothing to do here: this stand-in holds no pending purchases. */
        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        /** Nothing to do here: this client is never disconnected except by endConnection. */
        public Builder enableAutoServiceReconnection() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        onMain(() -> {
            if (closed) return;
            ready = true;
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        ready = false;
        closed = true;
    }

    public boolean isReady() {
        return ready;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        if (!ready) {
            onMain(() -> listener.onProductDetailsResponse(disconnected(), new QueryProductDetailsResult(new ArrayList<>())));
            return;
        }
        List<ProductDetails> found = new ArrayList<>();
        synchronized (catalogue) {
            for (QueryProductDetailsParams.Product product : params.productList) {
                ProductDetails details = catalogue.get(product.productId);
                if (details != null && ProductType.INAPP.equals(product.productType)) found.add(details);
            }
        }
        onMain(() -> listener.onProductDetailsResponse(
                new BillingResult(BillingResponseCode.OK, ""), new QueryProductDetailsResult(found)));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return disconnected();
        List<String> productIds = new ArrayList<>();
        for (BillingFlowParams.ProductDetailsParams item : params.productDetailsParamsList) {
            productIds.add(item.productDetails.getProductId());
        }
        Log.d(TAG, "launchBillingFlow " + productIds + " account " + params.obfuscatedAccountId);
        onMain(() -> purchasesUpdatedListener.onPurchasesUpdated(
                new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled the purchase."), null));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        if (!ready) {
            onMain(() -> listener.onQueryPurchasesResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<Purchase> purchases = new ArrayList<>();
        if (ProductType.INAPP.equals(params.productType)) {
            synchronized (catalogue) {
                purchases.addAll(heldPurchases.values());
            }
        }
        onMain(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), purchases));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        String token = params.purchaseToken;
        BillingResult result;
        if (!ready) {
            result = disconnected();
        } else {
            boolean held;
            synchronized (catalogue) {
                held = heldPurchases.remove(token) != null;
            }
            result = held
                    ? new BillingResult(BillingResponseCode.OK, "")
                    : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No held purchase has this token.");
        }
        onMain(() -> listener.onConsumeResponse(result, token));
    }

    /** Test hook: the store sells a one-time product at this price (in micros of the currency). */
    public static void addTestProduct(String productId, long priceAmountMicros, String currencyCode) {
        synchronized (catalogue) {
            catalogue.put(productId, new ProductDetails(productId,
                    new ProductDetails.OneTimePurchaseOfferDetails(priceAmountMicros, currencyCode)));
        }
    }

    /** Test hook: the user holds an unconsumed purchase with this original JSON and token. */
    public static void addTestPurchase(String originalJson, String purchaseToken) {
        synchronized (catalogue) {
            heldPurchases.put(purchaseToken, new Purchase(originalJson));
        }
    }

    /** Test hook: empties the catalogue and the held purchases. */
    public static void clearTestData() {
        synchronized (catalogue) {
            catalogue.clear();
            heldPurchases.clear();
        }
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "The billing service is not connected.");
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
