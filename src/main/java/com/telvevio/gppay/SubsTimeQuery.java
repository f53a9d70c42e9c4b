/*
 * A Runnable that asks the billing client for owned purchases of type "subs". It hands the result
 * to a PurchaseQueryListener, which reads the product groups, PaySdk and flag stored here.
 */
package com.telvevio.gppay;

import util.Logger2;

import com.telvevio.gppay.billing.BillingClientLifecycle;

import java.util.ArrayList;

class SubsTimeQuery implements Runnable {
    final PaySdk paySdk;
    final ArrayList productGroups;
    final boolean checkFlag;

    SubsTimeQuery(PaySdk sdk, ArrayList groups, boolean flag) {
        this.paySdk = sdk;
        this.productGroups = groups;
        this.checkFlag = flag;
    }

    @Override
    public void run() {
        Logger2.log("gp_pay_PaySdk", "into doQuerySubsTime into mBackgroundHandler.post run");
        BillingClientLifecycle.getInstance(PaySdk.context).queryPurchasesAsync("subs", new PurchaseQueryListener(this));
    }
}
