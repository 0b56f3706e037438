/*
 * Robolectric tests of the ID activation fragment, logged in as a sponsor whose level-one member
 * has a known e-mail. submit types an e-mail and the member's user id, then clicks submit. A
 * matching e-mail sets the member's active field to Y, while another e-mail leaves that field
 * unset.
 */
package com.dorletra.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.cash.champ.R;
import com.dorletra.FragmentHost;
import com.dorletra.ProfileTestHost;
import com.dorletra.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.Store;
import unnamed.CashPrefs;

@RunWith(RobolectricTestRunner.class)
public class ID_ActivationTest {
    private Store.Account member;
    private ID_Activation fragment;

    /**
     * Creates the sponsor and member fresh for each test and shows the fragment, so submit can use
     * its view at once.
     */
    @Before
    public void seed() throws Exception {
        TestSupport.freshBackend();
        Store.Account sponsor = Store.create();
        member = Store.create();
        member.sponsorId = sponsor.userId;
        member.email = "member@example.com";
        new CashPrefs(RuntimeEnvironment.getApplication()).setUserId(sponsor.userId);
        fragment = new ID_Activation();
        FragmentHost.show(fragment);
    }

    private void submit(String email) {
        ((EditText) fragment.getView().findViewById(R.id.et_email_idact)).setText(email);
        ((EditText) fragment.getView().findViewById(R.id.et_refer_idact)).setText(member.userId);
        fragment.getView().findViewById(R.id.submit_idact).performClick();
    }

    @Test
    public void activatesALevelOneMember() throws Exception {
        submit("member@example.com");
        // The success alert names the member by refer id, not by the user id typed into the form.
        TestSupport.waitFor(() -> ("ID " + member.referId + " is activated").equals(ProfileTestHost.lastAlertMessage()));
        assertEquals("Y", member.fields.get("active"));
    }

    @Test
    public void refusesAnotherEmail() throws Exception {
        submit("someone@example.com");
        TestSupport.waitFor(() -> "The e-mail does not match this member".equals(ProfileTestHost.lastAlertMessage()));
        assertNull(member.fields.get("active"));
    }
}
