/*
 * Starts SplashScreen on an empty backend and checks that it moves on to LogInUser and stores a
 * non-empty IMEI. It then builds LogInUser from that same intent and prints every visible text in
 * its view tree.
 */
package com.dorletra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorletra.registration.LogInUser;
import com.dorletra.ui.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.CashPrefs;

/** The start command: a new install launched from SplashScreen lands on LogInUser; prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void newInstallOpensLogInUser() throws Exception {
        TestSupport.freshBackend();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LogInUser.class.getName(), next.getComponent().getClassName());
        assertFalse(new CashPrefs(splash).getImei().isEmpty());

        // Passing the splash screen's intent keeps any extras it carries for the login screen.
        Activity screen = Robolectric.buildActivity(LogInUser.class, next).setup().get();
        List<String> texts = new ArrayList<>();
        collectTexts(screen.getWindow().getDecorView(), texts);
        System.out.println("First screen: " + screen.getClass().getSimpleName());
        for (String text : texts) {
            System.out.println("  | " + text);
        }
        // The index depends on the depth-first order of collectTexts, so any visible text added
        // above the sign-up button shifts it.
        assertEquals("Sign Up with E-mail", texts.get(2));
    }

    /**
     * Walks the tree depth-first and skips a view that is not visible together with all its
     * children. EditText is tested first because it is itself a TextView, and it contributes its
     * hint in brackets. Any other TextView counts only when its text is non-empty.
     */
    private static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            out.add("[" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
