/*
 * Robolectric test that a stored user with a device IMEI cannot switch to another refer id. After
 * confirming, the fragment shows an unavailable-on-this-device alert, the stored user id stays
 * 1001 and no activity is started.
 */
package com.dorletra.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;

import com.cash.champ.R;
import com.dorletra.FragmentHost;
import com.dorletra.ProfileTestHost;
import com.dorletra.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.CashPrefs;

@RunWith(RobolectricTestRunner.class)
public class Change_AccountTest {
    @Test
    public void switchingIsNotAvailableOnThisDevice() throws Exception {
        CashPrefs prefs = new CashPrefs(org.robolectric.RuntimeEnvironment.getApplication());
        prefs.setUserId("1001");
        prefs.setImei("867530912345678");
        Change_Account fragment = new Change_Account();
        FragmentHost host = FragmentHost.show(fragment);
        ((EditText) fragment.getView().findViewById(R.id.changeaccount_referid)).setText("10002");
        fragment.getView().findViewById(R.id.btn_change_account).performClick();
        // The change click first asks for confirmation; its positive button sends the request
        // whose answer is the alert awaited next.
        ProfileTestHost.lastAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> "This feature is not available on your device.".equals(ProfileTestHost.lastAlertMessage()));
        assertEquals("1001", prefs.getUserId());
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
