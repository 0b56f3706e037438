package com.dorletra.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorletra.registration.LogInUser;
import com.dorletra.registration.OTPVerification;
import com.dorletra.registration.ReferenceId;
import com.dorletra.registration.SignUp;
import com.dorletra.slideview.InstallSlideView;
import com.dorletra.slideview.SlideView;

import java.util.UUID;

import unnamed.CashPrefs;
import unnamed.DeviceIdHelper;

/**
 * The launcher. Stores the device id the registration calls send, then opens the screen the saved
 * state asks for: the challenge host for a member in India who has not completed the challenge (as
 * sign-up sends them), the logged-in host, an interrupted sign-up step, or LogInUser. A notification tap
 * (from=noti with title, type, message, url) is handed on to the host.
 */
public class SplashScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CashPrefs prefs = new CashPrefs(this);

        String deviceId = DeviceIdHelper.getAndroidId(this);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = prefs.getImei();
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
        }
        prefs.setImei(deviceId);

        Intent next;
        if (!TextUtils.isEmpty(prefs.getUserId()) && prefs.getCountry().equalsIgnoreCase("98")
                && !prefs.isChallengeCompleted()) {
            next = new Intent(this, InstallSlideView.class);
        } else if (!TextUtils.isEmpty(prefs.getUserId())) {
            next = new Intent(this, SlideView.class);
            if ("noti".equals(getIntent().getStringExtra("from"))) {
                next.putExtras(getIntent());
            }
        } else if (prefs.isOnOtpPage()) {
            next = new Intent(this, OTPVerification.class).putExtra("from", "signup");
        } else if (prefs.isOnReferPage()) {
            next = new Intent(this, ReferenceId.class).putExtra("from", "signup");
        } else if (prefs.isSignUpWorking()) {
            next = new Intent(this, SignUp.class);
        } else {
            next = new Intent(this, LogInUser.class);
        }
        startActivity(next);
        finish();
    }
}
