package com.dorletra;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.cash.champ.R;
import com.dorletra.registration.TransactionPsswd;
import com.dorletra.slidemenu.Redeem;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.backend.Store;
import unnamed.AppUtils;
import unnamed.CashPrefs;
import unnamed.LoadingDialog;

/** Test-only host for the redeem fragments: an AppCompatActivity holding just a frame_container. */
public class RedeemTestHost extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(R.id.frame_container);
        setContentView(frame);
    }

    public Fragment current() {
        return getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    public <T extends android.view.View> T view(int id) {
        return current().getView().findViewById(id);
    }

    public void type(int id, String text) {
        ((EditText) view(id)).setText(text);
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
    public static RedeemTestHost throughGate(Store.Account user, String password) throws Exception {
        RedeemTestHost host = Robolectric.buildActivity(RedeemTestHost.class).setup().get();
        new CashPrefs(host).setUserId(user.userId);
        AppUtils.showFragment(host, TransactionPsswd.newInstance(), 0);
        TestSupport.waitFor(() -> host.current() instanceof TransactionPsswd && host.current().getView() != null);
        host.type(R.id.et_TransPsswd, password);
        host.view(R.id.btn_submit).performClick();
        return host;
    }

    /** Through the gate with the right password, on to the Redeem hub. */
    public static RedeemTestHost openRedeem(Store.Account user) throws Exception {
        RedeemTestHost host = throughGate(user, "4321");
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
