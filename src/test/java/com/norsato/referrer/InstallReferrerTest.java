/*
 * Checks that an invite code, the nbinvitecode value of a referrer string, is saved both from the
 * install-referrer broadcast and from the referrer API connection. A later broadcast never
 * replaces a saved code, but saveInstallReferrer does.
 */
package com.norsato.referrer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.norsato.gardecor.InstallReferrerHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private void broadcast(String referrer) {
        context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        // The receiver runs on the paused main looper. Without idling, the assertion would read
        // before anything is saved.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void broadcastSavesInviteCodeOnce() {
        broadcast("utm_source=x&nbinvitecode=ABC123");
        assertEquals("ABC123", InstallReferrerHelper.getInstallReferrer(context));

        broadcast("utm_source=y&nbinvitecode=XYZ789");
        assertEquals("ABC123", InstallReferrerHelper.getInstallReferrer(context));

        InstallReferrerHelper.saveInstallReferrer(context, "NEW1");
        assertEquals("NEW1", InstallReferrerHelper.getInstallReferrer(context));
    }

    @Test
    public void apiSavesInviteCodeOfStoreReferrer() {
        InstallReferrerApiHelper.startConnection(context);
        // With no referrer supplied, the connection saves nothing.
        assertEquals("", InstallReferrerHelper.getInstallReferrer(context));

        // The property supplies the referrer that the connection reads in this environment. It is
        // cleared in finally so later tests start without it.
        System.setProperty("installreferrer.referrer", "utm_source=x&nbinvitecode=API42");
        try {
            InstallReferrerApiHelper.startConnection(context);
        } finally {
            System.clearProperty("installreferrer.referrer");
        }
        assertEquals("API42", InstallReferrerHelper.getInstallReferrer(context));
    }
}
