/*
 * Checks the Unity native-ad bridge inside a Robolectric activity set as
 * UnityPlayer.currentActivity. Messages to the game are read back from the log under tag "Unity"
 * as "GameObject.Method(args)" strings. The paused main looper is idled by hand, so posted
 * callbacks run at known points.
 */
package com.telvevio.maxnativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityNativeAdInterfaceTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        // Cleared so that message indices count only this test's messages.
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        // Destroying and idling after each test keeps ad state and views from carrying into the
        // next test.
        UnityNativeAdInterface.destroy();
        idle();
    }

    private static List<String> unityMessages() {
        return ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static void idle() {
        // Runs only tasks already due. The clock does not move, so delayed tasks keep waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadShowCloseAndDestroy() {
        // This 3000 ms delay is matched by idleFor(3000) further down.
        UnityNativeAdInterface.setCloseButtonDelay(3000);
        UnityNativeAdInterface.initialize("unit-1", "AdReceiver");
        UnityNativeAdInterface.loadNativeAd();
        idle();
        assertTrue(UnityNativeAdInterface.isNativeAdReady());
        String loaded = unityMessages().get(0);
        assertTrue(loaded, loaded.startsWith("AdReceiver.OnNativeAdLoaded({"));
        assertTrue(loaded, loaded.contains("\"adUnitIdentifier\":\"unit-1\"") && loaded.contains("\"adFormat\":\"NATIVE\""));

        UnityNativeAdInterface.showNativeAd();
        FrameLayout adLayout = activity.findViewById(R.id.native_ad_layout);
        View close = activity.findViewById(R.id.close_ad_button);
        // The container checked is the parent of native_ad_layout.
        assertEquals(View.VISIBLE, ((View) adLayout.getParent()).getVisibility());
        assertEquals(1, adLayout.getChildCount());
        assertTrue(adLayout.findViewById(R.id.title_text_view).isShown());
        assertEquals(View.GONE, close.getVisibility());
        idle();
        // The impression's revenue callback reveals the close button.
        assertEquals(View.VISIBLE, close.getVisibility());
        assertTrue(unityMessages().contains("AdReceiver.OnNativeAdShowed()"));
        assertTrue(unityMessages().get(unityMessages().size() - 1).startsWith("AdReceiver.OnNativeAdRevenuePaid({"));

        // Without the callback, the delay reveals it.
        close.setVisibility(View.GONE);
        idle();
        // Idling alone does not reveal it again, because the 3000 ms delay has not yet passed on
        // the paused clock.
        assertEquals(View.GONE, close.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.VISIBLE, close.getVisibility());

        close.performClick();
        // The click hides the container and tells the game the ad closed.
        assertEquals(View.GONE, ((View) adLayout.getParent()).getVisibility());
        assertEquals("AdReceiver.HandleOnNativeAdClosed()", unityMessages().get(unityMessages().size() - 1));

        UnityNativeAdInterface.destroy();
        idle();
        // After destroy, the ad views are gone from the activity.
        assertNull(activity.findViewById(R.id.close_ad_button));
    }

    @Test
    public void showWithoutLoadedAdHidesAndReportsClosed() {
        UnityNativeAdInterface.initialize("unit-2", "AdReceiver");
        // Idles after initialize so that any message it posted would show in the list. The
        // assertion below shows it posts none.
        idle();
        UnityNativeAdInterface.showNativeAd();
        View container = (View) activity.findViewById(R.id.native_ad_layout).getParent();
        // Showing with no loaded ad hides the container and reports a close, just as a user close
        // would.
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(List.of("AdReceiver.HandleOnNativeAdClosed()"), unityMessages());
    }
}
