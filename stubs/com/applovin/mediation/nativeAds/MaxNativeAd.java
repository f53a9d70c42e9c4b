/*
 * Stand-in for the ad network's native ad content: the texts that render puts into the bound views.
 */
package com.applovin.mediation.nativeAds;

public class MaxNativeAd {
    final String title;
    final String body;
    final String advertiser;
    final String callToAction;

    public MaxNativeAd(String title, String body, String advertiser, String callToAction) {
        this.title = title;
        this.body = body;
        this.advertiser = advertiser;
        this.callToAction = callToAction;
    }

    public boolean isExpired() {
        return false;
    }
}
