/*
 * Drives the transaction-password screens through Robolectric against a freshly reset backend: the
 * forgot-password screen reached from the device-change screen and from the password gate, and the
 * change screen reached from the profile. Each test seeds one account in setUp, then uses the
 * askForPassword or change helper to fill the form, submit it and accept the confirmation dialog.
 * It then asserts on the follow-up dialog, on whether the screen finished, and on the account's
 * stored fields. Both helpers read the account and prefs, so they depend on setUp having run
 * first.
 */
package com.dorletra.registration;

import static com.dorletra.registration.PasswordScreens.dialog;
import static com.dorletra.registration.PasswordScreens.next;
import static com.dorletra.registration.PasswordScreens.type;
import static com.dorletra.registration.PasswordScreens.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cash.champ.R;
import com.dorletra.FragmentHost;
import com.dorletra.TestSupport;
import com.dorletra.slidemenu.MyProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.Store;
import unnamed.CashPrefs;

/** Forgot transaction password (ChangeTransPwd, from ChangeDevice and from the gate) and change it (UpdateTransPwd). */
@RunWith(RobolectricTestRunner.class)
public class TransactionPasswordTest {
    /**
     * Backend record that every test seeds and reads back; its transPassword "4321" is the value
     * the sent-message and change assertions compare against.
     */
    private Store.Account account;
    private CashPrefs prefs;

    @Before
    public void setUp() throws Exception {
        // Resetting before Store.create means each test starts with only the accounts it creates
        // itself.
        TestSupport.freshBackend();
        account = Store.create();
        account.mobile = "9876543210";
        account.email = "asha.rao@example.com";
        account.transPassword = "4321";
        account.deviceId = "device-a";
        // Writes to the Robolectric application's preferences, which the screens read to find the
        // logged-in user and device.
        prefs = new CashPrefs(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds the forgot screen from the given intent, fills refer id, mobile and email, submits,
     * and accepts the "Confirm:" dialog; the caller checks whatever dialog follows. The mobile is
     * typed with a leading 91 while the account stores ten digits, and the passing tests show the
     * screen accepts that form.
     */
    private ChangeTransPwd askForPassword(Intent intent, String referId) throws Exception {
        ChangeTransPwd screen = Robolectric.buildActivity(ChangeTransPwd.class, intent).setup().get();
        type(screen, R.id.et_referid_changepassword, referId);
        type(screen, R.id.et_mobileno_chngpwd, "919876543210");
        type(screen, R.id.et_mailId_chngpwd, "asha.rao@example.com");
        screen.findViewById(R.id.btn_submit).performClick();
        yes(dialog("Confirm:"));
        return screen;
    }

    @Test
    public void forgotPasswordFromChangeDeviceIsSent() throws Exception {
        ChangeDevice device = Robolectric.buildActivity(ChangeDevice.class).setup().get();
        device.findViewById(R.id.change_device_txt_changeTransPwd).performClick();
        // next returns the intent the click started; its "from" extra marks this path as coming
        // from login.
        Intent toForgot = next(device);
        assertEquals("login", toForgot.getStringExtra("from"));

        ChangeTransPwd screen = askForPassword(toForgot, account.referId);
        yes(dialog("Your Password send to your registered email address and mobile number."));
        assertTrue(screen.isFinishing());
        // The backend records the sent text in the account's "outbox" field, and that text must
        // carry the stored password.
        assertTrue(account.fields.get("outbox").contains("transaction password is: 4321"));
    }

    @Test
    public void forgotPasswordWhileLoggedInIsSent() throws Exception {
        // The gate path logs in through prefs first and passes an empty refer id, so this case
        // submits without one.
        prefs.setUserId(account.userId);
        FragmentHost gate = FragmentHost.show(TransactionPsswd.newInstance());
        gate.findViewById(R.id.txt_changeTransPwd).performClick();
        askForPassword(next(gate), "");
        dialog("Your Password send to your registered email address and mobile number.");
        assertTrue(account.fields.get("outbox").contains("4321"));
    }

    @Test
    public void wrongReferIdIsRefused() throws Exception {
        // "99999" differs from the seeded refer id, so the screen stays open and no outbox field
        // is ever created.
        ChangeTransPwd screen = askForPassword(new Intent().putExtra("from", "login"), "99999");
        dialog("do not match");
        assertFalse(screen.isFinishing());
        assertNull(account.fields.get("outbox"));
    }

    /**
     * Logs in with imei "device-a", matching the account's deviceId, then starts UpdateTransPwd
     * from the intent the profile button produced. The new value is typed into both the new and
     * confirm fields before submitting and accepting the confirmation.
     */
    private UpdateTransPwd change(String oldPass, String newPass) throws Exception {
        prefs.setUserId(account.userId);
        prefs.setImei("device-a");
        FragmentHost profile = FragmentHost.show(new MyProfile());
        profile.findViewById(R.id.btn_changeTransPwd).performClick();
        UpdateTransPwd screen = Robolectric.buildActivity(UpdateTransPwd.class, next(profile)).setup().get();
        type(screen, R.id.et_old_changepassword, oldPass);
        type(screen, R.id.et_new_chngpwd, newPass);
        type(screen, R.id.et_confirm_chngpwd, newPass);
        screen.findViewById(R.id.btn_submit_updatepass).performClick();
        yes(dialog("want to change password"));
        return screen;
    }

    @Test
    public void changesTheTransactionPassword() throws Exception {
        UpdateTransPwd screen = change("4321", "8765");
        yes(dialog("Transaction password changed successfully."));
        assertTrue(screen.isFinishing());
        // The backend updates the account record in place, so the new password is readable here
        // without a reload.
        assertEquals("8765", account.transPassword);
    }

    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        UpdateTransPwd screen = change("1111", "8765");
        yes(dialog("Old transaction password is wrong."));
        assertFalse(screen.isFinishing());
        // A wrong old password leaves "4321" stored and keeps the screen open.
        assertEquals("4321", account.transPassword);
    }
}
