package com.dorletra;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.cash.champ.R;
import com.dorletra.registration.TransactionPsswd;
import com.dorletra.slidemenu.Redeem;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.backend.Store;
import unnamed.CashPrefs;
import unnamed.LoadingDialog;

/** The redeem area's test steps: seeding, the transaction-password gate, the alert reader; the fragments show in a {@link FragmentHost}. */
public final class RedeemTestHost {
    private RedeemTestHost() {
    }

    /** A logged-in account with transaction password 4321 and the given balance. */
    public static Store.Account seed(double balance) {
        Store.Account a = Store.create();
        a.name = "Asha";
        a.transPassword = "4321";
        a.balance = balance;
        return a;
    }

    /** Logs the account in, opens the transaction-password gate and passes it with the password. */
    public static FragmentHost throughGate(Store.Account user, String password) throws Exception {
        new CashPrefs(RuntimeEnvironment.getApplication()).setUserId(user.userId);
        FragmentHost host = FragmentHost.show(TransactionPsswd.newInstance());
        TestSupport.waitFor(() -> host.current() instanceof TransactionPsswd && host.current().getView() != null);
        host.type(R.id.et_TransPsswd, password);
        host.view(R.id.btn_submit).performClick();
        return host;
    }

    /** Through the gate with the right password, on to the Redeem hub. */
    public static FragmentHost openRedeem(Store.Account user) throws Exception {
        FragmentHost host = throughGate(user, "4321");
        TestSupport.waitFor(() -> host.current() instanceof Redeem && host.current().getView() != null);
        return host;
    }

    /** Waits for an alert other than the loading spinner and returns its message. */
    public static String alertMessage() throws Exception {
        TestSupport.waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && !(d instanceof LoadingDialog) && d.isShowing();
        });
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
