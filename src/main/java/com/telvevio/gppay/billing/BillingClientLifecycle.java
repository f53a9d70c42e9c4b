/*
 * Keeps one BillingClient per process, built on the application context with this object as its
 * purchases listener, and answers owned-purchase queries through it. queryPurchasesAsync goes
 * straight to the client when it is ready. Otherwise it starts a connection and queries from the
 * setup callback.
 */
package com.telvevio.gppay.billing;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.List;

import util.Logger2;

/**
 * Holds the one BillingClient of the process and connects it when a query needs it.
 */
public class BillingClientLifecycle implements PurchasesUpdatedListener {
    private static final String TAG = "gp_pay_Billing";
    private static BillingClientLifecycle instance;

    /**
     * Built once, so all queries share this client and its connection.
     */
    private final BillingClient billingClient;

    private BillingClientLifecycle(Context context) {
        // setListener(this) routes purchase updates to onPurchasesUpdated, which only logs them.
        billingClient = BillingClient.newBuilder(context).setListener(this).build();
    }

    /**
     * Synchronized so that racing first calls build a single client. The context passed on later
     * calls is ignored.
     */
    public static synchronized BillingClientLifecycle getInstance(Context context) {
        if (instance == null) {
            instance = new BillingClientLifecycle(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Asks for the owned purchases of the type, connecting first when the client is not ready. A
     * failed setup answers the listener with its result and an empty list.
     */
    public void queryPurchasesAsync(String type, PurchasesResponseListener listener) {
        if (billingClient.isReady()) {
            billingClient.queryPurchasesAsync(type, listener);
            return;
        }
        // Each call on a client that is not ready starts its own connection. Two quick calls
        // therefore make two startConnection calls, and each one queries from its own setup
        // callback.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Logger2.log(TAG, "onBillingSetupFinished: " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    billingClient.queryPurchasesAsync(type, listener);
                } else {
                    // A failed setup still answers the listener once, with the setup result and an
                    // empty mutable list.
                    listener.onQueryPurchasesResponse(billingResult, new ArrayList<>());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only logs. A later queryPurchasesAsync connects again if isReady reports false
                // by then.
                Logger2.log(TAG, "onBillingServiceDisconnected");
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Logger2.log(TAG, "onPurchasesUpdated: " + billingResult.getResponseCode());
    }
}
