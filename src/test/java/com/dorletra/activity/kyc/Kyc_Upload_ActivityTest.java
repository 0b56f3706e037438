/*
 * Robolectric tests for the KYC upload screen, run against an in-process backend store whose
 * account fields they seed and then inspect. Each test opens the screen, waits for its lookup to
 * copy the stored address into the form, then steps through the gallery or camera dialog, the crop
 * activity and the submit button. The helpers chain in a fixed order: pick clicks an upload
 * button, chooses the gallery in the latest dialog, answers the picker with a file URI and hands
 * the next started intent to crop. Results are read back from store fields, recorded alert
 * messages, toasts and view tags.
 */
package com.dorletra.activity.kyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.cash.champ.R;
import com.dorletra.ProfileTestHost;
import com.dorletra.TestSupport;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Store;
import unnamed.CashPrefs;

@RunWith(RobolectricTestRunner.class)
public class Kyc_Upload_ActivityTest {
    /**
     * Backend account created before each test; tests compare its fields map with what the screen
     * uploads or saves.
     */
    private Store.Account account;

    /**
     * Runs before each test. The account gets an address and URLs for documents 2 and 3 but no
     * kyc_url_1, which the upload tests later expect the PAN upload to fill.
     */
    @Before
    public void seed() throws Exception {
        TestSupport.freshBackend();
        account = Store.create();
        account.fields.put("kyc_address", "12 Hill Road");
        account.fields.put("kyc_url_2", "http://images.example/kyc/" + account.userId + "_id.jpg");
        account.fields.put("kyc_url_3", "http://images.example/kyc/" + account.userId + "_cheque.jpg");
        // The screen finds the account through the user id kept in prefs, so this must be set
        // before any activity is built.
        new CashPrefs(RuntimeEnvironment.getApplication()).setUserId(account.userId);
    }

    /**
     * Builds and fully sets up the screen, then blocks until the lookup has written the seeded
     * address into its field, which shows that the stored details have arrived.
     */
    private Kyc_Upload_Activity openAfterLookup() throws Exception {
        Kyc_Upload_Activity screen = Robolectric.buildActivity(Kyc_Upload_Activity.class).setup().get();
        EditText address = screen.findViewById(R.id.et_kyc_address);
        TestSupport.waitFor(() -> "12 Hill Road".equals(address.getText().toString()));
        return screen;
    }

    /** Picks the file from the gallery and passes it through the crop step. */
    private void pickPan(Kyc_Upload_Activity screen, File file) {
        pick(screen, R.id.iv_upload_pan, file);
    }

    /** Picks the file for the document whose upload button is given, through the crop step. */
    private void pick(Kyc_Upload_Activity screen, int uploadButton, File file) {
        screen.findViewById(uploadButton).performClick();
        // The upload click opens a chooser dialog. Its gallery button starts a picker for result,
        // and the next line takes that intent back from the shadow.
        ShadowDialog.getLatestDialog().findViewById(R.id.gelleryButtonID).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Answers the picker with RESULT_OK and the file URI, as a gallery app would. The screen
        // then starts the crop activity, which crop consumes.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        crop(screen);
    }

    /** Passes the picture the screen hands to the crop step through it. */
    private void crop(Kyc_Upload_Activity screen) {
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The cropper really runs on the screen's crop intent, so a file that cannot be decoded
        // yields whatever failure result the cropper sets instead of a picture.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // Forwards the cropper's own result code and data, so success or failure reaches the
        // screen's result handler unchanged.
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /**
     * Fills the eight name, address and bank fields; only the PAN number differs between tests.
     */
    private void fill(Kyc_Upload_Activity screen, String pan) {
        // ids and values are parallel arrays, so a new field must be added to both at the same
        // index.
        int[] ids = {R.id.et_kyc_nameinbank, R.id.et_kyc_city, R.id.et_kyc_state, R.id.et_kyc_pincode,
                R.id.et_kyc_pannum, R.id.et_kyc_bankaccountnum, R.id.et_kyc_bankname, R.id.et_kyc_bankifsc};
        String[] values = {"Asha Rao", "Pune", "Maharashtra", "411001", pan, "001234567890", "State Bank", "SBIN0001234"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) screen.findViewById(ids[i])).setText(values[i]);
        }
    }

    @Test
    public void uploadsThePanCardAndSavesTheDetails() throws Exception {
        Kyc_Upload_Activity screen = openAfterLookup();
        File pan = panPhoto(screen);
        pickPan(screen, pan);
        // Upload success is read from the alert the test host records. The stored URL is then
        // compared with the name the backend gives the PAN upload.
        TestSupport.waitFor(() -> "Your Pan Card Document uploaded succesfully.".equals(ProfileTestHost.lastAlertMessage()));
        assertEquals("http://images.example/kyc/" + account.userId + "_pan.jpg", account.fields.get("kyc_url_1"));
        // The view button opens a dialog fragment tagged preview_dialog. The test waits for that
        // fragment and then for its image view to load the picture.
        screen.findViewById(R.id.iv_view_pan).performClick();
        TestSupport.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("preview_dialog") != null);
        ImageView preview = screen.getSupportFragmentManager().findFragmentByTag("preview_dialog").getView()
                .findViewById(R.id.iv_kyc_preview);
        TestSupport.waitForImage(preview, 800);

        fill(screen, "ABCDE1234F");
        // Submitting saves the form to the account; the PAN number and IFSC code are checked in
        // the store's fields.
        screen.findViewById(R.id.btn_kyc_status_update).performClick();
        TestSupport.waitFor(() -> "KYC details saved".equals(ProfileTestHost.lastAlertMessage()));
        assertEquals("ABCDE1234F", account.fields.get("kyc_pan_number"));
        assertEquals("SBIN0001234", account.fields.get("kyc_bank_ifsc"));
        // Confirming the saved alert finishes the screen. Reopening it then proves the bank name
        // is read back from the store by the next lookup.
        ProfileTestHost.lastAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(screen::isFinishing);
        assertEquals("State Bank", ((EditText) openAfterLookup().findViewById(R.id.et_kyc_bankname)).getText().toString());
    }

    @Test
    public void refusesAFileThatIsNoImage() throws Exception {
        Kyc_Upload_Activity screen = openAfterLookup();
        File notes = notAPicture(screen);
        pickPan(screen, notes);
        // A file whose bytes are not an image leaves the PAN status view tagged pending, and no
        // URL is stored.
        assertEquals("pending", screen.findViewById(R.id.iv_status_pan).getTag());
        assertNull(account.fields.get("kyc_url_1"));
    }

    @Test
    public void aFailedCropAfterAnUploadSendsNoDocument() throws Exception {
        Kyc_Upload_Activity screen = openAfterLookup();
        File pan = panPhoto(screen);
        pickPan(screen, pan);
        // After a successful PAN upload, an undecodable file picked for the ID proof must not send
        // a second document. settle lets pending work finish before the store is checked.
        TestSupport.waitFor(() -> "Your Pan Card Document uploaded succesfully.".equals(ProfileTestHost.lastAlertMessage()));
        File notes = notAPicture(screen);
        pick(screen, R.id.iv_upload_idproof, notes);
        TestSupport.settle();
        assertNull(account.fields.get("kyc_image_2"));
    }

    private static File panPhoto(Kyc_Upload_Activity screen) throws Exception {
        return photo(new File(screen.getCacheDir(), "pan_photo.jpg"));
    }

    /** Writes an 800x600 JPEG picture to the file, as a camera or gallery would hold it. */
    private static File photo(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 800x600 bitmap compressed as JPEG at quality 90 gives a file that decodes as a
            // real image, unlike the file notAPicture writes.
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static File notAPicture(Kyc_Upload_Activity screen) throws Exception {
        // The .jpg name is kept, so only the content, plain UTF-8 text, makes this file unreadable
        // as a picture.
        File notes = new File(screen.getCacheDir(), "notes.jpg");
        try (FileOutputStream out = new FileOutputStream(notes)) {
            out.write("not a picture at all".getBytes("UTF-8"));
        }
        return notes;
    }

    @Test
    public void theCameraAsksForTheCameraPermission() throws Exception {
        Kyc_Upload_Activity screen = openAfterLookup();
        screen.findViewById(R.id.iv_upload_pan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camraButtonID).performClick();
        // With CAMERA not granted, the camera button requests that permission, and the first
        // requested permission is checked.
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void aCameraPhotoIsKeptInTheAppsOwnFolderAndUploaded() throws Exception {
        // Granting CAMERA and mounting external storage lets the camera button go straight to the
        // capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Kyc_Upload_Activity screen = openAfterLookup();
        screen.findViewById(R.id.iv_upload_pan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camraButtonID).performClick();
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The capture intent carries the output file URI in EXTRA_OUTPUT, and that path must lie
        // under the app's external files folder.
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertTrue(photo.getPath().startsWith(screen.getExternalFilesDir(null).getPath()));
        // The test writes a JPEG to that path as the camera would, then returns RESULT_OK with
        // null data, so the screen has to read the file it named itself.
        photo(photo);
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        crop(screen);
        TestSupport.waitFor(() -> "Your Pan Card Document uploaded succesfully.".equals(ProfileTestHost.lastAlertMessage()));
    }

    @Test
    public void refusesAShortPanNumber() throws Exception {
        Kyc_Upload_Activity screen = openAfterLookup();
        fill(screen, "ABC12");
        screen.findViewById(R.id.btn_kyc_status_update).performClick();
        // The 5-character PAN fails the length-10 check before anything is saved, and the refusal
        // is shown as a toast.
        assertEquals("Pan Number Length Must Be 10", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitBeforeTheLookupAsksForTheDocuments() throws Exception {
        // Only create is run, so the lookup has not filled the form yet; every field, address
        // included, is typed by hand.
        Kyc_Upload_Activity screen = Robolectric.buildActivity(Kyc_Upload_Activity.class).create().get();
        fill(screen, "ABCDE1234F");
        ((EditText) screen.findViewById(R.id.et_kyc_address)).setText("12 Hill Road");
        screen.findViewById(R.id.btn_kyc_status_update).performClick();
        // With no PAN document on record, submit asks for one and saves nothing.
        assertEquals("Kindly Add Pan Card First", ShadowToast.getTextOfLatestToast());
        assertFalse(account.fields.containsKey("kyc_pan_number"));
        // the lookup ends within this test, so its loading dialog does not outlive it
        TestSupport.waitFor(() -> "upload".equals(screen.findViewById(R.id.iv_status_idproof).getTag()));
    }
}
