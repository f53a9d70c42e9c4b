/*
 * Drives PaySdk's subscription check end to end under Robolectric. Owned purchases are planted in
 * BillingClient's static map by reflection, and a local HttpServer plays the pay server and
 * records each request. A latch in Handle waits for the one callback. The cases cover no
 * subscription, a successful expiry lookup with its exact request body, and each failure code.
 */
package com.telvevio.gppay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaySdkTest {
    private HttpServer server;
    /**
     * Written on the server's handler thread and read only after the callback latch opens.
     */
    private String requestPath;
    private String requestBody;

    private static class Handle implements IPurchaseUnityHandle {
        final CountDownLatch answered = new CountDownLatch(1);
        int code;
        String infos;

        @Override
        public void onPayProductInfos(String infos) {
        }

        @Override
        public void onQuerySubsTimeInfos(int code, String msg, String infos) {
            this.code = code;
            this.infos = infos;
            answered.countDown();
        }
    }

    /** The billing stand-in owns nothing; only tests give it a subscription. */
    @SuppressWarnings("unchecked")
    private static Map<String, List<Purchase>> ownedPurchases() throws Exception {
        // A static field read with a null receiver and keyed by purchase type, such as "subs".
        // Changes reach every test in the JVM, so tearDown clears it.
        Field field = BillingClient.class.getDeclaredField("ownedPurchases");
        field.setAccessible(true);
        return (Map<String, List<Purchase>>) field.get(null);
    }

    private String startServer(int status, String answer) throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back for the returned
        // base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requestPath = exchange.getRequestURI().getPath();
            requestBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static Handle query(String serverUrl, boolean checkFlag) throws Exception {
        Handle handle = new Handle();
        PaySdk sdk = PaySdk.getInstance();
        // The singleton keeps subsState between tests, so it is reset here and the asserted
        // isBuySubs comes from this query alone.
        sdk.setSubsState("0");
        sdk.init(RuntimeEnvironment.getApplication(), serverUrl, handle);
        ArrayList<ArrayList<String>> groups = new ArrayList<>();
        groups.add(new ArrayList<>(List.of("vip_month", "vip_year")));
        sdk.doQuerySubsTime(groups, checkFlag);
        // Fails instead of hanging when no callback arrives within 20 s.
        assertTrue(handle.answered.await(20, TimeUnit.SECONDS));
        return handle;
    }

    private static void ownSubscription() throws Exception {
        // packageName, productId and purchaseToken reappear as pkgName, productId and token in the
        // request body asserted below.
        ownedPurchases().put("subs", List.of(new Purchase(
                "{\"packageName\":\"com.example.game\",\"productId\":\"vip_month\",\"purchaseToken\":\"tok-1\"}", "sig")));
    }

    @After
    public void tearDown() throws Exception {
        ownedPurchases().clear();
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void noOwnedSubscriptionAnswersEmptyEntry() throws Exception {
        // Port 1 serves as an address that refuses connections, so a request there ends as
        // QUERY_NETWORK_ERROR, as the last failure case shows. Success here proves no server call
        // is made without an owned subscription.
        Handle handle = query("http://127.0.0.1:1", true);
        assertEquals(PayContent.QUERY_SUCESSED, handle.code);
        assertEquals("[{\"productId\":\"\",\"expiryTimeMillis\":\"\",\"isBuySubs\":false}]", handle.infos);
    }

    @Test
    public void ownedSubscriptionAsksPayServerForExpiry() throws Exception {
        ownSubscription();
        String url = startServer(200, "[{\"productId\":\"vip_month\",\"expiryTimeMillis\":\"1893456000000\"}]");
        Handle handle = query(url, true);
        assertEquals(PayContent.QUERY_SUBS_PATH_NEW, requestPath);
        // Only the owned vip_month is sent, although the group asked for vip_month and vip_year.
        // The group's list nesting is kept.
        assertEquals("{\"checklist\":[[{\"pkgName\":\"com.example.game\",\"productId\":\"vip_month\",\"token\":\"tok-1\"}]]}", requestBody);
        assertEquals(PayContent.QUERY_SUCESSED, handle.code);
        // The server's entries pass through, with isBuySubs now true from the owned subscription.
        assertEquals("[{\"productId\":\"vip_month\",\"expiryTimeMillis\":\"1893456000000\",\"isBuySubs\":true}]", handle.infos);
        assertEquals("tok-1", PaySdk.getInstance().purchaseToken);
    }

    @Test
    public void payServerFailuresMapToQueryCodes() throws Exception {
        ownSubscription();
        // checkFlag false selects the older path, and status 500 maps to QUERY_SERVICE_ERROR.
        Handle handle = query(startServer(500, "down"), false);
        assertEquals(PayContent.QUERY_SUBS_PATH, requestPath);
        assertEquals(PayContent.QUERY_SERVICE_ERROR, handle.code);
        // Stopped here so the next startServer builds a fresh server; tearDown stops only the last
        // one.
        server.stop(0);

        // Status 200 with a body that does not parse maps to QUERY_DATA_ERROR.
        assertEquals(PayContent.QUERY_DATA_ERROR, query(startServer(200, "not json"), false).code);
        server.stop(0);

        assertEquals(PayContent.QUERY_NETWORK_ERROR, query("http://127.0.0.1:1", false).code);
    }
}
