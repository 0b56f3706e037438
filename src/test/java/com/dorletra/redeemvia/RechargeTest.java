/*
 * Robolectric tests of mobile recharge from the redeem screen, run against a reset stub backend.
 * requestRecharge opens RequestRecharge and waits until its operator spinner has entries. recharge
 * then picks the second operator, types the number and amount, and submits. A successful run
 * continues through PayoutRecharge's confirm to RechargeSuccessful, and a refusal is read from the
 * alert it shows. The country id in CashPrefs decides which operator list is loaded, so it is set
 * before requestRecharge.
 */
package com.dorletra.redeemvia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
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
import unnamed.CashPrefs;
import unnamed.LoadingDialog;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.freshBackend();
    }

    /** Redeem → RequestRecharge, waiting until the operators are in the spinner. */
    private FragmentHost requestRecharge(FragmentHost host) throws Exception {
        host.view(R.id.redeem_recharge_btn).performClick();
        TestSupport.waitFor(() -> host.current() instanceof RequestRecharge && host.current().getView() != null
                && ((Spinner) host.view(R.id.spn_operator_reqrec)).getCount() > 0);
        return host;
    }

    /**
     * Index 1 is picked on purpose: the India test finds a different operator at index 0 and then
     * expects the index-1 operator on the payout screen.
     */
    private void recharge(FragmentHost host, String mobile, String amount) {
        ((Spinner) host.view(R.id.spn_operator_reqrec)).setSelection(1);
        host.type(R.id.et_CntryNo_reqrec, mobile);
        host.type(R.id.et_amount_reqrec, amount);
        host.view(R.id.btn_rcharge_reqrec).performClick();
    }

    @Test
    public void indiaRechargeDebitsTheWalletAndShowsTheResult() throws Exception {
        Store.Account user = RedeemTestHost.seed(50);
        FragmentHost host = requestRecharge(RedeemTestHost.openRedeem(user));
        assertEquals("Airtel", ((Spinner) host.view(R.id.spn_operator_reqrec)).getItemAtPosition(0));
        recharge(host, "9876543210", "15");
        TestSupport.waitFor(() -> host.current() instanceof PayoutRecharge && host.current().getView() != null);
        assertEquals("Vodafone", ((TextView) host.view(R.id.txt_operator)).getText().toString());
        host.view(R.id.btn_confirm).performClick();
        TestSupport.waitFor(() -> host.current() instanceof RechargeSuccessful && host.current().getView() != null);
        // The seeded 50 less the 15 recharge leaves 35.
        assertEquals(35, user.balance, 0.001);
        assertEquals("RECHARGE", ((TextView) host.view(R.id.txt_recharge_status)).getText().toString());
        // The ten-digit number is shown with the 91 prefix added, so 9876543210 becomes
        // 919876543210.
        assertTrue(((TextView) host.view(R.id.txt_msg)).getText().toString().contains("919876543210"));
    }

    @Test
    public void otherCountriesGetTheirOperatorsFromTheTopUpProvider() throws Exception {
        Store.Account user = RedeemTestHost.seed(50);
        FragmentHost host = RedeemTestHost.openRedeem(user);
        // This is set after openRedeem but before the recharge screen opens, so the operator list
        // is loaded for country id 2, which yields two operators.
        new CashPrefs(host).setUserCountryId("2");
        requestRecharge(host);
        Spinner operators = host.view(R.id.spn_operator_reqrec);
        assertEquals(2, operators.getCount());
        assertEquals("Movistar", operators.getItemAtPosition(0));
        recharge(host, "5512345678", "15");
        TestSupport.waitFor(() -> host.current() instanceof PayoutRecharge && host.current().getView() != null);
        host.view(R.id.btn_confirm).performClick();
        TestSupport.waitFor(() -> host.current() instanceof RechargeSuccessful && host.current().getView() != null);
        assertEquals(35, user.balance, 0.001);
        // Here the number appears as typed, with no country prefix in front.
        assertTrue(((TextView) host.view(R.id.txt_msg)).getText().toString().contains("Recharge of 5512345678 "));
    }

    @Test
    public void aCountryWithoutOperatorsShowsNoLoadingError() throws Exception {
        FragmentHost host = RedeemTestHost.openRedeem(RedeemTestHost.seed(50));
        // Country id 14 gets no operators, so the spinner stays empty.
        new CashPrefs(host).setUserCountryId("14");
        host.view(R.id.redeem_recharge_btn).performClick();
        TestSupport.waitFor(() -> host.current() instanceof RequestRecharge && host.current().getView() != null);
        // No spinner count can end a wait here, so settle lets pending work finish before the
        // empty spinner is checked.
        TestSupport.settle();
        assertEquals(0, ((Spinner) host.view(R.id.spn_operator_reqrec)).getCount());
        // The latest dialog is still the LoadingDialog, so no error dialog was raised on top of
        // it.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof LoadingDialog);
    }

    @Test
    public void rechargeBeyondTheBalanceFails() throws Exception {
        Store.Account user = RedeemTestHost.seed(10);
        FragmentHost host = requestRecharge(RedeemTestHost.openRedeem(user));
        recharge(host, "9876543210", "15");
        TestSupport.waitFor(() -> host.current() instanceof PayoutRecharge && host.current().getView() != null);
        host.view(R.id.btn_confirm).performClick();
        // 10 cannot cover 15; the alert is read straight after the confirm click, and the balance
        // must stay at 10.
        assertEquals("Recharge Failed", RedeemTestHost.alertMessage());
        assertEquals(10, user.balance, 0.001);
    }

    @Test
    public void shortMobileNumberIsRefused() throws Exception {
        FragmentHost host = requestRecharge(RedeemTestHost.openRedeem(RedeemTestHost.seed(50)));
        recharge(host, "9876", "15");
        // A four-digit number is refused before the flow leaves RequestRecharge.
        assertEquals("Invalid Mobile number", RedeemTestHost.alertMessage());
        assertTrue(host.current() instanceof RequestRecharge);
    }
}
