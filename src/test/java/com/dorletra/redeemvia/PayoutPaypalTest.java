/*
 * Robolectric tests of the PayPal payout on the redeem screen, each against a freshly reset stub
 * backend. The payout helper types the PayPal id and the amount, confirms on PayoutPaypal and
 * waits for PaypalSuccessful, which both tests reach. The tests differ only in the wallet balance
 * and the result text they expect.
 */
package com.dorletra.redeemvia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.FragmentHost;
import com.dorletra.RedeemTestHost;
import com.dorletra.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class PayoutPaypalTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.freshBackend();
    }

    /**
     * Each wait also requires getView() to be non-null, so the fragment's views exist before they
     * are clicked or read.
     */
    private FragmentHost payout(Store.Account user, String amount) throws Exception {
        FragmentHost host = RedeemTestHost.openRedeem(user);
        host.type(R.id.redeem_paypal_id, "asha@pay.example");
        host.type(R.id.redeem_amount, amount);
        host.view(R.id.redeem_paypal_btn).performClick();
        TestSupport.waitFor(() -> host.current() instanceof PayoutPaypal && host.current().getView() != null);
        host.view(R.id.btn_confirm).performClick();
        TestSupport.waitFor(() -> host.current() instanceof PaypalSuccessful && host.current().getView() != null);
        return host;
    }

    @Test
    public void paypalPayoutDebitsTheWalletAndShowsTheResult() throws Exception {
        Store.Account user = RedeemTestHost.seed(80);
        FragmentHost host = payout(user, "60");
        // The seeded 80 minus the 60 paid out leaves 20.
        assertEquals(20, user.balance, 0.001);
        assertEquals("PAYPAL", ((TextView) host.view(R.id.txt_paypal_status)).getText().toString());
        assertTrue(((TextView) host.view(R.id.txt_msg)).getText().toString().contains("C$ 60.00 to asha@pay.example"));
    }

    @Test
    public void paypalPayoutBeyondTheBalanceIsRefused() throws Exception {
        Store.Account user = RedeemTestHost.seed(30);
        FragmentHost host = payout(user, "60");
        // 30 cannot cover 60, so the balance stays at 30 and the refusal is shown on the same
        // result screen.
        assertEquals(30, user.balance, 0.001);
        assertEquals("Insufficient Balance", ((TextView) host.view(R.id.txt_msg)).getText().toString());
    }
}
