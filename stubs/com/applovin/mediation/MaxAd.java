/*
 * Stand-in for the ad network's loaded ad: the unit it was loaded for and its native content.
 */
package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;

public class MaxAd {
    private final String adUnitId;
    private final MaxNativeAd nativeAd;

    public MaxAd(String adUnitId, MaxNativeAd nativeAd) {
        this.adUnitId = adUnitId;
        this.nativeAd = nativeAd;
    }

    public double getRevenue() {
        return 0;
    }

    public String getNetworkName() {
        return "stubs";
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getPlacement() {
        return "";
    }

    public MaxNativeAd getNativeAd() {
        return nativeAd;
    }
}
