/*
 * Resets the stored offer state (app type status 1 and an empty package), grants the overlay
 * permission, and then delivers a package-added broadcast for another package to the app's
 * receiver. It passes when no service start is recorded afterwards.
 */
package com.dorletra.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import unnamed.CashPrefs;

@RunWith(RobolectricTestRunner.class)
public class InstallTrackingTest {
    @Test
    public void afterTheOfferIsResetOtherInstallsAreNotTracked() {
        Application app = RuntimeEnvironment.getApplication();
        CashPrefs prefs = new CashPrefs(app);
        prefs.setAppTypeStatus(1);
        prefs.setAppPackage("");
        // Granting the overlay permission means the outcome rests on the stored offer state alone.
        ShadowSettings.setCanDrawOverlays(true);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other"));
        // Exactly one registered receiver must match the intent; the loop then calls it directly
        // rather than queuing a broadcast.
        assertEquals(1, shadowOf(app).getReceiversForIntent(added).size());
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(added)) {
            receiver.onReceive(app, added);
        }
        // Null means the receiver started no service.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
