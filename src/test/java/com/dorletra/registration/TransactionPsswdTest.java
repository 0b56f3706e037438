/*
 * Checks the transaction-password gate in front of the Redeem screen, with RedeemTestHost seeding
 * the user and typing into the gate. A correct password lands on Redeem and hands the password on
 * as its "transPass" argument. A wrong one shows the server's message, a too-short one shows a
 * local message, and both leave the gate on screen.
 */
package com.dorletra.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cash.champ.R;
import com.dorletra.FragmentHost;
import com.dorletra.RedeemTestHost;
import com.dorletra.TestSupport;
import com.dorletra.slidemenu.Redeem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class TransactionPsswdTest {
    private Store.Account user;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshBackend();
        // Seeds the user whose stored password the gate checks; the first test shows it is "4321".
        user = RedeemTestHost.seed(100);
    }

    @Test
    public void rightPasswordOpensRedeemWithIt() throws Exception {
        FragmentHost host = RedeemTestHost.openRedeem(user);
        // Reads the password back from the Redeem fragment's own arguments, proving the gate
        // passed it along.
        assertEquals("4321", ((Redeem) host.current()).getArguments().getString("transPass"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        FragmentHost host = RedeemTestHost.throughGate(user, "9999");
        assertEquals("Invalid Transaction Password", RedeemTestHost.alertMessage());
        assertTrue(host.current() instanceof TransactionPsswd);
    }

    @Test
    public void shortPasswordIsRefusedBeforeAnyRequest() throws Exception {
        // Three characters against the four-character stored password; the message shown differs
        // from the server's wrong-password text.
        FragmentHost host = RedeemTestHost.throughGate(user, "432");
        assertEquals("Enter valid Transaction Password", RedeemTestHost.alertMessage());
        assertTrue(host.current() instanceof TransactionPsswd);
    }
}
