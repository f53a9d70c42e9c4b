package com.telvevio.policy.gdpr;

import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Decides the region of the device from its locale's country, and holds whether policy pages open
 * in the in-app WebView.
 */
public class GDPRController {

    /**
     * The EU, Iceland, Liechtenstein, Norway, the United Kingdom and Switzerland.
     */
    private static final Set<String> GDPR_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
            "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO", "GB", "CH"));

    private static boolean openUrlInWebview;

    public static boolean isOpenUrlInWebview() {
        return openUrlInWebview;
    }

    public static void setOpenUrlInWebview(boolean openUrlInWebview) {
        GDPRController.openUrlInWebview = openUrlInWebview;
    }

    public static boolean checkIsGDPREnforcedCountry(Context context) {
        return GDPR_COUNTRIES.contains(getCountry(context));
    }

    public static boolean checkIsCN(Context context) {
        return "CN".equals(getCountry(context));
    }

    private static String getCountry(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getCountry().toUpperCase(Locale.ROOT);
    }
}
