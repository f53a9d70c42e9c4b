/*
 * Static entry points Unity calls, each forwarding to the shared UnityNativeAdBridge, plus the
 * debug switch that gates all logging by the bridge and manager. Every method except the
 * activity-taking initialize gets the bridge through getInstance(), which builds one on
 * UnityPlayer.currentActivity if none exists, so that overload must be called first for its
 * activity to be used.
 */
package com.telvevio.maxnativead;

import android.app.Activity;
import android.util.Log;

/**
 * UnityNativeAdInterface - Unity交互的静态接口类
 * 为Unity提供广告功能的简化访问入口
 */
public class UnityNativeAdInterface {

    /**
     * Static and false until setDebug(true); while false, Log and LogError print nothing.
     */
    public static boolean isOpenDebugLog;

    /**
     * 记录日志
     * @param tag 日志标签
     * @param message 日志消息
     */
    public static void Log(String tag, String message) {
        if (isOpenDebugLog) {
            // Written to logcat at debug level, with a "[MaxNativeAd]" prefix added.
            Log.d(tag, "[MaxNativeAd]  " + message);
        }
    }

    /**
     * 记录错误日志
     * @param tag 日志标签
     * @param message 错误消息
     */
    public static void LogError(String tag, String message) {
        if (isOpenDebugLog) {
            Log.e(tag, "[MaxNativeAd]  " + message);
        }
    }

    /**
     * 销毁广告实例
     */
    public static void destroy() {
        // After the bridge's posted teardown runs, the next call here creates a new bridge.
        UnityNativeAdBridge.getInstance().destroy();
    }

    /**
     * 隐藏原生广告界面
     */
    public static void hideNativeAd() {
        UnityNativeAdBridge.getInstance().hideNativeAd();
    }

    /**
     * 初始化原生广告SDK
     */
    public static void initialize(Activity activity, String adUnitId, String unityGameObjectName) {
        // The activity is used only if no bridge exists yet.
        UnityNativeAdBridge.getInstance(activity).initialize(adUnitId, unityGameObjectName);
    }

    /**
     * 使用Unity当前活动初始化原生广告SDK
     */
    public static void initialize(String adUnitId, String unityGameObjectName) {
        UnityNativeAdBridge.getInstance().initialize(adUnitId, unityGameObjectName);
    }

    public static boolean isNativeAdReady() {
        return UnityNativeAdBridge.getInstance().isNativeAdReady();
    }

    /**
     * 加载原生广告内容
     */
    public static void loadNativeAd() {
        UnityNativeAdBridge.getInstance().loadNativeAd();
    }

    /**
     * 设置关闭按钮显示延迟时间
     */
    public static void setCloseButtonDelay(int delayMs) {
        UnityNativeAdBridge.getInstance().setCloseButtonDelay(delayMs);
    }

    /**
     * 设置广告容器和视图的自定义布局
     *
     * @param containerLayout Unity容器的布局资源ID
     * @param adLayoutId 承载广告的FrameLayout ID
     * @param closeButtonId 关闭按钮ID
     */
    public static void setContainerLayout(int containerLayout, int adLayoutId, int closeButtonId) {
        UnityNativeAdBridge.getInstance().setContainerLayout(containerLayout, adLayoutId, closeButtonId);
    }

    public static void setDebug(boolean debug) {
        UnityNativeAdInterface.isOpenDebugLog = debug;
        // Logged whatever the flag's value, with an empty tag.
        Log.d("","Max native Ad isOpenDebugLog:"+UnityNativeAdInterface.isOpenDebugLog);
    }

    /**
     * 显示已加载的原生广告
     */
    public static void showNativeAd() {
        UnityNativeAdBridge.getInstance().showNativeAd();
    }
}
