/*
 * Finds and removes Billing Library purchases in an untyped list, casting every element to
 * Purchase. Lookup compares the first product id from getProductId, and removal compares the
 * purchase token.
 */
package com.telvevio.gppay.billing;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;

import java.util.List;

public abstract class PurchaseUtils {

    /**
     * 获取匹配的商品
     */
    public static Purchase findPurchase(List purchases, String productId) {
        if (purchases == null) {
            return null;
        }
        // The first match wins, so a later purchase with the same product id is never returned.
        for (Object obj : purchases) {
            String productType = getProductId((Purchase) obj);
            if (productId.equals(productType)) {
                return (Purchase) obj;
            }
        }
        return null;
    }

    // 移除 token 匹配的商品
    public static void removePurchase(List purchases, String purchaseToken) {
        Purchase tempPurchase = null;
        int i = 0;
        while (true) {
            if (i >= purchases.size()) {
                break;
            }
            Purchase purchase = (Purchase) purchases.get(i);
            if (purchase != null && TextUtils.equals(purchase.getPurchaseToken(), purchaseToken)) {
                tempPurchase = purchase;
                break;
            }
            i++;
        }
        // With no token match, tempPurchase stays null and the list is unchanged unless it holds a
        // null entry.
        purchases.remove(tempPurchase);
    }

    /**
     * A null purchase or an empty product list gives an empty string.
     */
    public static String getProductId(Purchase purchase) {
        if (purchase != null && purchase.getProducts() != null && !purchase.getProducts().isEmpty()) {
            return purchase.getProducts().get(0);
        }
        return "";
    }
}
