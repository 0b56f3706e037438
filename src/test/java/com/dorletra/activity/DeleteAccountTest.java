/*
 * Deletes an account through the DeleteAccount screen. Each test seeds one account with a password
 * and a device id and stores its id and IMEI in prefs, then submits a password and confirms the
 * alert. The right password finishes the screen, returns to SplashScreen, removes the account from
 * the store and clears the stored user id. A wrong password leaves the account in place and shows
 * an error alert.
 */
package com.dorletra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.cash.champ.R;
import com.dorletra.ProfileTestHost;
import com.dorletra.TestSupport;
import com.dorletra.ui.SplashScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.Store;
import unnamed.CashPrefs;

@RunWith(RobolectricTestRunner.class)
public class DeleteAccountTest {
    private Store.Account account;
    private CashPrefs prefs;

    @Before
    public void seed() throws Exception {
        TestSupport.freshBackend();
        account = Store.create();
        account.password = "secret12";
        account.deviceId = "867530912345678";
        prefs = new CashPrefs(RuntimeEnvironment.getApplication());
        prefs.setUserId(account.userId);
        prefs.setImei(account.deviceId);
    }

    private DeleteAccount deleteWith(String password) {
        DeleteAccount screen = Robolectric.buildActivity(DeleteAccount.class).setup().get();
        ((EditText) screen.findViewById(R.id.deleteaccount_password)).setText(password);
        screen.findViewById(R.id.btn_delete_account).performClick();
        // There is no wait before this click, so the delete button must show its confirmation
        // alert at once, or lastAlert returns null.
        ProfileTestHost.lastAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return screen;
    }

    @Test
    public void deletesTheAccountAndStartsOver() throws Exception {
        DeleteAccount screen = deleteWith("secret12");
        TestSupport.waitFor(screen::isFinishing);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
        assertNull(Store.find(account.userId));
        assertEquals("", prefs.getUserId());
    }

    @Test
    public void refusesAWrongPassword() throws Exception {
        deleteWith("wrong999");
        // The error alert appears only after the backend has answered, which is why the test waits
        // instead of checking at once.
        TestSupport.waitFor(() -> "N|Password is not correct".equals(ProfileTestHost.lastAlertMessage()));
        assertNotNull(Store.find(account.userId));
    }
}
