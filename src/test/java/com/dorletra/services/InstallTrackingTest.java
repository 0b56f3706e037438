package com.dorletra.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import stubs.backend.ShopMethods;
import stubs.backend.Store;
import unnamed.CashPrefs;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class InstallTrackingTest {
    static final String GAME = "com.example.game";
    Application app;
    CashPrefs prefs;
    Store.Account user;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshBackend();
        app = RuntimeEnvironment.getApplication();
        user = Store.create();
        prefs = new CashPrefs(app);
        prefs.setUserId(user.userId);
        ShadowSettings.setCanDrawOverlays(true);
        ComponentName main = new ComponentName(GAME, GAME + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /** The offer as EarnMore leaves it in the prefs when its install button is tapped. */
    void offerPicked(String pkg) {
        prefs.setAppTypeStatus(1);
        prefs.setAppPackage(pkg);
        prefs.setAppName("Game");
        prefs.setAppTimeLeft(5000);
        prefs.setOfferId("EM1");
        prefs.setOfferDesc2("Play one level");
    }

    /** The system's package-added broadcast, handed to the receivers the manifest declares for it. */
    Intent installed(String pkg) {
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg));
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(added)) {
            receiver.onReceive(app, added);
        }
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void installedOfferAppIsTrackedThroughItsTimer() throws Exception {
        offerPicked(GAME);
        Intent service = installed(GAME);
        assertEquals(GAME, service.getStringExtra("pkg"));
        Robolectric.buildService(ServiceDailog.class, service).create().startCommand(0, 1);
        TestSupport.waitFor(() -> "2".equals(ShopMethods.status(user, "em.status.", "EM1")));

        Dialog task = ShadowDialog.getLatestDialog();
        task.findViewById(R.id.earnimp_proceed_click).performClick();
        assertEquals(GAME, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        TestSupport.waitFor(() -> "3".equals(ShopMethods.status(user, "em.status.", "EM1")));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Your Task of 'Game' App is Completed Successfully",
                ((TextView) done.findViewById(R.id.earn_tick_dynmic_text)).getText().toString());
        assertEquals("", prefs.getAppPackage());
        assertEquals(0, prefs.getAppTimeLeft());
    }

    @Test
    public void afterTheOfferIsResetOtherInstallsAreNotTracked() {
        offerPicked("");
        assertNull(installed("com.example.other"));
    }
}
