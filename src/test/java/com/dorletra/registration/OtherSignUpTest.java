/*
 * Robolectric tests of sign-up with a device account instead of the e-mail form. setUp resets the
 * backend, creates the shared sponsor, and adds a com.google account to the shadow AccountManager;
 * the flow uses that account's address to prefill the user name. openFilled goes from SplashScreen
 * through LogInUser to OtherSignUp and fills in the remaining fields. The tests then either follow
 * ReferenceId straight to AcceptChallenge or check a refusal.
 */
package com.dorletra.registration;

import static com.dorletra.registration.SignUpTest.confirmReferrer;
import static com.dorletra.registration.SignUpTest.latestMessage;
import static com.dorletra.registration.SignUpTest.next;
import static com.dorletra.registration.SignUpTest.nextScreen;
import static com.dorletra.registration.SignUpTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cash.champ.R;
import com.dorletra.TestSupport;
import com.dorletra.appchallenge.AcceptChallenge;
import com.dorletra.ui.SplashScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.Store;
import unnamed.CashPrefs;

/** Sign-up with the device's account: LogInUser → OtherSignUp → ReferenceId → registeruser. */
@RunWith(RobolectricTestRunner.class)
public class OtherSignUpTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Store.Account sponsor;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshBackend();
        sponsor = SignUpTest.sponsor();
        shadowOf(AccountManager.get(app)).addAccount(new Account("neha.s@example.com", "com.google"));
    }

    /** SplashScreen → LogInUser → OtherSignUp with the account's name and e-mail, filled in. */
    private OtherSignUp openFilled(String email) throws InterruptedException {
        Robolectric.buildActivity(SplashScreen.class).setup();
        open(LogInUser.class, next(app)).findViewById(R.id.btn_signup_account).performClick();
        Intent intent = next(app);
        // The prefilled user name is the part of the account's address before the '@'.
        assertEquals("neha.s", intent.getStringExtra("userName"));
        OtherSignUp form = open(OtherSignUp.class, intent);
        // Fields are typed only after the country spinner has entries and its first item is
        // selected.
        TestSupport.waitFor(() -> form.countrySpinner.getCount() > 0 && form.countrySpinner.getSelectedItemPosition() == 0);
        ((EditText) form.findViewById(R.id.g_signin_email)).setText(email);
        ((EditText) form.findViewById(R.id.g_signin_password)).setText("5555");
        ((EditText) form.findViewById(R.id.g_signin_cpassword)).setText("5555");
        ((EditText) form.findViewById(R.id.g_et_mobileno)).setText("9123456780");
        ((CheckBox) form.findViewById(R.id.g_check_signup_terms)).setChecked(true);
        return form;
    }

    @Test
    public void accountSignUpRegistersWithoutOtp() throws Exception {
        openFilled("neha@example.com").findViewById(R.id.g_btn_proceed).performClick();
        ReferenceId refer = open(ReferenceId.class, next(app));
        // from is other here, and the screen after the referrer is confirmed is AcceptChallenge,
        // not OTPVerification.
        assertEquals("other", refer.getIntent().getStringExtra("from"));
        confirmReferrer(app, refer, sponsor.referId);

        open(AcceptChallenge.class, next(app));
        Store.Account user = Store.byEmail("neha@example.com");
        assertEquals("neha.s", user.name);
        // The typed ten-digit number is stored with the 91 prefix of the country at position 0.
        assertEquals("919123456780", user.mobile);
        assertEquals(sponsor.userId, user.sponsorId);
        // The new account is saved as the signed-in user.
        assertEquals(user.userId, new CashPrefs(app).getUserId());
    }

    @Test
    public void editedEmailIsTheOneChecked() throws Exception {
        // An upper-case form of the sponsor's e-mail is typed in place of the account's own
        // address and is refused as taken. This shows that the edited field is the one checked,
        // and that the match ignores case.
        openFilled("ASHA@example.com").findViewById(R.id.g_btn_proceed).performClick();
        assertEquals("This email id is already registered", latestMessage());
        assertNull(nextScreen(app));
    }
}
