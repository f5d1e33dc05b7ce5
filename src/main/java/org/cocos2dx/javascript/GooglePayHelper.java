/*
 * Wraps the Play Billing client for one-time in-app products and reports outcomes to the script
 * side through JsbHelper.callbackToTs. Init builds the one shared BillingClient, connects it and
 * loads product details into iapMap. pay looks products up in that map, so it works only for ids
 * loaded by a successful Init, and its purchase result comes back through the
 * PurchasesUpdatedListener that Init installs, on GOOGLE_PAY. consume and queryPurchasesAsync use
 * the same client to consume a purchase token and to list owned purchases. pay, consume and
 * queryPurchasesAsync each first send an error if the client is missing or not connected.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GooglePayHelper {
    private static final String TAG = GooglePayHelper.class.getSimpleName();

    /**
     * Used by every method in this class and replaced by each Init, which ends the earlier
     * client's connection first. It stays null until Init gets past the AppActivity.app check.
     */
    public static BillingClient mBillingClient;

    public static PurchasesUpdatedListener mPurchasesUpdatedListener;

    /**
     * Product details keyed by product id, filled by Init's product query and read by pay. Within
     * this class entries are only added or overwritten, so ids loaded by an earlier Init stay
     * after a later one.
     */
    public static HashMap<String, ProductDetails> iapMap = new HashMap<>();

    /**
     * data must hold "key" as a JSON array string of product ids, for example ["gem_1","gem_2"].
     * Replies arrive on IAP_INIT: one with the product list or an error once setup ends, plus an
     * error on any later disconnect.
     */
    public static void Init(Map data) {
        Log.v(TAG, "init");
        mPurchasesUpdatedListener = null; // 1. 清空旧对象引用

        mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
                Log.d(TAG, "onPurchasesUpdated " + list);
                HashMap<String, Object> dataMap = new HashMap<>();
                // Only the first purchase in the list is reported, as its parsed original JSON. An
                // OK response with an empty list sends an empty map. The error text joins code and
                // debug message with no separator: code 6 and "Server error" give "6Server error".
                if (billingResult.getResponseCode() == BillingResponseCode.OK && list != null) {
                    if (list.size() > 0) {
                        dataMap.put("result", JSON.parseObject(list.get(0).getOriginalJson()));
                    }
                } else if (billingResult.getResponseCode() == BillingResponseCode.USER_CANCELED) {
                    Log.d(TAG, "取消支付");
                    dataMap.put("error", "User canceled");
                } else {
                    Log.d(TAG, "支付失败 " + billingResult.getDebugMessage() + " " + billingResult.getResponseCode());
                    dataMap.put("error", billingResult.getResponseCode() + billingResult.getDebugMessage());
                }
                JsbHelper.callbackToTs("GOOGLE_PAY", dataMap);
            }
        };

        // 3. 检查 AppActivity.app 是否存在
        if (AppActivity.app == null) {
            // The listener built above stays assigned even when this early return is taken, but no
            // BillingClient is created.
            Log.d(TAG, "AppActivity.app 为 null，无法初始化 BillingClient");
            // 回调给 TS 报错
            HashMap<String, Object> errorMap = new HashMap<>();
            errorMap.put("error", "AppActivity.app is null");
            JsbHelper.callbackToTs("IAP_INIT", errorMap);
            return;
        }

        // 4. 资源清理：如果之前已经初始化过，先断开旧连接
        if (mBillingClient != null) {
            try {
                // Any exception from ending the old connection is logged, and Init goes on to
                // build the new client.
                mBillingClient.endConnection();
            } catch (Exception e) {
                Log.d(TAG, "关闭旧的 BillingClient 时出错: " + e.getMessage());
            }
        }

        // 5. 创建 BillingClient
        mBillingClient = BillingClient.newBuilder(AppActivity.app)
                .setListener(mPurchasesUpdatedListener)
                .enablePendingPurchases(
                        PendingPurchasesParams.newBuilder()
                                .enableOneTimeProducts() // 针对非续费的一次性支付
                                .enablePrepaidPlans()    // 针对有预付费性质的一次性购买项目
                                .build()
                )
                .enableAutoServiceReconnection()
                .build();

        // Connecting is asynchronous, so Init returns before either callback runs.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                // This callback can also run after a successful setup, so the script side may get
                // an IAP_INIT error after an earlier product list.
                Log.d(TAG, "init fail");
                HashMap<String, Object> dataMap = new HashMap<>();
                dataMap.put("error", "onBillingServiceDisconnected");
                JsbHelper.callbackToTs("IAP_INIT", dataMap);
            }

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // Every id is queried as an INAPP product type.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Start the query
                    List<String> arr = JSON.parseObject(String.valueOf(data.get("key")), new TypeReference<List<String>>() {});
                    List<QueryProductDetailsParams.Product> list = new ArrayList<>();
                    for (String productId : arr) {
                        list.add(
                                QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId(productId)
                                        .setProductType(BillingClient.ProductType.INAPP)
                                        .build());
                    }
                    QueryProductDetailsParams queryProductDetailsParams =
                            QueryProductDetailsParams.newBuilder()
                                    .setProductList(list)
                                    .build();
                    mBillingClient.queryProductDetailsAsync(
                            queryProductDetailsParams, new ProductDetailsResponseListener() {
                                @Override
                                public void onProductDetailsResponse(BillingResult result, QueryProductDetailsResult productDetailsResult) {
                                    Log.d(TAG, "onProductDetailsResponse: " + result.getResponseCode());
                                    ArrayList<Object> resultList = new ArrayList<>();
                                    // Anything but an OK code with a non-empty list sends
                                    // iap_init_null.
                                    if (result.getResponseCode() == BillingResponseCode.OK && !productDetailsResult.getProductDetailsList().isEmpty()) {
                                        try {
                                            for (ProductDetails productDetail : productDetailsResult.getProductDetailsList()) {
                                                Log.d(TAG, productDetail + "");
                                                // Each product is cached before its offer details
                                                // are read. If getOneTimePurchaseOfferDetails
                                                // returns null for one of them, that product is
                                                // still stored in iapMap, while the catch below
                                                // sends iap_init_null and drops the list built so
                                                // far.
                                                iapMap.put(productDetail.getProductId(), productDetail);
                                                HashMap<String, Object> dataMap = new HashMap<>();
                                                dataMap.put("productId", productDetail.getProductId());
                                                dataMap.put("price", productDetail.getOneTimePurchaseOfferDetails().getFormattedPrice());
                                                dataMap.put("currency_pay", productDetail.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                                                // Integer division drops the fraction: 4990000
                                                // micros becomes "4" and 990000 becomes "0". The
                                                // formatted price keeps the exact amount.
                                                dataMap.put("currency_price", productDetail.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / 1000000 + "");
                                                resultList.add(dataMap);
                                            }
                                            HashMap<String, Object> dataMap = new HashMap<>();
                                            dataMap.put("result", resultList);
                                            JsbHelper.callbackToTs("IAP_INIT", dataMap);
                                        } catch (NullPointerException e) {
                                            HashMap<String, Object> dataMap = new HashMap<>();
                                            dataMap.put("error", "iap_init_null");
                                            JsbHelper.callbackToTs("IAP_INIT", dataMap);
                                        }
                                    } else {
                                        HashMap<String, Object> dataMap = new HashMap<>();
                                        dataMap.put("error", "iap_init_null");
                                        JsbHelper.callbackToTs("IAP_INIT", dataMap);
                                    }
                                }
                            });
                } else {
                    // Setup failure sends the response code joined to the debug message, without a
                    // separator.
                    Log.d(TAG, "连接失败1" + billingResult.getResponseCode() + billingResult.getDebugMessage());
                    HashMap<String, Object> dataMap = new HashMap<>();
                    dataMap.put("error", billingResult.getResponseCode() + billingResult.getDebugMessage());
                    JsbHelper.callbackToTs("IAP_INIT", dataMap);
                }
            }
        });
    }

    /**
     * Consumes a purchase by its "token" and replies on CONSUME_ORDER with "result":"success" or
     * an error string. The checks run in order: client present, client connected, token neither
     * empty nor "null". The last check catches a missing key, which String.valueOf turns into
     * "null".
     */
    public static void consume(Map data) {
        // 检查 BillingClient 是否为 null
        if (mBillingClient == null) {
            Log.d(TAG, "BillingClient 未初始化");
            HashMap<String, Object> errorMap = new HashMap<>();
            errorMap.put("error", "BillingClient not initialized");
            JsbHelper.callbackToTs("CONSUME_ORDER", errorMap);
            return;
        }

        // 检查 BillingClient 是否已连接
        if (!mBillingClient.isReady()) {
            Log.d(TAG, "BillingClient 未连接");
            HashMap<String, Object> errorMap = new HashMap<>();
            errorMap.put("error", "BillingClient not ready");
            JsbHelper.callbackToTs("CONSUME_ORDER", errorMap);
            return;
        }

        String token = String.valueOf(data.get("token"));
        if (token.isEmpty() || "null".equals(token)) {
            Log.d(TAG, "token 无效: " + token);
            HashMap<String, Object> errorMap = new HashMap<>();
            errorMap.put("error", "Invalid token");
            JsbHelper.callbackToTs("CONSUME_ORDER", errorMap);
            return;
        }

        Log.d(TAG, "consume: " + token);
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(token)
                        .build();

        // The response joins code and debug message on failure, as in the other billing callbacks.
        mBillingClient.consumeAsync(
                consumeParams,
                new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                        HashMap<String, Object> dataMap = new HashMap<>();
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            dataMap.put("result", "success");
                        } else {
                            Log.d(TAG, "consume fail " + billingResult.getResponseCode() + billingResult.getDebugMessage());
                            dataMap.put("error", billingResult.getResponseCode() + billingResult.getDebugMessage());
                        }
                        JsbHelper.callbackToTs("CONSUME_ORDER", dataMap);
                    }
                }
        );
    }

    /**
     * Opens the purchase screen for pay_id, with cpOrderId passed as the account id on the billing
     * flow params. Failures found before launch go to GOOGLE_PAY as an error. A launched flow
     * sends nothing from here, because its outcome reaches the purchases listener set in Init.
     */
    public static void pay(Map data) {
        // 检查 BillingClient 是否为 null
        if (mBillingClient == null) {
            Log.d(TAG, "BillingClient 未初始化");
            HashMap<String, Object> errorMap = new HashMap<>();
            errorMap.put("error", "BillingClient not initialized");
            JsbHelper.callbackToTs("GOOGLE_PAY", errorMap);
            return;
        }

        // 检查 BillingClient 是否已连接
        if (!mBillingClient.isReady()) {
            Log.d(TAG, "BillingClient 未连接");
            HashMap<String, Object> errorMap = new HashMap<>();
            errorMap.put("error", "BillingClient not ready");
            JsbHelper.callbackToTs("GOOGLE_PAY", errorMap);
            return;
        }

        // 检查 AppActivity.app 是否为 null
        if (AppActivity.app == null) {
            Log.d(TAG, "AppActivity.app 为 null");
            HashMap<String, Object> errorMap = new HashMap<>();
            errorMap.put("error", "AppActivity.app is null");
            JsbHelper.callbackToTs("GOOGLE_PAY", errorMap);
            return;
        }

        String pay_id = String.valueOf(data.get("pay_id"));
        String order_id = String.valueOf(data.get("cpOrderId"));
        // pay_id must match a product id loaded by Init; a missing key becomes "null" and takes
        // the not-found branch.
        ProductDetails item = iapMap.get(pay_id);
        if (item != null) {
            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
            productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(item)
                    .build());
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .setObfuscatedAccountId(order_id)
                    .build();
            // The launch response code is only logged; no callback is sent from here whatever its
            // value.
            BillingResult result = mBillingClient.launchBillingFlow(AppActivity.app, billingFlowParams);
            int responseCode = result.getResponseCode();
            Log.d(TAG, "pay result is " + responseCode);
        } else {
            Log.d(TAG, "无效订单号 " + pay_id);
            HashMap<String, Object> errorMap = new HashMap<>();
            errorMap.put("error", "pay_id not found " + pay_id);
            JsbHelper.callbackToTs("GOOGLE_PAY", errorMap);
        }
    }

    /**
     * Lists owned one-time purchases on GET_LOST_ORDER_LIST, each as its original JSON passed
     * through JSON.parseObject. The incoming map is not read.
     */
    public static void queryPurchasesAsync(Map data) {
        // 检查 BillingClient 是否为 null
        if (mBillingClient == null) {
            Log.d(TAG, "BillingClient 未初始化");
            HashMap<String, Object> errorMap = new HashMap<>();
            errorMap.put("error", "BillingClient not initialized");
            JsbHelper.callbackToTs("GET_LOST_ORDER_LIST", errorMap);
            return;
        }

        // 检查 BillingClient 是否已连接
        if (!mBillingClient.isReady()) {
            Log.d(TAG, "BillingClient 未连接");
            HashMap<String, Object> errorMap = new HashMap<>();
            errorMap.put("error", "BillingClient not ready");
            JsbHelper.callbackToTs("GET_LOST_ORDER_LIST", errorMap);
            return;
        }

        // Only INAPP purchases are queried, the same product type Init loads.
        mBillingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List purchases) {
                        Log.d(TAG, "queryPurchasesAsync " + purchases);
                        HashMap<String, Object> dataMap = new HashMap<>();
                        // On OK the result list holds one parsed object per purchase and is empty
                        // when nothing is owned. Otherwise the error joins code and debug message.
                        if (billingResult.getResponseCode() == BillingResponseCode.OK && purchases != null) {
                            List<Object> list = new ArrayList<>();
                            for (Purchase item : (List<Purchase>) purchases) {
                                list.add(JSON.parseObject(item.getOriginalJson()));
                            }
                            dataMap.put("result", list);
                        } else {
                            Log.d(TAG, "queryPurchasesAsync fail" + billingResult.getDebugMessage() + " " + billingResult.getResponseCode());
                            dataMap.put("error", billingResult.getResponseCode() + billingResult.getDebugMessage());
                        }
                        JsbHelper.callbackToTs("GET_LOST_ORDER_LIST", dataMap);
                    }
                }
        );
    }

}
