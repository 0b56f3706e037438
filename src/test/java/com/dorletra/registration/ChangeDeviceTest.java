/*
 * Robolectric tests of moving an account to a new device. ChangeDevice checks the transaction
 * password and refer id, then hands over to OTPVerification with from set to changedevice. setUp
 * builds one account registered on old-phone and stores new-phone as this device's IMEI in
 * CashPrefs, so account.deviceId shows whether the move happened. The code the backend sends is
 * read from the account's outbox field.
 */
package com.dorletra.registration;

import static com.dorletra.registration.PasswordScreens.dialog;
import static com.dorletra.registration.PasswordScreens.next;
import static com.dorletra.registration.PasswordScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cash.champ.R;
import com.dorletra.TestSupport;
import com.dorletra.slideview.SlideView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Store;
import unnamed.CashPrefs;

/** Change device: ChangeDevice -> OTPVerification (changedevice) -> the account is bound to this device. */
@RunWith(RobolectricTestRunner.class)
public class ChangeDeviceTest {
    private Store.Account account;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshBackend();
        account = Store.create();
        account.mobile = "9876543210";
        account.email = "asha.rao@example.com";
        account.transPassword = "4321";
        account.deviceId = "old-phone";
        new CashPrefs(RuntimeEnvironment.getApplication()).setImei("new-phone");
    }

    /**
     * Builds ChangeDevice from the given intent, fills both fields and submits; the caller then
     * inspects the dialogs and started activities.
     */
    private ChangeDevice submit(Intent intent, String transPassword, String referId) {
        ChangeDevice screen = Robolectric.buildActivity(ChangeDevice.class, intent).setup().get();
        type(screen, R.id.et_txnpassword_cd, transPassword);
        type(screen, R.id.et_referid_cd, referId);
        screen.findViewById(R.id.btn_submit).performClick();
        return screen;
    }

    @Test
    public void wrongTransactionPasswordIsRefused() throws Exception {
        ChangeDevice screen = submit(new Intent(), "9999", account.referId);
        dialog("Wrong Credentials");
        assertNull(shadowOf(screen).getNextStartedActivity());
        // No outbox entry means no code was sent for the refused attempt.
        assertNull(account.fields.get("outbox"));
    }

    @Test
    public void deviceOfAnotherAccountIsRefusedWithTheServersReason() throws Exception {
        // A second account already owns new-phone, so the request must fail with the server's
        // reason and leave the first account on old-phone.
        Store.create().deviceId = "new-phone";
        ChangeDevice screen = submit(new Intent(), "4321", account.referId);
        dialog("This device is registered with another account.");
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("old-phone", account.deviceId);
    }

    @Test
    public void movesTheAccountToThisDevice() throws Exception {
        LogInUser login = Robolectric.buildActivity(LogInUser.class).setup().get();
        login.findViewById(R.id.btn_change_device).performClick();
        // The intent that LogInUser started is used here, so the test also covers the way in from
        // the login screen.
        ChangeDevice screen = submit(next(login), "4321", account.referId);
        Intent toOtp = next(screen);
        assertEquals(OTPVerification.class.getName(), toOtp.getComponent().getClassName());
        assertEquals("changedevice", toOtp.getStringExtra("from"));
        String sent = account.fields.get("outbox");
        // Takes the text between the last ": " and the last '.', so a message ending "code: 1234."
        // yields 1234.
        String code = sent.substring(sent.lastIndexOf(": ") + 2, sent.lastIndexOf('.'));

        OTPVerification otp = Robolectric.buildActivity(OTPVerification.class, toOtp).setup().get();
        type(otp, R.id.et_otpcode, code);
        otp.findViewById(R.id.btn_verify_otp).performClick();
        assertEquals(SlideView.class.getName(), next(otp).getComponent().getClassName());
        assertEquals("new-phone", account.deviceId);
        // After a correct code, the account is bound to new-phone and its user id is saved as the
        // signed-in user.
        assertEquals(account.userId, new CashPrefs(RuntimeEnvironment.getApplication()).getUserId());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        Intent toOtp = next(submit(new Intent(), "4321", account.referId));
        OTPVerification otp = Robolectric.buildActivity(OTPVerification.class, toOtp).setup().get();
        // A mismatching code is reported by a toast rather than a dialog, and the device binding
        // is left untouched.
        type(otp, R.id.et_otpcode, "000000");
        otp.findViewById(R.id.btn_verify_otp).performClick();
        assertEquals("Code Mismatch.please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals("old-phone", account.deviceId);
    }
}
