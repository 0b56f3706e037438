/*
 * Routes the logged-out user by button to one of four screens through a single click handler. The
 * device-account sign-up first looks up an e-mail account with AccountManager and passes it, with
 * the part before its @ as a name, to OtherSignUp. Every choice except changing device finishes
 * this screen with a slide transition.
 */
package com.dorletra.registration;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.Window;

import com.cash.champ.R;

/**
 * The logged-out entry: sign up by e-mail, sign up with the device's account (its name and
 * e-mail handed to OtherSignUp), move an account to this device, or recover the login password.
 */
public class LogInUser extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.login_user);
        findViewById(R.id.btn_signup_email).setOnClickListener(this);
        findViewById(R.id.btn_signup_account).setOnClickListener(this);
        findViewById(R.id.btn_change_device).setOnClickListener(this);
        findViewById(R.id.btn_forgot_login_pwd).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Any id other than the first three, which here is the forgot-password button, opens
        // ChangeLogInPwd.
        switch (view.getId()) {
            case R.id.btn_signup_email:
                intent = new Intent(this, SignUp.class);
                break;
            case R.id.btn_signup_account:
                intent = new Intent(this, OtherSignUp.class);
                String email = deviceAccountEmail();
                // The name is the text before the first @; with no account both extras are empty
                // strings.
                intent.putExtra("userName", email.contains("@") ? email.substring(0, email.indexOf('@')) : "");
                intent.putExtra("userEmail", email);
                break;
            case R.id.btn_change_device:
                // Returns early, so this screen stays open underneath and no transition override
                // is applied.
                startActivity(new Intent(this, ChangeDevice.class));
                return;
            default:
                intent = new Intent(this, ChangeLogInPwd.class);
                break;
        }
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /** The first account on the device named by an e-mail address, or "" when there is none. */
    private String deviceAccountEmail() {
        try {
            // Reading accounts can be refused without the accounts permission; the
            // SecurityException is caught and "" returned. Account names that are not e-mail
            // addresses are skipped.
            for (Account account : AccountManager.get(this).getAccounts()) {
                if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
                    return account.name;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return "";
    }
}
