/*
 * Robolectric tests drive the profile fragment inside a FragmentHost against the in-memory backend
 * Store, seeded with an account and its sponsor. Every test starts from seed(), which resets the
 * backend, logs the account in through CashPrefs and waits until the name field shows the stored
 * name, so the fragment's load has finished before any field is read or typed. Tests then click
 * views, read the alert text that ProfileTestHost records, and check the Store account itself to
 * see what the fragment sent on save.
 */
package com.dorletra.slidemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.FragmentHost;
import com.dorletra.ProfileTestHost;
import com.dorletra.TestSupport;
import com.dorletra.activity.DeleteAccount;
import com.dorletra.registration.UpdateTransPwd;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.backend.Store;
import unnamed.CashPrefs;

@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {
    /**
     * The backend record the fragment loads and saves; tests compare its fields after each action
     * rather than reading them back through the UI.
     */
    private Store.Account account;
    private MyProfile profile;
    private FragmentHost host;

    /**
     * The sponsor is created first so that account.sponsorId points at a real record, whose name
     * the upline field then shows as "Name: Sam Sponsor".
     */
    @Before
    public void seed() throws Exception {
        TestSupport.freshBackend();
        Store.Account sponsor = Store.create();
        sponsor.name = "Sam Sponsor";
        sponsor.mobile = "9000000001";
        account = Store.create();
        account.sponsorId = sponsor.userId;
        account.name = "Asha Rao";
        account.mobile = "9876543210";
        account.email = "asha.rao@example.com";
        account.password = "pass1234";
        account.dob = "1990-05-01";
        account.city = "Pune";
        account.state = "Maharashtra";
        account.fields.put("country", "India");
        account.fields.put("gender", "female");
        // Storing this account's id in CashPrefs is what makes the fragment load it, and not the
        // sponsor that was created first.
        new CashPrefs(RuntimeEnvironment.getApplication()).setUserId(account.userId);
        profile = new MyProfile();
        host = FragmentHost.show(profile);
        // The name text changing to the stored name is the only sign that the asynchronous load is
        // done; reading fields before that could return empty text.
        TestSupport.waitFor(() -> "Asha Rao".equals(text(R.id.txt_usrName)));
    }

    /**
     * Casts to TextView, so it also reads EditText fields; it needs the fragment's view to exist,
     * which seed() ensures.
     */
    private String text(int id) {
        return ((TextView) profile.getView().findViewById(id)).getText().toString();
    }

    /**
     * Replaces the whole field text in one call, with no key events.
     */
    private void type(int id, String value) {
        ((EditText) profile.getView().findViewById(id)).setText(value);
    }

    @Test
    public void showsAndSavesTheProfileWithANewPhoto() throws Exception {
        // referId is set by Store.create, so the test reads it from the account instead of fixing
        // a value.
        assertEquals("Ref ID : " + account.referId, text(R.id.txt_referId));
        assertEquals("Name: Sam Sponsor", text(R.id.upline_name_profile));
        assertEquals("India", text(R.id.et_usr_country));

        // A real 300 by 300 JPEG is written to the cache dir so the fragment has an actual image
        // to decode when the picked URI comes back.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        profile.getView().findViewById(R.id.image_upload).performClick();
        // The upload click opens a chooser dialog; its gallery button starts a pick activity for
        // result, and receiveResult hands back the photo's file URI as if the gallery had returned
        // it.
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.gelleryButtonID).performClick();
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        type(R.id.txt_usrName, "Asha R Rao");
        type(R.id.et_nomine_name, "Ravi");
        type(R.id.et_nomine_relation, "Brother");
        // Clicking male moves the gender away from the seeded "female", so the saved value shows
        // the radio choice reaches the backend.
        profile.getView().findViewById(R.id.rb_profile_gender_male).performClick();
        profile.getView().findViewById(R.id.btn_update).performClick();
        // The recorded alert carries a "Y|" prefix before the message text, and the wait must
        // match the whole string.
        TestSupport.waitFor(() -> "Y|Your profile has been updated".equals(ProfileTestHost.lastAlertMessage()));
        assertEquals("Asha R Rao", account.name);
        // Country and dob were never edited, so these checks show the save sends the loaded values
        // back unchanged.
        assertEquals("India", account.fields.get("country"));
        assertEquals("male", account.fields.get("gender"));
        assertEquals("1990-05-01", account.dob);
        assertNotNull(account.fields.get("image_data"));

        // opened again, the profile shows the photo the backend keeps (the app sent it downscaled)
        ImageView shown = FragmentHost.show(new MyProfile()).view(R.id.usr_img);
        // Shows a fresh MyProfile and waits until its image view holds the photo loaded from the
        // backend.
        TestSupport.waitForImage(shown, 150);
    }

    /**
     * Counterpart to the first test: with no radio clicked, the save must send the loaded
     * "female", not a default.
     */
    @Test
    public void savingWithoutTouchingTheGenderKeepsIt() throws Exception {
        type(R.id.et_nomine_name, "Ravi");
        type(R.id.et_nomine_relation, "Brother");
        profile.getView().findViewById(R.id.btn_update).performClick();
        TestSupport.waitFor(() -> "Y|Your profile has been updated".equals(ProfileTestHost.lastAlertMessage()));
        assertEquals("female", account.fields.get("gender"));
    }

    @Test
    public void asksForTheCameraAndThenTakesThePhoto() throws Exception {
        // With storage reported as mounted, the fragment can create the capture file under the
        // app's external files dir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        profile.getView().findViewById(R.id.image_upload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camraButtonID).performClick();
        // The camera button asks for CAMERA first; the test grants it and passes the answer to the
        // host with the same request code, and only then does the capture intent start.
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf(host).grantPermissions(Manifest.permission.CAMERA);
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent capture = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture target must lie under the app's external files dir, which is checked against
        // the host's own path.
        assertTrue(output.getPath().startsWith(host.getExternalFilesDir(null).getPath()));
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Result data is null because the camera writes to EXTRA_OUTPUT; the fragment must take
        // the path it chose itself and store it in CashPrefs, which the next line checks.
        shadowOf(host).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(output.getPath(), new CashPrefs(host).getImage());
    }

    /**
     * Pressing change-password first and then updating is one path; the next test skips the button
     * to show the password fields work either way.
     */
    @Test
    public void changesTheLoginPassword() throws Exception {
        profile.getView().findViewById(R.id.btn_change_psswd).performClick();
        updatesThePassword();
    }

    @Test
    public void changesTheLoginPasswordWithoutPressingChangePasswordFirst() throws Exception {
        updatesThePassword();
    }

    /**
     * Shared steps: current password must match the seeded "pass1234" and the new one is typed
     * twice; success is read from the recorded alert and from the stored password.
     */
    private void updatesThePassword() throws Exception {
        type(R.id.et_CurrentPsswd, "pass1234");
        type(R.id.et_NewPswd, "word5678");
        type(R.id.et_CnfPswd, "word5678");
        profile.getView().findViewById(R.id.btn_UpdatePsswd).performClick();
        TestSupport.waitFor(() -> "Password changed successfully".equals(ProfileTestHost.lastAlertMessage()));
        assertEquals("word5678", account.password);
    }

    /**
     * DatePicker months count from zero, so "1990-05-01" opens at year 1990, month 4, day 1.
     */
    @Test
    public void theDatePickerOpensAtTheStoredBirthDate() {
        assertEquals("1990-05-01", text(R.id.et_profileusr_dob));
        profile.getView().findViewById(R.id.et_profileusr_dob).performClick();
        DatePicker picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        assertEquals(1990, picker.getYear());
        assertEquals(4, picker.getMonth());
        assertEquals(1, picker.getDayOfMonth());
    }

    /**
     * Cancel must make the change-password button visible again; the transaction-password and
     * remove-account entries each start an activity, checked by class name.
     */
    @Test
    public void cancelShowsTheButtonsAgainAndTheOthersOpenTheirScreens() {
        profile.getView().findViewById(R.id.btn_change_psswd).performClick();
        profile.getView().findViewById(R.id.btn_cancel).performClick();
        assertEquals(View.VISIBLE, profile.getView().findViewById(R.id.btn_change_psswd).getVisibility());
        profile.getView().findViewById(R.id.btn_changeTransPwd).performClick();
        assertEquals(UpdateTransPwd.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        profile.getView().findViewById(R.id.tv_remove_account).performClick();
        assertEquals(DeleteAccount.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A wrong current password gives the alert and leaves the stored "pass1234" as it was.
     */
    @Test
    public void refusesAWrongOldPassword() throws Exception {
        profile.getView().findViewById(R.id.btn_change_psswd).performClick();
        type(R.id.et_CurrentPsswd, "nope9999");
        type(R.id.et_NewPswd, "word5678");
        type(R.id.et_CnfPswd, "word5678");
        profile.getView().findViewById(R.id.btn_UpdatePsswd).performClick();
        TestSupport.waitFor(() -> "Old password is not correct".equals(ProfileTestHost.lastAlertMessage()));
        assertEquals("pass1234", account.password);
    }

    /**
     * "Al" has two letters, under the limit of 3; the alert is checked with no wait, so the check
     * happens on the click itself, before any backend call, and the stored name stays.
     */
    @Test
    public void refusesAShortName() throws Exception {
        type(R.id.txt_usrName, "Al");
        profile.getView().findViewById(R.id.btn_update).performClick();
        assertEquals("Length must be 3 and above !", ProfileTestHost.lastAlertMessage());
        assertEquals("Asha Rao", account.name);
    }
}
