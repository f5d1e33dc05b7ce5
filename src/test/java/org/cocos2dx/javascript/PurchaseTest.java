/*
 * Checks the in-app purchase events of the JS bridge against BillingClient, whose catalogue and
 * held purchases come only from its test hooks and whose purchase flow always answers
 * USER_CANCELED. Each request sends one event through JsbHelper.request and reads its JSON answer.
 * Most events need IAP_INIT first, which creates GooglePayHelper.mBillingClient and records found
 * products in iapMap. Both are static, so setUp clears them and the test data before each start.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private static final String GEM = "{\"orderId\":\"GPA.1\",\"productId\":\"gem\"}";

    @Before
    public void setUp() throws Exception {
        // Clearing before AppHost.start means no client, product or purchase from an earlier test
        // is visible.
        GooglePayHelper.mBillingClient = null;
        GooglePayHelper.iapMap.clear();
        BillingClient.clearTestData();
        AppHost.start();
    }

    /** Sends one event through the bridge and returns the payload of its one answer. */
    private static JSONObject request(String event, String data) throws Exception {
        AppHost.call("JsbHelper", "request", event, data);
        return AppHost.answer(event);
    }

    /**
     * init() with no ids sends {"key":[]}, which still creates the client that later events need.
     */
    private static void init(String... ids) throws Exception {
        request("IAP_INIT", JSON.toJSONString(Map.of("key", List.of(ids))));
    }

    @Test
    public void iapInitReportsTheProductsFoundInWholeUnitsOrIapInitNull() throws Exception {
        // 1,990,000 micros is 1.99 USD, shown as "$1.99", while currency_price keeps only the
        // whole units, "1". coin is not in the catalogue, so it is left out, and a list with no
        // found product answers iap_init_null.
        BillingClient.addTestProduct("gem", 1990000, "USD");
        assertEquals(JSON.parseObject("{\"result\":[{\"productId\":\"gem\",\"price\":\"$1.99\","
                        + "\"currency_pay\":\"USD\",\"currency_price\":\"1\"}]}"),
                request("IAP_INIT", "{\"key\":[\"gem\",\"coin\"]}"));
        assertEquals(JSON.parseObject("{\"error\":\"iap_init_null\"}"),
                request("IAP_INIT", "{\"key\":[\"coin\"]}"));
    }

    @Test
    public void googlePayLaunchesTheFlowForAKnownProductAndReportsTheCancel() throws Exception {
        BillingClient.addTestProduct("gem", 990000, "EUR");
        init("gem");
        // The flow launches for gem; the listener then hears USER_CANCELED, which the bridge
        // answers as "User canceled".
        assertEquals(JSON.parseObject("{\"error\":\"User canceled\"}"),
                request("GOOGLE_PAY", "{\"pay_id\":\"gem\",\"cpOrderId\":\"o-1\"}"));
    }

    @Test
    public void getLostOrderListGivesTheHeldPurchasesAsParsedJson() throws Exception {
        init();
        assertEquals(JSON.parseObject("{\"result\":[]}"), request("GET_LOST_ORDER_LIST", "{}"));
        // A held purchase comes back as its original JSON parsed into an object, not as a string.
        BillingClient.addTestPurchase(GEM, "tok-1");
        assertEquals(JSON.parseObject("{\"result\":[" + GEM + "]}"), request("GET_LOST_ORDER_LIST", "{}"));
    }

    @Test
    public void consumeOrderSucceedsOnceForAHeldTokenThenReportsTheCodeAndMessage() throws Exception {
        BillingClient.addTestPurchase(GEM, "tok-1");
        init();
        // The first consume removes tok-1 from the held purchases. The second therefore answers
        // response code 8 run together with the message.
        assertEquals(JSON.parseObject("{\"result\":\"success\"}"), request("CONSUME_ORDER", "{\"token\":\"tok-1\"}"));
        assertEquals(JSON.parseObject("{\"error\":\"8No held purchase has this token.\"}"),
                request("CONSUME_ORDER", "{\"token\":\"tok-1\"}"));
    }

    @Test
    public void consumeOrderRejectsAMissingOrEmptyToken() throws Exception {
        init();
        JSONObject invalid = JSON.parseObject("{\"error\":\"Invalid token\"}");
        // A missing token and an empty token are refused with the same answer.
        assertEquals(invalid, request("CONSUME_ORDER", "{}"));
        assertEquals(invalid, request("CONSUME_ORDER", "{\"token\":\"\"}"));
    }

    @Test
    public void googlePayRejectsAProductTheInitDidNotFind() throws Exception {
        BillingClient.addTestProduct("gem", 990000, "EUR");
        init("gem");
        // IAP_INIT never found coin, so the pay is refused with the id named in the error.
        assertEquals(JSON.parseObject("{\"error\":\"pay_id not found coin\"}"),
                request("GOOGLE_PAY", "{\"pay_id\":\"coin\",\"cpOrderId\":\"o-1\"}"));
    }

    @Test
    public void beforeIapInitEachEventAnswersNotInitialized() throws Exception {
        // With no client yet, every event answers not initialized.
        JSONObject error = JSON.parseObject("{\"error\":\"BillingClient not initialized\"}");
        assertEquals(error, request("GOOGLE_PAY", "{\"pay_id\":\"gem\",\"cpOrderId\":\"o-1\"}"));
        assertEquals(error, request("GET_LOST_ORDER_LIST", "{}"));
        assertEquals(error, request("CONSUME_ORDER", "{\"token\":\"tok-1\"}"));
    }

    @Test
    public void afterEndConnectionEachEventAnswersNotReady() throws Exception {
        BillingClient.addTestProduct("gem", 990000, "EUR");
        BillingClient.addTestPurchase(GEM, "tok-1");
        init("gem");
        // endConnection leaves the client in place but not ready, which gives a different error
        // from having no client at all.
        GooglePayHelper.mBillingClient.endConnection();
        JSONObject error = JSON.parseObject("{\"error\":\"BillingClient not ready\"}");
        assertEquals(error, request("GOOGLE_PAY", "{\"pay_id\":\"gem\",\"cpOrderId\":\"o-1\"}"));
        assertEquals(error, request("GET_LOST_ORDER_LIST", "{}"));
        assertEquals(error, request("CONSUME_ORDER", "{\"token\":\"tok-1\"}"));
    }
}
