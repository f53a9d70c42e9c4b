/*
 * Checks PurchaseUtils on a small list. findPurchase returns the very instance with the given
 * product id, or null when none matches. removePurchase deletes by purchase token and leaves the
 * list unchanged for an unknown token.
 */
package com.telvevio.gppay.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseUtilsTest {

    private static Purchase purchase(String productId, String token) throws Exception {
        // Only productId and purchaseToken are set, the fields the assertions depend on.
        return new Purchase("{\"productId\":\"" + productId + "\",\"purchaseToken\":\"" + token + "\"}", "sig");
    }

    @Test
    public void findsByProductAndRemovesByToken() throws Exception {
        Purchase month = purchase("vip_month", "tok-1");
        Purchase year = purchase("vip_year", "tok-2");
        // Copied into an ArrayList because removePurchase changes the list in place, and List.of
        // alone is unmodifiable.
        List<Purchase> purchases = new ArrayList<>(List.of(month, year));

        assertSame(year, PurchaseUtils.findPurchase(purchases, "vip_year"));
        assertNull(PurchaseUtils.findPurchase(purchases, "vip_week"));

        PurchaseUtils.removePurchase(purchases, "tok-1");
        assertEquals(List.of(year), purchases);
        PurchaseUtils.removePurchase(purchases, "tok-9");
        assertEquals(List.of(year), purchases);
    }
}
