/*
 * Plays the Unity game's part under Robolectric: calls each plug-in as the game would and prints
 * what comes back, with Android's log on standard output. Started by the README's example command;
 * its name keeps it out of the plain test run.
 */
package com.telvevio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

import com.norsato.gardecor.InstallReferrerHelper;
import com.norsato.referrer.InstallReferrerApiHelper;
import com.telvevio.gppay.IPurchaseUnityHandle;
import com.telvevio.gppay.PaySdk;
import com.telvevio.maxnativead.R;
import com.telvevio.maxnativead.UnityNativeAdInterface;
import com.telvevio.policy.gdpr.GDPRPolicyTextSpan;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    /**
     * Used both as the close-button delay and as the clock advance before the click, so the button
     * is revealed in time.
     */
    private static final int CLOSE_DELAY_MS = 2000;

    @Test
    public void run() throws Exception {
        // Sends Android log output, including the messages to the game, to standard output.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();

        System.out.println("== Native ad");
        // The ad views are looked up in this activity below, so it is set up before initialize.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityNativeAdInterface.setDebug(true);
        UnityNativeAdInterface.setCloseButtonDelay(CLOSE_DELAY_MS);
        // System properties override the ad unit and game object; otherwise the defaults are used.
        UnityNativeAdInterface.initialize(System.getProperty("example.adUnit", "demo-native-unit"),
                System.getProperty("example.gameObject", "NativeAdReceiver"));
        UnityNativeAdInterface.loadNativeAd();
        // A zero advance runs only tasks already due, such as the load result.
        idleFor(0);
        System.out.println("isNativeAdReady: " + UnityNativeAdInterface.isNativeAdReady());
        UnityNativeAdInterface.showNativeAd();
        idleFor(CLOSE_DELAY_MS);
        UnityPlayer.currentActivity.findViewById(R.id.close_ad_button).performClick();
        UnityNativeAdInterface.destroy();
        // Runs the view removal that destroy posted.
        idleFor(0);

        System.out.println("== Subscription check");
        // Released by the single onQuerySubsTimeInfos call.
        CountDownLatch answered = new CountDownLatch(1);
        PaySdk.getInstance().init(app, System.getProperty("example.server", "http://localhost:8080"), new IPurchaseUnityHandle() {
            @Override
            public void onPayProductInfos(String infos) {
            }

            @Override
            public void onQuerySubsTimeInfos(int code, String msg, String infos) {
                System.out.println("onQuerySubsTimeInfos: " + code + " " + msg + " " + infos);
                answered.countDown();
            }
        });
        ArrayList<ArrayList<String>> groups = new ArrayList<>();
        // Makes one group from the comma list; for example, "vip_month,vip_year" gives one group
        // of two ids.
        groups.add(new ArrayList<>(Arrays.asList(System.getProperty("example.products", "vip_month,vip_year").split(","))));
        PaySdk.getInstance().doQuerySubsTime(groups, true);
        // Waits at most 30 s and goes on either way, so a missing answer just leaves no callback
        // line.
        answered.await(30, TimeUnit.SECONDS);

        System.out.println("== Install referrer");
        String referrer = System.getProperty("example.referrer", "utm_source=example&nbinvitecode=INVITE1");
        // A property given on the command line is kept. Otherwise the API path reads the same
        // referrer as the broadcast.
        if (System.getProperty("installreferrer.referrer") == null) {
            System.setProperty("installreferrer.referrer", referrer);
        }
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        idleFor(0);
        InstallReferrerApiHelper.startConnection(app);
        System.out.println("getInstallReferrer: " + InstallReferrerHelper.getInstallReferrer(app));

        System.out.println("== GDPR link");
        // de-rDE puts the device in a GDPR country before the span is tapped.
        RuntimeEnvironment.setQualifiers(System.getProperty("example.region", "de-rDE"));
        SpannableString text = new SpannableString("Privacy policy");
        GDPRPolicyTextSpan policy = new GDPRPolicyTextSpan(app, GDPRPolicyTextSpan.TAG_POLICY);
        text.setSpan(policy, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView view = new TextView(app);
        view.setText(text);
        // onClick is called directly, so no layout or touch event is needed.
        policy.onClick(view);
        // The webview flag is left at false, so the span starts a browser intent, printed as its
        // action and url.
        Intent started = shadowOf(app).getNextStartedActivity();
        System.out.println("started: " + started.getAction() + " " + started.getDataString());
    }

    private static void idleFor(long millis) {
        // Moves the paused main clock forward by millis and runs every task due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
