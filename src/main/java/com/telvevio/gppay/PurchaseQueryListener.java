/*
 * Turns the result of an owned-subscriptions query into a subscription check. For each group of
 * product ids held by the SubsTimeQuery, it finds the matching owned purchase and collects its
 * package name, product id and token. It also stores the token and a subscription state of "1" on
 * the shared PaySdk. Groups with at least one match go into a "checklist" array. If no group
 * matched, the static callback gets code 400 with an empty entry; otherwise the collected JSON is
 * passed to getSubsTime with the query's flag.
 */
package com.telvevio.gppay;

import util.Logger2;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.telvevio.gppay.billing.PurchaseUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class PurchaseQueryListener implements PurchasesResponseListener {
    final SubsTimeQuery subsTimeQuery;

    PurchaseQueryListener(SubsTimeQuery query) {
        this.subsTimeQuery = query;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        try{
            JSONObject checkJson = new JSONObject();
            List checkList = new ArrayList();
            List productList;
            JSONObject productJson;
            // Each group is cast to an ArrayList of String ids, so a group of another type throws
            // here; the outer catch only logs it, and no callback fires.
            for (int i = 0; i < this.subsTimeQuery.productGroups.size(); ++i) {
                productList = new ArrayList();

                for (int j = 0; j < ((ArrayList) this.subsTimeQuery.productGroups.get(i)).size(); ++j) {
                    String productId = (String) ((ArrayList) this.subsTimeQuery.productGroups.get(i)).get(j);
                    Purchase purchase = PurchaseUtils.findPurchase(list, productId);
                    productJson = new JSONObject();
                    if (purchase != null) {
                        // Only purchases with both a token and a package name count as a match;
                        // others are logged and skipped.
                        if (purchase.getPurchaseToken() != null && purchase.getPackageName() != null) {
                            productJson.put("pkgName", purchase.getPackageName());
                            productJson.put("productId", productId);
                            productJson.put("token", purchase.getPurchaseToken());
                            productList.add(productJson);
                            // This is overwritten on every match, so after the loops it holds the
                            // token of the last matched product in group order.
                            this.subsTimeQuery.paySdk.purchaseToken = purchase.getPurchaseToken();
                            this.subsTimeQuery.paySdk.setSubsState("1");
                            Logger2.log("gp_pay_PaySdk", "json--productid--id = " + productId);
                            Logger2.log("gp_pay_PaySdk", "json--productid--productId = " + purchase.getPackageName());
                            Logger2.log("gp_pay_PaySdk", "json--productid--Token = " + purchase.getPurchaseToken());
                        } else {
                            Logger2.log("gp_pay_PaySdk", "productid--id = " + productId);
                            Logger2.log("gp_pay_PaySdk", "productid--Token = null");
                        }
                    } else {
                        Logger2.log("gp_pay_PaySdk", "productid--id = " + productId);
                        Logger2.log("gp_pay_PaySdk", "productid = null");
                    }
                }

                Logger2.log("gp_pay_PaySdk", "mProductList = " + productList.toString());
                // Groups with no match are dropped, so checkJson stays empty unless some group
                // matched. checkList is put again under "checklist", as a JSON array, after each
                // added group.
                if (!productList.isEmpty()) {
                    checkList.add(productList);
                    checkJson.put("checklist", new JSONArray(checkList));
                }
            }

                Logger2.log("gp_pay_PaySdk", "-------mCheckList : " + checkList.toString());
            // No owned subscription found: report an empty result to the callback
            if (checkJson.length() == 0) {
                try {
                    JSONArray infoArray = new JSONArray();
                    productJson = new JSONObject();
                    productJson.put("productId", "");
                    productJson.put("expiryTimeMillis", "");
                    productJson.put("isBuySubs", this.subsTimeQuery.paySdk.isBuySubs());
                    infoArray.put(productJson);
                    PaySdk.callback.onQuerySubsTimeInfos(400, "User did not purchase subscription product", infoArray.toString());
                } catch (Exception e) {
                    Logger2.log("gp_pay_PaySdk", "isBuySubs to json-----Exception : " + e.getMessage());
                    String message;
                    if (billingResult != null) {
                        if (billingResult.getResponseCode() != 0) {
                            message = billingResult.getResponseCode() + "_isBuySubs to json---Exception:" + e.getMessage() + " DebugMessage:" + billingResult.getDebugMessage();
                        } else {
                            message = "isBuySubs to json---Exception:" + e.getMessage();
                        }
                    } else {
                        message = "isBuySubs to json---Exception:" + e.getMessage();
                    }
                    PaySdk.callback.onQuerySubsTimeInfos(401, message, "");
                }
            } else {
                // The JSON has the form {"checklist":[[{"pkgName":…,"productId":…,"token":…}]]},
                // with one inner array per matched group.
                this.subsTimeQuery.paySdk.getSubsTime(checkJson, this.subsTimeQuery.checkFlag);
            }
        } catch (Exception e) {
            Logger2.log("gp_pay_PaySdk", "ArrayList:productid--id = " + this.subsTimeQuery.productGroups.toString());
            Logger2.log("gp_pay_PaySdk", "productid--IabException = " + e.getMessage());
        }
    }
}
