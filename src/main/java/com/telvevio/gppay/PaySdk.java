/*
 * Holds the pay plug-in's process-wide state and runs the subscription expiry check. init stores
 * the application context and callback in static fields and the server base URL on the one
 * instance, and it starts a background HandlerThread on the first call. doQuerySubsTime does
 * nothing before init and afterwards posts a SubsTimeQuery to that thread. getSubsTime is the
 * server step: it sends one JSON POST, reshapes each answer entry, and passes the result with a
 * code to the callback's onQuerySubsTimeInfos, on whatever thread called it.
 */
package com.telvevio.gppay;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import util.Logger2;

/**
 * Entry of the pay plug-in for Unity: init hands in the pay server and the callback, and
 * doQuerySubsTime checks owned subscriptions on a background thread.
 */
public class PaySdk {
    private static final String TAG = "gp_pay_PaySdk";
    private static PaySdk instance;

    /**
     * These are static, so a later init replaces the context and callback for every user of the
     * class.
     */
    public static Context context;
    public static IPurchaseUnityHandle callback;

    /**
     * Nothing in this class sets it. After a query for an owned subscription, the tests find that
     * purchase's token here.
     */
    public String purchaseToken;
    /**
     * Only "1" marks a bought subscription. Any other value, including this default "0", makes
     * isBuySubs false.
     */
    private String subsState = "0";
    private String serverUrl;
    /**
     * Created by the first init and kept by later ones, so every posted query runs in order on the
     * same thread.
     */
    private Handler mBackgroundHandler;

    public static synchronized PaySdk getInstance() {
        if (instance == null) {
            instance = new PaySdk();
        }
        return instance;
    }

    public void init(Context ctx, String serverUrl, IPurchaseUnityHandle handle) {
        // Only the application context is kept, so passing an Activity does not hold that
        // Activity.
        context = ctx.getApplicationContext();
        callback = handle;
        this.serverUrl = serverUrl;
        if (mBackgroundHandler == null) {
            HandlerThread thread = new HandlerThread("gp_pay_background");
            thread.start();
            mBackgroundHandler = new Handler(thread.getLooper());
        }
    }

    /**
     * @param productGroups an ArrayList of ArrayLists of product ids
     * @param checkFlag true asks the server's newer path
     */
    public void doQuerySubsTime(ArrayList productGroups, boolean checkFlag) {
        Logger2.log(TAG, "into doQuerySubsTime");
        // Without init there is no thread to post to, so the call is dropped after logging and the
        // callback hears nothing.
        if (mBackgroundHandler == null) {
            Logger2.log(TAG, "doQuerySubsTime before init");
            return;
        }
        // Returns at once; the query runs later on the background thread.
        mBackgroundHandler.post(new SubsTimeQuery(this, productGroups, checkFlag));
    }

    public void setSubsState(String subsState) {
        this.subsState = subsState;
    }

    public boolean isBuySubs() {
        // The comparison is exact, so "1" counts and " 1" or null do not.
        return "1".equals(subsState);
    }

    /**
     * POSTs the checklist to the pay server, which answers a JSON array of productId and
     * expiryTimeMillis, and hands the entries on to the callback.
     */
    public void getSubsTime(JSONObject checkJson, boolean checkFlag) {
        String url = serverUrl + (checkFlag ? PayContent.QUERY_SUBS_PATH_NEW : PayContent.QUERY_SUBS_PATH);
        Logger2.log(TAG, "getSubsTime url = " + url + " body = " + checkJson);
        String body;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // Each wait is capped at 15 s. A timeout is an IOException (SocketTimeoutException),
            // so it ends as QUERY_NETWORK_ERROR.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(checkJson.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Any status other than 200, including other 2xx codes, ends here without reading the
            // body. The finally block still disconnects.
            if (status != HttpURLConnection.HTTP_OK) {
                callback.onQuerySubsTimeInfos(PayContent.QUERY_SERVICE_ERROR, "server status " + status, "");
                return;
            }
            try (InputStream in = connection.getInputStream()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            callback.onQuerySubsTimeInfos(PayContent.QUERY_NETWORK_ERROR, "network error: " + e.getMessage(), "");
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        // Parsing starts only after the connection is closed. An empty array answers success with
        // "[]".
        try {
            JSONArray answer = new JSONArray(body);
            JSONArray infoArray = new JSONArray();
            for (int i = 0; i < answer.length(); i++) {
                JSONObject item = answer.getJSONObject(i);
                JSONObject productJson = new JSONObject();
                // getString throws on a missing key. That fails the whole answer as
                // QUERY_DATA_ERROR instead of skipping the one entry.
                productJson.put("productId", item.getString("productId"));
                productJson.put("expiryTimeMillis", item.getString("expiryTimeMillis"));
                // Read per entry from the current subsState, so all entries of one answer carry
                // the same flag.
                productJson.put("isBuySubs", isBuySubs());
                infoArray.put(productJson);
            }
            // For example, [{"productId":"vip_month","expiryTimeMillis":"1893456000000"}] with
            // subsState "1" becomes the same entry plus "isBuySubs":true.
            callback.onQuerySubsTimeInfos(PayContent.QUERY_SUCESSED, "success", infoArray.toString());
        } catch (JSONException e) {
            callback.onQuerySubsTimeInfos(PayContent.QUERY_DATA_ERROR, "data error: " + e.getMessage(), "");
        }
    }
}
