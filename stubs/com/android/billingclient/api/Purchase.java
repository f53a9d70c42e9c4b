/*
 * Stand-in for Play billing's purchase, read from its JSON (packageName, productId or productIds,
 * purchaseToken) and signature.
 */
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    private final JSONObject json;

    /**
     * The signature is ignored by this stub, whereas the library's Purchase keeps it and returns
     * it from getSignature.
     */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public String getPackageName() {
        return json.optString("packageName", null);
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken", null);
    }

    public List<String> getProducts() {
        List<String> products = new ArrayList<>();
        JSONArray ids = json.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                products.add(ids.optString(i));
            }
        } else if (json.has("productId")) {
            products.add(json.optString("productId"));
        }
        return products;
    }
}
