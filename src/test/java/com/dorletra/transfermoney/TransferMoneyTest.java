/*
 * Tests for moving money to another member through the redeem screens, against the in-memory
 * Store. setUp resets the backend, seeds a user through RedeemTestHost and creates a friend;
 * fill() opens the transfer form, types and submits, and confirm() accepts the dialog and waits
 * for TransferSuccess. Balances and wallet entries are then checked on the Store accounts.
 */
package com.dorletra.transfermoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.FragmentHost;
import com.dorletra.RedeemTestHost;
import com.dorletra.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class TransferMoneyTest {
    private Store.Account user, friend;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshBackend();
        // The user starts with a balance of 40, the base for every balance check below.
        user = RedeemTestHost.seed(40);
        friend = Store.create();
    }

    /**
     * Submitting either shows a confirmation dialog or an alert refusing a field; the host is
     * returned so the test can go on from either.
     */
    private FragmentHost fill(String refer, String amount, String comment) throws Exception {
        FragmentHost host = RedeemTestHost.openRedeem(user);
        host.view(R.id.redeem_transfer_btn).performClick();
        TestSupport.waitFor(() -> host.current() instanceof TransferMoney && host.current().getView() != null);
        host.type(R.id.transfer_refer_value, refer);
        host.type(R.id.transfer_rupee_value, amount);
        host.type(R.id.transfer_comment_text, comment);
        host.view(R.id.transfer_submit_btn).performClick();
        return host;
    }

    /**
     * The dialog must show 25 as the amount to deduct; accepting it sends the transfer.
     */
    private void confirm(FragmentHost host) throws Exception {
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("25", ((TextView) confirm.findViewById(R.id.alert_deduct_value)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> host.current() instanceof TransferSuccess && host.current().getView() != null);
    }

    @Test
    public void transferMovesTheAmountAndShowsTheResult() throws Exception {
        // The refer field is given the friend's userId here, yet the success screen shows the
        // friend's referId.
        FragmentHost host = fill(friend.userId, "25", "for the books");
        confirm(host);
        // 40 minus 25 leaves 15, and the friend goes from 0 to 25.
        assertEquals(15, user.balance, 0.001);
        assertEquals(25, friend.balance, 0.001);
        assertEquals(friend.referId, ((TextView) host.view(R.id.transfered_refer_value)).getText().toString());
        assertEquals("25", ((TextView) host.view(R.id.transfered_amount_value)).getText().toString());
        assertEquals("25", ((TextView) host.view(R.id.transfered_deduct_value)).getText().toString());
        assertEquals("C$ 25.00 transferred to " + friend.referId, ((TextView) host.view(R.id.recharge_status)).getText().toString());
        // The friend's first wallet entry ends with the typed comment.
        assertTrue(friend.wallet.get(0).description.endsWith("for the books"));

        // OK on the success screen asks to confirm, then returns to the transfer form.
        host.view(R.id.transfered_ok_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> host.current() instanceof TransferMoney);
    }

    @Test
    public void transferBeyondTheBalanceIsRefused() throws Exception {
        // A balance of 20 is below 25; the confirmation still shows, the refusal appears on the
        // status line and neither balance moves.
        user.balance = 20;
        FragmentHost host = fill(friend.referId, "25", "for the books");
        confirm(host);
        assertEquals("Insufficient Balance", ((TextView) host.view(R.id.recharge_status)).getText().toString());
        assertEquals(20, user.balance, 0.001);
        assertEquals(0, friend.balance, 0.001);
    }

    @Test
    public void theMinimumAmountIsTransferred() throws Exception {
        // A transfer of 5 goes through: 40 minus 5 leaves 35 and the friend gets 5.
        FragmentHost host = fill(friend.referId, "5", "for the books");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("5", ((TextView) confirm.findViewById(R.id.alert_deduct_value)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> host.current() instanceof TransferSuccess && host.current().getView() != null);
        assertEquals(35, user.balance, 0.001);
        assertEquals(5, friend.balance, 0.001);
    }

    @Test
    public void shortFieldsAreRefusedInOrder() throws Exception {
        // "CC1" is too short, so the refer id alert comes first; once it is valid, the empty
        // comment gives the next alert, and the balance stays 40.
        FragmentHost host = fill("CC1", "25", "for the books");
        assertEquals("Refer ID should have 5 or more digits.", RedeemTestHost.alertMessage());
        host.type(R.id.transfer_refer_value, friend.referId);
        host.type(R.id.transfer_comment_text, "");
        host.view(R.id.transfer_submit_btn).performClick();
        assertEquals("Description Required", RedeemTestHost.alertMessage());
        assertEquals(40, user.balance, 0.001);
    }
}
