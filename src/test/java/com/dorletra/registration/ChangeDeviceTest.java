package com.dorletra.registration;

import static com.dorletra.registration.PasswordScreens.dialog;
import static com.dorletra.registration.PasswordScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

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

    private ChangeDevice submit(String transPassword, String referId) {
        ChangeDevice screen = Robolectric.buildActivity(ChangeDevice.class).setup().get();
        type(screen, R.id.et_txnpassword_cd, transPassword);
        type(screen, R.id.et_referid_cd, referId);
        screen.findViewById(R.id.btn_submit).performClick();
        return screen;
    }

    @Test
    public void wrongTransactionPasswordIsRefused() throws Exception {
        ChangeDevice screen = submit("9999", account.referId);
        dialog("Wrong Credentials");
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(account.fields.get("outbox"));
    }

    @Test
    public void deviceOfAnotherAccountIsRefusedWithTheServersReason() throws Exception {
        Store.create().deviceId = "new-phone";
        ChangeDevice screen = submit("4321", account.referId);
        dialog("This device is registered with another account.");
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("old-phone", account.deviceId);
    }
}
