/*
 * Stand-in for the ad network's native ad loader. No ad server is asked: loadAd posts an ad of its
 * unit to the main thread, or a failure for an empty unit id; render fills the bound texts and
 * posts the revenue callback of the impression.
 */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxAdRevenueListener revenueListener;
    private MaxNativeAdListener nativeAdListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.nativeAdListener = listener;
    }

    /**
     * No server is asked: a made-up ad, or error -1 for an empty unit id, is posted to the main
     * thread and dropped if no listener is set by then.
     */
    public void loadAd() {
        handler.post(() -> {
            if (nativeAdListener == null) {
                return;
            }
            if (TextUtils.isEmpty(adUnitId)) {
                nativeAdListener.onNativeAdLoadFailed(adUnitId, new MaxError(-1, "Empty ad unit id"));
                return;
            }
            MaxNativeAd nativeAd = new MaxNativeAd("Ad of " + adUnitId, "A native ad of the stand-in network", "stubs", "Install");
            nativeAdListener.onNativeAdLoaded(null, new MaxAd(adUnitId, nativeAd));
        });
    }

    /**
     * Only the four text views are filled here.
     */
    public void render(MaxNativeAdView adView, MaxAd ad) {
        MaxNativeAd nativeAd = ad.getNativeAd();
        MaxNativeAdViewBinder binder = adView.binder;
        setText(adView, binder.titleTextViewId, nativeAd.title);
        setText(adView, binder.bodyTextViewId, nativeAd.body);
        setText(adView, binder.advertiserTextViewId, nativeAd.advertiser);
        setText(adView, binder.callToActionButtonId, nativeAd.callToAction);
        handler.post(() -> {
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        });
    }

    private static void setText(MaxNativeAdView adView, int id, String text) {
        TextView view = adView.findViewById(id);
        if (view != null) {
            view.setText(text);
        }
    }

    public void destroy(MaxAd ad) {
    }

    public void destroy() {
        revenueListener = null;
        nativeAdListener = null;
    }
}
