package com.dorletra;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;

import org.robolectric.shadows.ShadowDialog;

import unnamed.LoadingDialog;

/** The profile area's alert readers; its fragments are shown in a {@link FragmentHost}. */
public final class ProfileTestHost {
    private ProfileTestHost() {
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
