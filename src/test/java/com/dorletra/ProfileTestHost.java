package com.dorletra;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.cash.champ.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppUtils;
import unnamed.LoadingDialog;

/** Test-only host for the profile area's fragments (SlideView's part): a frame_container to show them in. */
public class ProfileTestHost extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(R.id.frame_container);
        setContentView(frame);
    }

    /** Shows the fragment the way the host does and returns the host. */
    public static ProfileTestHost show(Fragment fragment) {
        ProfileTestHost host = Robolectric.buildActivity(ProfileTestHost.class).setup().get();
        AppUtils.showFragment(host, fragment, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /** The last alert shown that is not a progress dialog, or null. */
    public static AlertDialog lastAlert() {
        AlertDialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && !(d instanceof LoadingDialog) && d.isShowing()) {
                found = (AlertDialog) d;
            }
        }
        return found;
    }

    public static String lastAlertMessage() {
        AlertDialog d = lastAlert();
        return d == null ? null : String.valueOf(shadowOf(d).getMessage());
    }
}
