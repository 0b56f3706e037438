/*
 * Drives the EarnMore fragment in a FragmentHost against a fresh backend with a logged-in account.
 * One test follows an install offer through the stored statuses 1, 2 and 3: tapping Install opens
 * ShoppingDetails, a package-added broadcast starts ServiceDailog, proceeding launches the app,
 * and a 60 s timer completes the task. The other tests cover the invite path to Invite and the row
 * labels that stored statuses produce.
 */
package com.dorletra.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.FragmentHost;
import com.dorletra.TestSupport;
import com.dorletra.appchallenge.Invite;
import com.dorletra.services.ServiceDailog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import stubs.backend.ShopMethods;
import stubs.backend.Store;
import unnamed.CashPrefs;

@RunWith(RobolectricTestRunner.class)
public class EarnMoreTest {
    Application app;
    CashPrefs prefs;
    Store.Account user;

    @Before
    public void seed() throws Exception {
        TestSupport.freshBackend();
        app = RuntimeEnvironment.getApplication();
        user = Store.create();
        prefs = new CashPrefs(app);
        prefs.setUserId(user.userId);
    }

    FragmentHost earnMore() throws Exception {
        FragmentHost host = FragmentHost.show(new EarnMore());
        ListView list = host.findViewById(R.id.earnmore_list);
        // label reads rows by position, so the test waits until the adapter holds all ten rows.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        return host;
    }

    static TextView label(FragmentHost host, int row) {
        ListView list = host.findViewById(R.id.earnmore_list);
        // With a null convertView, getView builds a fresh row that is never attached to the list;
        // its tag holds the ViewHolder with the status text.
        return ((EarnMore.ViewHolder) list.getAdapter().getView(row, null, list).getTag()).installText;
    }

    @Test
    public void installOfferIsTrackedFromEarnMoreThroughItsTimer() throws Exception {
        FragmentHost host = earnMore();
        assertEquals("Install", label(host, 0).getText().toString());
        label(host, 0).performClick();
        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals(ShoppingDetails.class.getName(), details.getComponent().getClassName());
        // The tap stores the offer's package in prefs, and it stays there until the task
        // completes, as the end of the test checks.
        assertEquals("com.sample.quizmaster", prefs.getAppPackage());

        ShoppingDetails screen = Robolectric.buildActivity(ShoppingDetails.class, details).setup().get();
        screen.findViewById(R.id.earnnxt_install).performClick();
        // Status 1 is stored once the details screen's install click has reached the backend.
        TestSupport.waitFor(() -> "1".equals(ShopMethods.status(user, "em.status.", "EM101")));

        ComponentName game = new ComponentName("com.sample.quizmaster", "com.sample.quizmaster.Main");
        // Registering a launcher activity for the package lets the app be opened at the proceed
        // step, and overlay permission is granted before the service shows its dialog.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);
        ShadowSettings.setCanDrawOverlays(true);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.sample.quizmaster"));
        // The broadcast is delivered by hand to every receiver registered for it, and the service
        // intent it starts is taken next.
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(added)) {
            receiver.onReceive(app, added);
        }
        Robolectric.buildService(ServiceDailog.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        TestSupport.waitFor(() -> "2".equals(ShopMethods.status(user, "em.status.", "EM101")));

        ShadowDialog.getLatestDialog().findViewById(R.id.earnimp_proceed_click).performClick();
        assertEquals("com.sample.quizmaster", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        TestSupport.waitFor(() -> "3".equals(ShopMethods.status(user, "em.status.", "EM101")));
        // Idling 58 s and then 2 s more brackets the 60 s timer: the package must still be stored
        // just before it ends and cleared just after.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertEquals("com.sample.quizmaster", prefs.getAppPackage());  // the offer's 60 s are not over
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Your Task of 'Quiz Master' App is Completed Successfully",
                ((TextView) done.findViewById(R.id.earn_tick_dynmic_text)).getText().toString());
        assertEquals("", prefs.getAppPackage());
    }

    @Test
    public void inviteOpensTheInviteOptionsWhichLeadToTheMessages() throws Exception {
        FragmentHost host = earnMore();
        host.findViewById(R.id.earnmore_invite_click).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        host.findViewById(R.id.btn_invite_options).performClick();
        assertEquals(Invite.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowsShowTheUsersOfferStatusAndAnOpenRowOpensItsDetails() throws Exception {
        // Statuses 2, 3 and 3, with only EM103 confirmed, must show as Open, Pending and Approved
        // & Paid, and the balance is 0.45 after the confirmation.
        user.fields.put("em.status.EM101", "2");
        user.fields.put("em.status.EM102", "3");
        user.fields.put("em.status.EM103", "3");
        ShopMethods.confirmOffer(user, "EM103");
        FragmentHost host = earnMore();
        assertEquals("Open", label(host, 0).getText().toString());
        assertEquals("Pending", label(host, 1).getText().toString());
        assertEquals("Approved & Paid", label(host, 2).getText().toString());
        assertEquals(0.45, user.balance, 1e-9);

        label(host, 0).performClick();
        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals(ShoppingDetails.class.getName(), details.getComponent().getClassName());
        // The details screen receives the row's label as its button extra.
        assertEquals("Open", details.getStringExtra("button"));
    }
}
