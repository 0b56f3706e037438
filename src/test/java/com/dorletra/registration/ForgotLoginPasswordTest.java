/*
 * Robolectric tests of login-password recovery, from ChangeLogInPwd's identity check, through code
 * entry on RecieveLogInCode, to the new password on NewLogInPwd. setUp gives one account a known
 * date of birth, mobile and e-mail, plus the password 12345, which the refusal tests expect to
 * survive. In the main flow each screen is built from the intent its predecessor started, so
 * extras such as verify_code carry the flow along. The refusal tests instead build screens
 * directly, with hand-made intents and a password id in CashPrefs.
 */
package com.dorletra.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dorletra.registration.PasswordScreens.dialog;
import static com.dorletra.registration.PasswordScreens.next;
import static com.dorletra.registration.PasswordScreens.type;

import android.content.Intent;

import com.cash.champ.R;
import com.dorletra.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.Store;
import unnamed.CashPrefs;

/** Forgot login password: ChangeLogInPwd -> RecieveLogInCode -> NewLogInPwd -> LoginCngSuccessful -> LogInUser. */
@RunWith(RobolectricTestRunner.class)
public class ForgotLoginPasswordTest {
    private Store.Account account;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshBackend();
        account = Store.create();
        // Matches the date of birth that sendDetails types.
        account.dob = "1990-05-17";
        account.mobile = "9876543210";
        account.email = "asha.rao@example.com";
        account.password = "12345";
    }

    @Test
    public void recoversTheLoginPassword() throws Exception {
        ChangeLogInPwd details = sendDetails("asha.rao@example.com");
        Intent toCode = next(details);
        assertEquals(RecieveLogInCode.class.getName(), toCode.getComponent().getClassName());
        // The code travels to the next screen as the verify_code extra, and it must also appear in
        // the message stored in the account's outbox.
        String code = toCode.getStringExtra("verify_code");
        assertTrue(account.fields.get("outbox").contains(code));

        RecieveLogInCode codes = Robolectric.buildActivity(RecieveLogInCode.class, toCode).setup().get();
        type(codes, R.id.et_mobileCode, code);
        type(codes, R.id.et_emailCode, code);
        codes.findViewById(R.id.btn_submit).performClick();
        Intent toNew = next(codes);
        assertEquals(NewLogInPwd.class.getName(), toNew.getComponent().getClassName());

        NewLogInPwd newPwd = Robolectric.buildActivity(NewLogInPwd.class, toNew).setup().get();
        type(newPwd, R.id.et_loginpassword, "river42");
        type(newPwd, R.id.et_cnf_loginpassword, "river42");
        newPwd.findViewById(R.id.btn_submit).performClick();
        Intent toDone = next(newPwd);
        assertEquals(LoginCngSuccessful.class.getName(), toDone.getComponent().getClassName());
        // Submitting two matching passwords stores the new one on the account before the success
        // screen opens.
        assertEquals("river42", account.password);

        LoginCngSuccessful done = Robolectric.buildActivity(LoginCngSuccessful.class, toDone).setup().get();
        // Going back from the success screen starts LogInUser instead of returning through the
        // recovery screens.
        done.onBackPressed();
        assertEquals(LogInUser.class.getName(), next(done).getComponent().getClassName());
    }

    @Test
    public void shortEmailIsSent() throws Exception {
        // The account's e-mail and the typed e-mail are both changed, so the lookup still matches;
        // the test shows that a short address passes the form's checks.
        account.email = "ar@ex.in";
        ChangeLogInPwd details = sendDetails("ar@ex.in");
        assertEquals(RecieveLogInCode.class.getName(), next(details).getComponent().getClassName());
    }

    /** Opens the recovery from the login screen and sends the account's date of birth, mobile and this e-mail. */
    private static ChangeLogInPwd sendDetails(String email) throws Exception {
        LogInUser login = Robolectric.buildActivity(LogInUser.class).setup().get();
        login.findViewById(R.id.btn_forgot_login_pwd).performClick();
        // The intent LogInUser started is reused, so recovery begins just as it would from the
        // login screen.
        ChangeLogInPwd details = Robolectric.buildActivity(ChangeLogInPwd.class, next(login)).setup().get();
        type(details, R.id.et_dob, "1990-05-17");
        type(details, R.id.et_mobileno, "9876543210");
        type(details, R.id.et_mailId, email);
        details.findViewById(R.id.btn_submit).performClick();
        return details;
    }

    @Test
    public void wrongDetailsAreRefused() throws Exception {
        // Built without the login screen, since only the refusal matters here.
        ChangeLogInPwd details = Robolectric.buildActivity(ChangeLogInPwd.class).setup().get();
        type(details, R.id.et_dob, "1990-05-17");
        type(details, R.id.et_mobileno, "9876543210");
        type(details, R.id.et_mailId, "someone.else@example.com");
        details.findViewById(R.id.btn_submit).performClick();
        dialog("Invalid User");
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void wrongCodesAreRefused() throws Exception {
        // The backend holds 222222 while the intent carries 111111, so the two checks can be told
        // apart.
        account.fields.put("pwd.code", "222222");
        new CashPrefs(RuntimeEnvironment.getApplication()).setPasswordId(account.userId);
        Intent intent = new Intent().putExtra("verify_code", "111111")
                .putExtra("usr_emaiId", account.email).putExtra("usr_mobNo", account.mobile);
        RecieveLogInCode codes = Robolectric.buildActivity(RecieveLogInCode.class, intent).setup().get();
        type(codes, R.id.et_mobileCode, "333333");
        type(codes, R.id.et_emailCode, "333333");
        codes.findViewById(R.id.btn_submit).performClick();
        // 333333 matches neither code; the refusal it gets differs from the one a code matching
        // only the intent gets below.
        dialog("Invalid verification code");
        type(codes, R.id.et_mobileCode, "111111");
        type(codes, R.id.et_emailCode, "111111");
        codes.findViewById(R.id.btn_submit).performClick();
        // 111111 passes the intent's check but not the stored code, so the second, different
        // refusal appears and no screen opens.
        dialog("Sorry! you have entered invalid code.");
        assertNull(shadowOf(codes).getNextStartedActivity());
    }

    @Test
    public void shortOrUnverifiedPasswordIsRefused() throws Exception {
        new CashPrefs(RuntimeEnvironment.getApplication()).setPasswordId(account.userId);
        NewLogInPwd newPwd = Robolectric.buildActivity(NewLogInPwd.class, new Intent().putExtra("id", account.userId))
                .setup().get();
        type(newPwd, R.id.et_loginpassword, "abc");
        type(newPwd, R.id.et_cnf_loginpassword, "abc");
        newPwd.findViewById(R.id.btn_submit).performClick();
        // Three characters are refused by the length rule before anything is sent.
        dialog("Password Length must be 4");
        type(newPwd, R.id.et_loginpassword, "river42");
        type(newPwd, R.id.et_cnf_loginpassword, "river42");
        newPwd.findViewById(R.id.btn_submit).performClick();
        // Seven characters pass the length rule, but no code was verified in this run, so the
        // change is refused and 12345 stays.
        dialog("Code not verified");
        assertEquals("12345", account.password);
    }
}
