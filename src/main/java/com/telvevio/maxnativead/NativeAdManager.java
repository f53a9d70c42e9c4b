package com.telvevio.maxnativead;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;

/**
 * Wraps one MaxNativeAdLoader for one ad unit and holds at most one loaded ad at a time. The
 * listener is optional, and every callback checks it for null.
 */
public class NativeAdManager {
    private static final String TAG = "NativeAdManager";

    private Context context;
    private String adUnitId;
    private MaxNativeAdLoader nativeAdLoader;
    private MaxAd nativeAd;

    /**
     * Filled only through setInstance, so getInstance returns null until someone sets it.
     */
    private static NativeAdManager instance;
    private NativeAdListener listener;

    public static NativeAdManager getInstance() {
        return instance;
    }

    public static void setInstance(NativeAdManager instance) {
        NativeAdManager.instance = instance;
    }

    public NativeAdManager(Context context, String adUnitId, NativeAdListener listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.listener = listener;
        initializeAdLoader();
    }

    /**
     * Without a listener, click, expiry and load events are only logged, and revenue events are
     * dropped.
     */
    public NativeAdManager(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
        initializeAdLoader();
    }

    /**
     * Initialize the ad loader and set up callbacks
     */
    private void initializeAdLoader() {
        nativeAdLoader = new MaxNativeAdLoader(adUnitId, context);

        // Set up ad revenue tracking listener
        nativeAdLoader.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                if (listener != null) {
                    listener.onAdRevenuePaid(ad);
                }
            }
        });

        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdClicked(MaxAd ad) {
                UnityNativeAdInterface.Log(TAG, "Native ad clicked");
                if (listener != null) {
                    listener.onAdClicked(ad);
                }
            }

            @Override
            public void onNativeAdExpired(MaxAd ad) {
                UnityNativeAdInterface.Log(TAG, "Native ad expired");
                if (listener != null) {
                    listener.onAdExpired(ad);
                }
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                UnityNativeAdInterface.Log(TAG, "Native ad load failed: " + error.getMessage());
                if (listener != null) {
                    listener.onAdLoadFailed(error);
                }
            }

            @Override
            public void onNativeAdLoaded(final MaxNativeAdView adView, final MaxAd ad) {
                UnityNativeAdInterface.Log(TAG, "Native ad loaded");

                // The previous ad is released before it is replaced, so this manager never keeps
                // more than one ad alive.
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                }

                // Save ad for later rendering
                nativeAd = ad;

                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }
        });
    }

    /**
     * Create a default native ad view to be used with this ad unit
     * @return The created native ad view
     */
    public MaxNativeAdView createDefaultNativeAdView() {
        // Inflate xml layout for the native ad view using predefined layout from resources
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.native_custom_ad_view)
                .setTitleTextViewId(R.id.title_text_view)
                .setBodyTextViewId(R.id.body_text_view)
                .setAdvertiserTextViewId(R.id.advertiser_text_view)
                .setIconImageViewId(R.id.icon_image_view)
                .setMediaContentViewGroupId(R.id.media_view_container)
                .setOptionsContentViewGroupId(R.id.options_view)
                .setStarRatingContentViewGroupId(R.id.star_rating_view)
                .setCallToActionButtonId(R.id.cta_button)
                .build();

        return new MaxNativeAdView(binder, context);
    }

    /**
     * Destroy ad resources
     */
    public void destroy() {
        // The held ad is released through the loader first, then the loader itself is destroyed.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
            nativeAd = null;
        }

        nativeAdLoader.destroy();
    }

    public boolean hasAd() {
        return nativeAd != null;
    }

    /**
     * Check if the native ad has expired
     * @return true if the ad has expired, false otherwise
     */
    public boolean isAdExpired() {
        // An ad with no native ad object counts as not expired, so hasAd alone decides readiness
        // in that case.
        return nativeAd != null
                && nativeAd.getNativeAd() != null
                && nativeAd.getNativeAd().isExpired();
    }

    /**
     * Check if the native ad was loaded successfully and is ready to show
     * @return true if ad is loaded and ready, false otherwise
     */
    public boolean isNativeAdReady() {
        // Ready means an ad is held and its native ad object is not marked expired.
        return hasAd() && !isAdExpired();
    }

    public void loadAd() {
        UnityNativeAdInterface.Log(TAG, "Loading native ad");
        nativeAdLoader.loadAd();
    }

    /**
     * Render the loaded ad
     * @param adView View to render ad in
     */
    public void renderAd(MaxNativeAdView adView) {
        // With no loaded ad, the view is left as it is.
        if (nativeAd != null) {
            nativeAdLoader.render(adView, nativeAd);
        }
    }

    /**
     * Interface for ad events
     */
    public interface NativeAdListener {
        void onAdLoaded(MaxAd ad);
        void onAdLoadFailed(MaxError error);
        void onAdClicked(MaxAd ad);
        void onAdExpired(MaxAd ad);
        void onAdRevenuePaid(MaxAd ad);
    }
}
