/*
 * Stand-in for the ad network's revenue callback, fired when an ad is rendered (the impression).
 */
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
