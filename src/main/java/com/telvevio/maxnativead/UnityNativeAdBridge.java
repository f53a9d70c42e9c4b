/*
 * Connects Unity scripts to the AppLovin MAX native ad loader wrapped by NativeAdManager, and owns
 * the on-screen overlay the ad is drawn in. One shared bridge inflates a container over the
 * activity's content view, hidden by default. initialize creates the NativeAdManager, whose
 * callbacks become UnitySendMessage calls to the named game object. The expected order is
 * initialize, then loadNativeAd, then showNativeAd once isNativeAdReady is true. Showing renders
 * the ad into the container's frame and starts a timer that reveals the close button; hideNativeAd
 * or that button clears it again.
 */
package com.telvevio.maxnativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * UnityNativeAdBridge - Unity与原生MAX广告SDK之间的桥接类
 * 管理原生广告的生命周期和UI展示
 */
public class UnityNativeAdBridge {

    private static final String TAG = "UnityNativeAdBridge";
    /**
     * Created lazily by either getInstance overload, so whichever runs first fixes the activity;
     * destroy resets it to null so a later call builds a fresh bridge.
     */
    private static UnityNativeAdBridge instance;
    /**
     * Its content view hosts the overlay and its UI thread runs all view work; it is final, so a
     * bridge never switches activities.
     */
    private final Activity unityActivity;
    private NativeAdManager nativeAdManager;
    /**
     * FrameLayout inside the container that holds the rendered MaxNativeAdView, found by
     * containerViewId.
     */
    private FrameLayout adContainer;
    /**
     * Root of the inflated container layout, attached to android.R.id.content; its visibility
     * shows or hides the whole overlay.
     */
    private ViewGroup containerView;
    private Button closeBtn;
    private Button installBtn;
    /**
     * Static, so it is shared by every bridge and set by initialize; while it is empty,
     * hideNativeAd and onAdLoaded skip sending messages.
     */
    private static String UNITY_MSG_RECEIVER = "";
    /**
     * Bound to the main looper, so the delayed close-button runnable runs on the UI thread
     * alongside the view changes.
     */
    private final Handler handler;

    // 定时器控制状态
    private Runnable showCloseButtonRunnable;

    // Close button delay in milliseconds (default 5000ms = 5s)
    private int closeButtonDelay = 5000;

    // Default layout resources - can be overridden via setContainerLayout()
    private int containerLayoutId = R.layout.unity_native_ad_container;
    /**
     * These IDs are looked up inside the inflated container; setContainerLayout replaces them
     * together with the layout.
     */
    private int containerViewId = R.id.native_ad_layout;
    private int closeButtonId = R.id.close_ad_button;

    /**
     * 无参构造函数 - 使用Unity的当前活动
     */
    private UnityNativeAdBridge() {
        // Taken from UnityPlayer at construction; initializeAdContainer uses it right away.
        this.unityActivity = UnityPlayer.currentActivity;
        this.handler = new Handler(Looper.getMainLooper());
        // Inflation is posted to the UI thread, so the container fields stay null until it runs;
        // showNativeAd checks for that case.
        initializeAdContainer();
    }

    /**
     * 带参数构造函数 - 使用指定的活动
     */
    private UnityNativeAdBridge(Activity activity) {
        this.unityActivity = activity;
        this.handler = new Handler(Looper.getMainLooper());
        initializeAdContainer();
    }

    /**
     * Cancel close button delay timer
     */
    private void cancelCloseButtonTimer() {
        // removeCallbacks stops a pending reveal, and clearing the field lets the next start
        // create its own runnable.
        if (showCloseButtonRunnable != null) {
            handler.removeCallbacks(showCloseButtonRunnable);
            showCloseButtonRunnable = null;
        }
    }

    /**
     * 获取单例实例
     */
    public static UnityNativeAdBridge getInstance() {
        // The first call builds a bridge on Unity's current activity; every later call returns
        // that same object until destroy clears it.
        if (instance == null) {
            instance = new UnityNativeAdBridge();
        }
        return instance;
    }

    /**
     * 获取单例实例 - 使用指定的活动
     */
    public static UnityNativeAdBridge getInstance(Activity activity) {
        // The activity argument is used only when no instance exists yet; otherwise the existing
        // bridge is returned with its original activity.
        if (instance == null) {
            instance = new UnityNativeAdBridge(activity);
        }
        return instance;
    }

    /**
     * Initialize the ad container views
     */
    private void initializeAdContainer() {
        // Views may only be inflated and attached on the UI thread; any exception here is logged
        // through LogError instead of being thrown.
        unityActivity.runOnUiThread(() -> {
            try {
                // A container built earlier is detached before its replacement is added.
                if (containerView != null && containerView.getParent() != null) {
                    ((ViewGroup) containerView.getParent()).removeView(containerView);
                }
                LayoutInflater inflater = LayoutInflater.from(unityActivity);
                // Inflated without a parent and added to the content view by hand below.
                containerView = (ViewGroup) inflater.inflate(containerLayoutId, null);
                adContainer = containerView.findViewById(containerViewId);
                closeBtn = containerView.findViewById(closeButtonId);
                // The close button calls hideNativeAd; it starts hidden, and the timer or a
                // revenue callback reveals it.
                closeBtn.setOnClickListener(v -> hideNativeAd());
                closeBtn.setVisibility(View.GONE);

                // 获取Unity的根视图并添加我们的布局
                ViewGroup rootView = unityActivity.findViewById(android.R.id.content);
                // Attached at setup so the overlay already exists before any show; from then on
                // only its visibility changes.
                rootView.addView(containerView);

                // 默认隐藏容器
                containerView.setVisibility(View.GONE);

                UnityNativeAdInterface.Log(TAG, "Ad container initialized with layout: " + containerLayoutId);
            } catch (Exception e) {
                UnityNativeAdInterface.LogError(TAG, "Error initializing ad container: " + e.getMessage());
            }
        });
    }

    /**
     * Start close button delay timer
     */
    private void startCloseButtonTimer() {
        // Cancel any existing timer
        cancelCloseButtonTimer();

        // Create new timer task
        showCloseButtonRunnable = new Runnable() {
            @Override
            public void run() {
                // If destroy has cleared closeBtn, the runnable does nothing.
                if (closeBtn != null) {
                    closeBtn.setVisibility(View.VISIBLE);
                    UnityNativeAdInterface.Log(TAG, "延时显示关闭按钮 " + closeButtonDelay + "ms delay");
                }
            }
        };

        // 开始倒计时，在延迟结束后执行显示关闭按钮
        handler.postDelayed(showCloseButtonRunnable, closeButtonDelay);
        // With the default 5000, the button appears five seconds after showNativeAd unless
        // hideNativeAd, destroy or another show cancels the timer first.
        UnityNativeAdInterface.Log(TAG, "Close button timer started with " + closeButtonDelay + "ms delay");
    }

    /**
     * 销毁广告管理器实例，释放所有资源
     */
    public void destroy() {
        // The timer is cancelled first so a pending reveal cannot touch views that are being
        // removed.
        unityActivity.runOnUiThread(() -> {
            cancelCloseButtonTimer();
            if (nativeAdManager != null) {
                // NativeAdManager.destroy releases the held ad and the loader; nulling the field
                // makes isNativeAdReady return false and loadNativeAd do nothing.
                nativeAdManager.destroy();
                nativeAdManager = null;
            }

            if (adContainer != null) {
                if (containerView != null) {
                    containerView.removeView(adContainer);
                }
                adContainer = null;
            }

            ViewGroup rootView = unityActivity.findViewById(android.R.id.content);
            // The container is removed and cleared only when it is attached directly to the
            // content view; otherwise containerView stays set.
            if (containerView != null && containerView != rootView && containerView.getParent() == rootView) {
                rootView.removeView(containerView);
                containerView = null;
            }

            installBtn = null;
            closeBtn = null;

            // Runs inside the posted block, so getInstance calls made before it executes still
            // return this bridge.
            instance = null;

            UnityNativeAdInterface.Log(TAG, "UnityNativeAdBridge destroyed");
        });
    }

    /**
     * 隐藏原生广告
     */
    public void hideNativeAd() {
        UnityNativeAdInterface.Log(TAG, "call hideNativeAd");
        // Callable from any thread, because the work is posted to the UI thread.
        unityActivity.runOnUiThread(() -> {
            // Cancel any active timers
            cancelCloseButtonTimer();

            if (adContainer != null) {
                // This removes only the rendered view; the ad stays in NativeAdManager, so hasAd
                // still returns true.
                adContainer.removeAllViews();
            }

            if (containerView != null) {
                containerView.setVisibility(View.GONE);
            }

            if (closeBtn != null) {
                closeBtn.setVisibility(View.GONE);
            }

            // Sent on every hide, including when showNativeAd falls back here with nothing to
            // show.
            if (!TextUtils.isEmpty(UNITY_MSG_RECEIVER)) {
                UnityPlayer.UnitySendMessage(UNITY_MSG_RECEIVER, "HandleOnNativeAdClosed", "");
            }

            UnityNativeAdInterface.Log(TAG, "Native ad hidden");
        });
    }

    /**
     * 初始化原生广告SDK
     */
    public void initialize(String adUnitId, String unityGameObjectName) {
        // Stored before posting, so the receiver name is set even if the UI block runs later.
        UNITY_MSG_RECEIVER = unityGameObjectName;
        unityActivity.runOnUiThread(() -> {
            // Each call builds a new manager and loader for adUnitId; the assignment happens on
            // the UI thread, so calls made before this block runs see no manager.
            nativeAdManager = new NativeAdManager(unityActivity, adUnitId, new NativeAdManager.NativeAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    UnityNativeAdInterface.Log(TAG, " onAdLoaded");
                    if (ad != null) {
                        try {
                            // Payload: revenue, the literal "USD", network name, "NATIVE", ad
                            // unit, placement and the SDK configuration's country code, sent to
                            // OnNativeAdLoaded as a JSON string.
                            JSONObject callbackData = new JSONObject();
                            callbackData.put("value", ad.getRevenue());
                            callbackData.put("currency", "USD");
                            callbackData.put("adNetwork", ad.getNetworkName());
                            callbackData.put("adFormat", "NATIVE");
                            callbackData.put("adUnitIdentifier", ad.getAdUnitId());
                            callbackData.put("placement", ad.getPlacement());
                            callbackData.put("countryCode", AppLovinSdk.getInstance(unityActivity).getConfiguration().getCountryCode());
                            if (!TextUtils.isEmpty(UNITY_MSG_RECEIVER)) {
                                UnityNativeAdInterface.Log(TAG, "send msg to OnNativeAdRevenuePaid  msg: " + callbackData.toString());
                                UnityPlayer.UnitySendMessage(UNITY_MSG_RECEIVER, "OnNativeAdLoaded", callbackData.toString());
                            }
                        } catch (Exception e) {
                            // If building the payload throws, Unity still receives
                            // OnNativeAdLoaded, with an empty string.
                            UnityPlayer.UnitySendMessage(UNITY_MSG_RECEIVER, "OnNativeAdLoaded", "");
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onAdLoadFailed(MaxError error) {
                    // Load failures and clicks are only logged; Unity gets no message for either.
                    UnityNativeAdInterface.Log(TAG, " onAdLoadFailed  errorCode: " + error.getCode() + "   msg: " + error.getMessage());
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    UnityNativeAdInterface.Log(TAG, " onAdClicked");
                }

                @Override
                public void onAdExpired(MaxAd ad) {
                    UnityNativeAdInterface.Log(TAG, " onAdExpired");
                    // Unity learns of expiry through OnNativeAdExpired with an empty payload.
                    UnityPlayer.UnitySendMessage(UNITY_MSG_RECEIVER, "OnNativeAdExpired", "");
                }

                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    UnityNativeAdInterface.Log(TAG, " onAdRevenuePaid");
                    // The revenue callback reveals the close button at once, which can happen
                    // before the delay timer fires.
                    if (closeBtn != null) {
                        closeBtn.setVisibility(View.VISIBLE);
                        UnityNativeAdInterface.Log(TAG, " onAdRevenuePaid 显示关闭按钮");
                    }
                    if (ad != null) {
                        try {
                            // Same fields as the onAdLoaded payload, sent to
                            // OnNativeAdRevenuePaid.
                            JSONObject callbackData = new JSONObject();
                            callbackData.put("value", ad.getRevenue());
                            callbackData.put("currency", "USD");
                            callbackData.put("adNetwork", ad.getNetworkName());
                            callbackData.put("adFormat", "NATIVE");
                            callbackData.put("adUnitIdentifier", ad.getAdUnitId());
                            callbackData.put("placement", ad.getPlacement());
                            callbackData.put("countryCode", AppLovinSdk.getInstance(unityActivity).getConfiguration().getCountryCode());
                            if (!TextUtils.isEmpty(UNITY_MSG_RECEIVER)) {
                                UnityNativeAdInterface.Log(TAG, "send msg to OnNativeAdRevenuePaid  msg: " + callbackData.toString());
                                UnityPlayer.UnitySendMessage(UNITY_MSG_RECEIVER, "OnNativeAdRevenuePaid", callbackData.toString());
                            }
                        } catch (Exception e) {
                            UnityPlayer.UnitySendMessage(UNITY_MSG_RECEIVER, "OnNativeAdRevenuePaid", "");
                            e.printStackTrace();
                        }
                    }
                }
            });

            // Also publishes the manager through NativeAdManager's static holder.
            NativeAdManager.setInstance(nativeAdManager);

            UnityNativeAdInterface.Log(TAG, "NativeAdManager initialized with ad unit: " + adUnitId);
        });
    }

    public boolean isNativeAdReady() {
        // False until initialize's posted block has created the manager; after that, the manager
        // requires an ad that is held and not expired.
        if (nativeAdManager != null) {
            return nativeAdManager.isNativeAdReady();
        }
        return false;
    }

    /**
     * 加载原生广告
     */
    public void loadNativeAd() {
        UnityNativeAdInterface.Log(TAG, "call loadNativeAd");
        // The manager is checked on the calling thread, so a call made before initialize's block
        // runs skips the load.
        if (nativeAdManager != null) {
            unityActivity.runOnUiThread(() -> {
                nativeAdManager.loadAd();
            });
        }
    }

    /**
     * 设置关闭按钮显示延迟时间
     */
    public void setCloseButtonDelay(int delayMs) {
        // Read when startCloseButtonTimer runs, so it applies from the next show; for example, 0
        // reveals the button on the next main-loop pass.
        this.closeButtonDelay = delayMs;
        UnityNativeAdInterface.Log(TAG, "Close button delay set to: " + delayMs + "ms");
    }

    /**
     * Set custom layout for ad container and views
     *
     * @param containerLayout Layout resource ID for the container
     * @param adLayoutId ID of the FrameLayout to hold the ad
     * @param closeButtonId ID of the close button
     */
    public void setContainerLayout(int containerLayout, int adLayoutId, int closeButtonId) {
        // The new IDs take effect in initializeAdContainer, which detaches the old container and
        // inflates a new one, replacing every view reference.
        this.containerLayoutId = containerLayout;
        this.containerViewId = adLayoutId;
        this.closeButtonId = closeButtonId;

        // Reinitialize with new layout
        if (unityActivity != null) {
            initializeAdContainer();
        }
    }

    /**
     * 显示原生广告
     */
    public void showNativeAd() {
        UnityNativeAdInterface.Log(TAG, "call showNativeAd");
        // The fields are null before the first inflation runs or after destroy; the rebuild is
        // queued on the UI thread ahead of the show block below, so it finishes first.
        if( containerView == null || adContainer == null) {
            UnityNativeAdInterface.Log(TAG, "showNativeAd 重新初始化容器  unityActivity != null？ "+( unityActivity != null));
            if( unityActivity != null) {
                initializeAdContainer();
            }
        }
        // Readiness is checked on the calling thread; if no ad is ready, the call falls through to
        // hideNativeAd.
        if (nativeAdManager != null && nativeAdManager.isNativeAdReady()) {
            unityActivity.runOnUiThread(() -> {
                UnityNativeAdInterface.Log(TAG, "Native ad show");

                // A fresh view is created and rendered on each show, replacing whatever the frame
                // held.
                MaxNativeAdView nativeAdView = nativeAdManager.createDefaultNativeAdView();
                nativeAdManager.renderAd(nativeAdView);

                adContainer.removeAllViews();

                adContainer.addView(nativeAdView);
                // Found by the CTA ID used in createDefaultNativeAdView's binder; its background
                // is set to a fixed ARGB color.
                installBtn = adContainer.findViewById(R.id.cta_button);
                if (installBtn != null) {
                    installBtn.setBackgroundColor(0xFF0583AA);
                }
                containerView.setVisibility(View.VISIBLE);

                // The close button is hidden again on each show, and the timer below reveals it
                // after closeButtonDelay ms.
                if (closeBtn != null) {
                    closeBtn.setVisibility(View.GONE);
                }

                startCloseButtonTimer();
                UnityPlayer.UnitySendMessage(UNITY_MSG_RECEIVER, "OnNativeAdShowed", "");
            });
        } else {
            if( nativeAdManager == null){
                UnityNativeAdInterface.Log(TAG, "nativeAdManager == null");

            }
            if( nativeAdManager != null && !nativeAdManager.isNativeAdReady()){
                UnityNativeAdInterface.Log(TAG, "没有准备好的native ad");
            }
            UnityNativeAdInterface.Log(TAG, "showNativeAd call hideNativeAd");
            // With no manager or no ready ad, this hides the overlay, which also sends
            // HandleOnNativeAdClosed to Unity.
            hideNativeAd();
        }
    }
}
