/*
 * Stand-in for the ad network's configuration: the country code is the locale's.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkConfiguration {
    private final Context context;

    AppLovinSdkConfiguration(Context context) {
        this.context = context;
    }

    public String getCountryCode() {
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }
}
