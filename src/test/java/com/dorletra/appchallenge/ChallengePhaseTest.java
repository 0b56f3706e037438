/*
 * Robolectric tests for the install challenge: the tab that lists apps to install, and the success
 * screen that either sends an unfinished user back to the challenge host or pays a finished one.
 * Each test starts from a fresh backend account named Ravi Kumar with country id 98. The user is
 * logged in through the shared prefs object, which the tests also read for results.
 */
package com.dorletra.appchallenge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.ListView;

import com.cash.champ.R;
import com.dorletra.TestSupport;
import com.dorletra.activity.ShoppingDetails;
import com.dorletra.slideview.InstallSlideView;
import com.dorletra.slideview.SlideView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.backend.Store;
import unnamed.CashPrefs;

@RunWith(RobolectricTestRunner.class)
public class ChallengePhaseTest {
    Store.Account user;
    CashPrefs prefs;

    @Before
    public void logIn() throws Exception {
        TestSupport.freshBackend();
        user = Store.create();
        user.name = "Ravi Kumar";
        user.countryId = "98";
        prefs = new CashPrefs(RuntimeEnvironment.getApplication());
        prefs.setUserId(user.userId);
    }

    @Test
    public void theChallengeTabListsTheAppsToInstall() throws Exception {
        InstallSlideView host = Robolectric.buildActivity(InstallSlideView.class).setup().get();
        TestSupport.waitFor(() -> host.findViewById(R.id.install_offer_list) != null
                && ((ListView) host.findViewById(R.id.install_offer_list)).getAdapter() != null);
        ListView apps = (ListView) host.findViewById(R.id.install_offer_list);
        // The tab lists ten apps. Clicking the first stores its package in prefs and opens the
        // shopping details screen.
        assertEquals(10, apps.getAdapter().getCount());
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
        assertEquals("com.sample.quizmaster", prefs.getAppPackage());
        assertEquals(ShoppingDetails.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnfinishedChallengeLeadsBackToTheChallengeHost() throws Exception {
        MLM_Success screen = Robolectric.buildActivity(MLM_Success.class).setup().get();
        // Waits until the latest alert is no longer the progress dialog, meaning the success
        // screen's check has answered.
        TestSupport.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so work posted by the button click runs before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(InstallSlideView.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFinishedChallengeIsPaidAndOpensTheApp() throws Exception {
        // Sets the status fields for EM101 through EM108 to 3. With i from 1 to 8, "EM10" plus i
        // gives those eight ids, and the success screen treats this as a finished challenge.
        for (int i = 1; i <= 8; i++) {
            user.fields.put("em.status.EM10" + i, "3");
        }
        MLM_Success screen = Robolectric.buildActivity(MLM_Success.class).setup().get();
        TestSupport.waitFor(() -> prefs.isChallengeCompleted());
        // Completion credits 2.0 to the balance and copies the account name into prefs.
        assertEquals(2.0, user.balance, 0.001);
        assertEquals("Ravi Kumar", prefs.getUserName());
        screen.findViewById(R.id.btn_start).performClick();
        assertEquals(SlideView.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
