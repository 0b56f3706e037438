/*
 * Checks where SplashScreen sends the user. Each test sets flags in the shared CashPrefs, launches
 * the splash with a chosen intent and reads the next activity it started. Each test sets only the
 * preferences its route needs. The tests with two flags show which step wins when an interrupted
 * sign-up left both set: the OTP page wins over the refer page, and the refer page wins over the
 * sign-up form.
 */
package com.dorletra.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorletra.registration.OTPVerification;
import com.dorletra.registration.ReferenceId;
import com.dorletra.registration.SignUp;
import com.dorletra.slideview.SlideView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CashPrefs;

/** SplashScreen's routes other than a new install (AppStart covers that one). */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    private final CashPrefs prefs = new CashPrefs(RuntimeEnvironment.getApplication());

    /**
     * Returns the intent of the first activity the splash started, or null if it started none;
     * route(null) stands for a plain launch with no extras.
     */
    private Intent route(Intent launch) {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void loggedInOpensHostWithNotification() {
        prefs.setUserId("1001");
        // A notification tap by a logged-in user: the extras must reach SlideView unchanged, and
        // the checks below compare two of them.
        Intent next = route(new Intent().putExtra("from", "noti").putExtra("title", "Bonus").putExtra("type", "T")
                .putExtra("message", "You earned").putExtra("url", "http://apps.example/n"));
        assertEquals(SlideView.class.getName(), next.getComponent().getClassName());
        assertEquals("noti", next.getStringExtra("from"));
        assertEquals("You earned", next.getStringExtra("message"));
    }

    @Test
    public void interruptedOtpStepResumes() {
        prefs.setOnOtpPage(true);
        prefs.setOnReferPage(true);
        Intent next = route(null);
        assertEquals(OTPVerification.class.getName(), next.getComponent().getClassName());
        assertEquals("signup", next.getStringExtra("from"));
    }

    @Test
    public void interruptedReferStepResumes() {
        prefs.setOnReferPage(true);
        prefs.setSignUpWorking(true);
        Intent next = route(null);
        assertEquals(ReferenceId.class.getName(), next.getComponent().getClassName());
        assertEquals("signup", next.getStringExtra("from"));
    }

    @Test
    public void interruptedFormResumes() {
        prefs.setSignUpWorking(true);
        assertEquals(SignUp.class.getName(), route(null).getComponent().getClassName());
    }
}
