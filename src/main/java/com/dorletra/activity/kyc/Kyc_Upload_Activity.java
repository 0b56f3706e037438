/*
 * Collects a user's KYC details (name, address, PAN, bank account) and uploads photos of three
 * documents: PAN card, ID proof and cheque. On start it fills the form from the server through
 * FetchKycTask. An upload icon opens a chooser that starts the camera or the gallery, sends the
 * picture to the crop screen, then shrinks, rotates, JPEG-compresses and Base64-encodes it for
 * UploadKycTask. The update button checks the fields and the three status tags before
 * UpdateKycTask sends the text fields. The static selectedType and imageUri carry state across
 * these activity round trips, and the three tasks share one encode, encrypt, post, decrypt and
 * XML-parse sequence.
 */
package com.dorletra.activity.kyc;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cash.champ.R;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.ApiConfig;
import unnamed.ApiPayload;
import unnamed.AdManager2;
import unnamed.CashPrefs;
import unnamed.AppUtils;
import unnamed.HttpClient;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import unnamed.ImageUtils;
import unnamed.LoadingDialog;
import unnamed.ReversibleCodec;

public class Kyc_Upload_Activity extends AppCompatActivity implements
        OnClickListener {

    /**
     * For each document there are three icons: upload opens the chooser, view opens the preview,
     * and status shows a tick or a cross. The status icon's tag ("pending" or "upload") is what
     * the submit check reads.
     */
    ImageView panStatusImage, panViewImage, panUploadImage, idStatusImage,
            idViewImage, idUploadImage, chequeStatusImage, chequeViewImage,
            chequeUploadImage;
    /**
     * These hold the form fields sent by UpdateKycTask. FetchKycTask fills any field the server
     * already knows, and that field is then locked.
     */
    EditText nameInBankInput, addressInput, cityInput, stateInput,
            pincodeInput, panNumberInput, bankAccountInput, bankNameInput,
            bankIfscInput;
    /**
     * Shared preferences wrapper that supplies the user id and holds the three document image
     * addresses used by the preview dialog.
     */
    CashPrefs session;
    Button statusUpdateButton;
    /**
     * Full-screen translucent dialog with no title. showImageChooser fills it with the camera,
     * gallery and cancel buttons each time it opens.
     */
    private Dialog chooserDialog;
    private Button cameraButton, galleryButton, cancelButton;
    /**
     * Request code for the camera permission prompt. onRequestPermissionsResult matches on it, and
     * being a constant final int lets it be a switch case label.
     */
    public final int permissionRequestCode = 63;
    /**
     * Camera output or gallery pick address, read again in onActivityResult once the camera app
     * returns. It is static so it outlives this instance between launching the capture and
     * receiving the result.
     */
    private static Uri imageUri = null;
    /**
     * Passed as imageType to createImageUri. With type 1 it selects the external files folder
     * instead of the cache folder.
     */
    private final int captureMode = 1;
    /**
     * Filesystem path of the cropped image, reset on every crop result. It stays empty when the
     * crop fails or is cancelled, and then nothing is uploaded.
     */
    String selectedImagePath = "";
    /**
     * Document being handled, as "pan", "id" or "cheque". It is set by the icon click and read
     * after the activity round trips to name the capture file and pick the server type code 1, 2
     * or 3.
     */
    public static String selectedType = "";

    /**
     * Builds the screen, sets every document to its "pending" state, and turns on view icons for
     * documents whose image address is already in preferences. It then wires the click handlers
     * and starts FetchKycTask to bring the real status from the server.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc_upload);
        session = new CashPrefs(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toolbar's up arrow acts like the system back button.
                    onBackPressed();
                }
            });
        }

        chequeUploadImage = (ImageView) findViewById(R.id.iv_upload_cheque);
        chequeViewImage = (ImageView) findViewById(R.id.iv_view_cheque);
        chequeStatusImage = (ImageView) findViewById(R.id.iv_status_cheque);
        idUploadImage = (ImageView) findViewById(R.id.iv_upload_idproof);
        idViewImage = (ImageView) findViewById(R.id.iv_view_idproof);
        idStatusImage = (ImageView) findViewById(R.id.iv_status_idproof);
        panStatusImage = (ImageView) findViewById(R.id.iv_status_pan);
        panViewImage = (ImageView) findViewById(R.id.iv_view_pan);
        panUploadImage = (ImageView) findViewById(R.id.iv_upload_pan);
        statusUpdateButton = (Button) findViewById(R.id.btn_kyc_status_update);

        addressInput = (EditText) findViewById(R.id.et_kyc_address);
        cityInput = (EditText) findViewById(R.id.et_kyc_city);
        stateInput = (EditText) findViewById(R.id.et_kyc_state);
        pincodeInput = (EditText) findViewById(R.id.et_kyc_pincode);
        panNumberInput = (EditText) findViewById(R.id.et_kyc_pannum);
        bankAccountInput = (EditText) findViewById(R.id.et_kyc_bankaccountnum);
        bankNameInput = (EditText) findViewById(R.id.et_kyc_bankname);
        bankIfscInput = (EditText) findViewById(R.id.et_kyc_bankifsc);
        nameInBankInput = (EditText) findViewById(R.id.et_kyc_nameinbank);

        // Upload icons start tinted in the primary colour. View icons start grey and disabled, and
        // status icons start light red, until a stored image or the server says otherwise.
        panUploadImage.setColorFilter(getBaseContext().getResources().getColor(
                R.color.colorPrimary));
        chequeUploadImage.setColorFilter(getBaseContext().getResources()
                .getColor(R.color.colorPrimary));
        idUploadImage.setColorFilter(getBaseContext().getResources().getColor(
                R.color.colorPrimary));

        chequeViewImage.setColorFilter(getBaseContext().getResources()
                .getColor(R.color.Medium_Gray));
        idViewImage.setColorFilter(getBaseContext().getResources().getColor(
                R.color.Medium_Gray));
        panViewImage.setColorFilter(getBaseContext().getResources().getColor(
                R.color.Medium_Gray));

        idStatusImage.setColorFilter(getBaseContext().getResources().getColor(
                R.color.Light_Red));
        panStatusImage.setColorFilter(getBaseContext().getResources().getColor(
                R.color.Light_Red));
        chequeStatusImage.setColorFilter(getBaseContext().getResources()
                .getColor(R.color.Light_Red));
        // The submit handler reads these tags. "pending" blocks submission until an upload or a
        // server status of "Y" replaces it.
        idStatusImage.setTag("pending");
        panStatusImage.setTag("pending");
        chequeStatusImage.setTag("pending");

        // The PAN upload icon is not set here; it keeps its layout default. Status icons stay
        // disabled, so clicks on them reach the default branch of onClick only when they are
        // enabled.
        chequeUploadImage.setEnabled(true);
        idUploadImage.setEnabled(true);
        chequeViewImage.setEnabled(false);
        idViewImage.setEnabled(false);
        panViewImage.setEnabled(false);
        idStatusImage.setEnabled(false);
        panStatusImage.setEnabled(false);
        chequeStatusImage.setEnabled(false);

        // Checks the fields in order and shows a toast for the first one that fails. For example,
        // with name and address filled but city empty, only "Kindly Add City First" is shown. All
        // checks must pass, and the device must be online, before UpdateKycTask starts.
        statusUpdateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String nameString = nameInBankInput.getText().toString();
                String addressString = addressInput.getText().toString();
                String cityString = cityInput.getText().toString();
                String stateString = stateInput.getText().toString();
                String pinString = pincodeInput.getText().toString();
                String panNumString = panNumberInput.getText().toString();
                String bankAccountNumString = bankAccountInput.getText()
                        .toString();
                String bankNameString = bankNameInput.getText().toString();
                String bankIfscNumString = bankIfscInput.getText().toString();
                if (TextUtils.isEmpty(nameString)) {
                    Toast.makeText(Kyc_Upload_Activity.this,
                            "Kindly Add Name", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(addressString)) {
                    Toast.makeText(Kyc_Upload_Activity.this,
                            "Kindly Add Address First", Toast.LENGTH_SHORT)
                            .show();
                } else if (TextUtils.isEmpty(cityString)) {
                    Toast.makeText(Kyc_Upload_Activity.this,
                            "Kindly Add City First", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(stateString)) {
                    Toast.makeText(Kyc_Upload_Activity.this,
                            "Kindly Add State First", Toast.LENGTH_SHORT)
                            .show();
                } else if (TextUtils.isEmpty(pinString)) {
                    Toast.makeText(Kyc_Upload_Activity.this,
                            "Kindly Add Pincode First", Toast.LENGTH_SHORT)
                            .show();
                } else if (TextUtils.isEmpty(panNumString)
                        || (panNumString.length() < 10)) {
                    // Only a lower bound is checked: an empty PAN or one with fewer than 10
                    // characters is rejected, and longer values pass. The IFSC check below works
                    // the same way with 11.
                    Toast.makeText(Kyc_Upload_Activity.this,
                            "Pan Number Length Must Be 10", Toast.LENGTH_SHORT)
                            .show();
                } else if (TextUtils.isEmpty(bankAccountNumString)) {
                    Toast.makeText(Kyc_Upload_Activity.this,
                            "Kindly Add Account Number", Toast.LENGTH_SHORT)
                            .show();
                } else if (TextUtils.isEmpty(bankNameString)) {
                    Toast.makeText(Kyc_Upload_Activity.this,
                            "Kindly Add Bank Name", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(bankIfscNumString)
                        || (bankIfscNumString.length() < 11)) {
                    Toast.makeText(Kyc_Upload_Activity.this,
                            "IFSC Code Length Must Be 11", Toast.LENGTH_SHORT)
                            .show();
                } else if (panStatusImage
                        .getTag()
                        .toString()
                        .equalsIgnoreCase("pending")) {
                    // Each document must be out of its "pending" state before the text fields can
                    // be sent. The comparison ignores case, so both "upload" and "Upload" pass.
                    Toast.makeText(Kyc_Upload_Activity.this,
                            "Kindly Add Pan Card First", Toast.LENGTH_SHORT)
                            .show();
                } else if (chequeStatusImage
                        .getTag()
                        .toString()
                        .equalsIgnoreCase("pending")) {
                    Toast.makeText(Kyc_Upload_Activity.this,
                            "Kindly Add Pan Cheque First", Toast.LENGTH_SHORT)
                            .show();
                } else if (idStatusImage
                        .getTag()
                        .toString()
                        .equalsIgnoreCase("pending")) {
                    Toast.makeText(Kyc_Upload_Activity.this,
                            "Kindly Add ID Proof First", Toast.LENGTH_SHORT)
                            .show();
                } else if (AppUtils.isOnline(Kyc_Upload_Activity.this)) {
                    try {
                        // The order of this array is the contract with UpdateKycTask.sendKyc:
                        // index 0 user id, 1 address, 2 city, 3 state, 4 pincode, 5 PAN, 6 account
                        // number, 7 bank name, 8 IFSC, 9 name. The name is last even though it is
                        // checked first.
                        new UpdateKycTask().execute(new String[]{session.getUserId(),
                                addressString, cityString, stateString,
                                pinString, panNumString, bankAccountNumString,
                                bankNameString, bankIfscNumString, nameString});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showOfflineMessage(Kyc_Upload_Activity.this);
                }
            }
        });

        // An image address saved from an earlier session enables the matching view icon before the
        // server answers, so the preview works even if the fetch fails.
        if (!TextUtils.isEmpty(session.getPanCardImage())) {
            panUploadImage.setColorFilter(getBaseContext().getResources()
                    .getColor(R.color.colorPrimary));
            panViewImage.setColorFilter(getBaseContext().getResources()
                    .getColor(R.color.colorPrimary));
            panUploadImage.setEnabled(true);
            panViewImage.setEnabled(true);
        }

        if (!TextUtils.isEmpty(session.getIdCardImage())) {
            idUploadImage.setColorFilter(getBaseContext().getResources()
                    .getColor(R.color.colorPrimary));
            idViewImage.setColorFilter(getBaseContext().getResources()
                    .getColor(R.color.colorPrimary));
            idUploadImage.setEnabled(true);
            idViewImage.setEnabled(true);
        }

        if (!TextUtils.isEmpty(session.getChequeImage())) {
            chequeUploadImage.setColorFilter(getBaseContext().getResources()
                    .getColor(R.color.colorPrimary));
            chequeViewImage.setColorFilter(getBaseContext().getResources()
                    .getColor(R.color.colorPrimary));
            chequeUploadImage.setEnabled(true);
            chequeViewImage.setEnabled(true);
        }

        // All nine icons share this activity's onClick, which tells them apart by view id.
        chequeUploadImage.setOnClickListener(this);
        chequeViewImage.setOnClickListener(this);
        chequeStatusImage.setOnClickListener(this);
        idUploadImage.setOnClickListener(this);
        idViewImage.setOnClickListener(this);
        idStatusImage.setOnClickListener(this);
        panStatusImage.setOnClickListener(this);
        panViewImage.setOnClickListener(this);
        panUploadImage.setOnClickListener(this);

        // Created once here and reused; showImageChooser only replaces its content view and
        // listeners before showing it.
        chooserDialog = new Dialog(this,
                android.R.style.Theme_Translucent);
        chooserDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        session = new CashPrefs(this);
        // When offline, the form stays in its default pending state and only the offline message
        // is shown.
        if (AppUtils.isOnline(this)) {
            try {
                new FetchKycTask().execute(new String[]{session.getUserId()});
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.showOfflineMessage(this);
        }
        AdManager2.loadRewardVideo(this, session);
    }

    /**
     * Upload icons record the document type and open the chooser. View icons open
     * ImagePreviewPopup with the image address stored in preferences for that type, or show a
     * toast when none is stored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_upload_cheque:
                selectedType = "cheque";
                showImageChooser();
                break;
            case R.id.iv_view_cheque:
                selectedType = "cheque";
                if (!TextUtils.isEmpty(session.getChequeImage())) {
                    // Removing any existing "preview_dialog" fragment in the same transaction
                    // keeps only one preview open. Adding to the back stack lets the back button
                    // close it.
                    FragmentTransaction ft = getSupportFragmentManager()
                            .beginTransaction();
                    Fragment prev = getSupportFragmentManager()
                            .findFragmentByTag("preview_dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    // Create and show the dialog.
                    DialogFragment newFragment = ImagePreviewPopup
                            .newInstance(session.getChequeImage());
                    newFragment.show(ft, "preview_dialog");
                } else {
                    Toast.makeText(this, "No Resource Image Found",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_upload_idproof:
                selectedType = "id";
                showImageChooser();
                break;
            case R.id.iv_view_idproof:
                selectedType = "id";
                if (!TextUtils.isEmpty(session.getIdCardImage())) {
                    FragmentTransaction ft = getSupportFragmentManager()
                            .beginTransaction();
                    Fragment prev = getSupportFragmentManager()
                            .findFragmentByTag("preview_dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    // Create and show the dialog.
                    DialogFragment newFragment = ImagePreviewPopup
                            .newInstance(session.getIdCardImage());
                    newFragment.show(ft, "preview_dialog");
                } else {
                    Toast.makeText(this, "No Resource Image Found",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_view_pan:
                selectedType = "pan";
                if (!TextUtils.isEmpty(session.getPanCardImage())) {
                    FragmentTransaction ft = getSupportFragmentManager()
                            .beginTransaction();
                    Fragment prev = getSupportFragmentManager()
                            .findFragmentByTag("preview_dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    // Create and show the dialog.
                    DialogFragment newFragment = ImagePreviewPopup
                            .newInstance(session.getPanCardImage());
                    newFragment.show(ft, "preview_dialog");
                } else {
                    Toast.makeText(this, "No Resource Image Found",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_upload_pan:
                selectedType = "pan";
                showImageChooser();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestc, int resultc, Intent dataintent) {
        // Three results arrive here: 999 from the camera, 998 from the gallery and 203 from the
        // crop screen. Both capture paths end by starting the crop screen with code 203, so every
        // image is cropped before it is uploaded.
        if (requestc == 999) {
            if (resultc == RESULT_OK) {
                // The camera returns no data when EXTRA_OUTPUT is given. The picture is at the
                // static imageUri chosen before launch, so a null there means no usable file was
                // prepared.
                if (imageUri != null) {
                    startActivityForResult(
                            CropImage.activity(imageUri).getIntent(Kyc_Upload_Activity.this),
                            203);
                } else {
                    Toast.makeText(this,
                            "Unable to capture Image.Please try again.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestc == 998) {
            if (resultc == RESULT_OK) {
                if (dataintent != null) {
                    // The gallery pick address replaces imageUri so the crop screen gets the
                    // chosen picture.
                    imageUri = dataintent.getData();
                    startActivityForResult(
                            CropImage.activity(imageUri).getIntent(Kyc_Upload_Activity.this),
                            203);
                }
            }
        } else if (requestc == 203) {
            // In the crop library, 204 is the result code for a crop error. Only RESULT_OK yields
            // a path; any other code leaves selectedImagePath empty and skips the upload.
            CropImage.ActivityResult result = CropImage.getActivityResult(dataintent);
            selectedImagePath = "";
            if (resultc == RESULT_OK) {
                selectedImagePath = ImageUtils.getPath(this,
                        result.getUri());
            } else if (resultc == 204) {
                result.getError();
            }
            if (!TextUtils.isEmpty(selectedImagePath)) {
                String typeString = "";
                // Maps the document type to the server's numeric type: pan 1, id 2, cheque 3.
                // UploadKycTask.uploadKycPostProcess uses the same codes to pick the success
                // message and the icon to update.
                if (selectedType.equalsIgnoreCase("pan")) {
                    typeString = "1";
                } else if (selectedType.equalsIgnoreCase("id")) {
                    typeString = "2";
                } else if (selectedType.equalsIgnoreCase("cheque")) {
                    typeString = "3";
                }
                if (AppUtils.isOnline(Kyc_Upload_Activity.this)) {
                    try {
                        // The Base64 encoding runs here on the main thread before the task starts.
                        // Index 0 is the user id, 1 the image data, or "N" if encoding failed, and
                        // 2 the type code.
                        new UploadKycTask().execute(new String[]{session.getUserId(),
                                encodeImageToBase64(selectedImagePath),
                                typeString});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showOfflineMessage(Kyc_Upload_Activity.this);
                }
            }
        }
    }

    /**
     * Returns a file address for the camera to write into. If createImageFile returns null, the
     * camera callers catch the exception and set imageUri to null.
     */
    public Uri createImageUri(int imageType, int type) {
        File f = createImageFile(imageType, type);
        return Uri.fromFile(f);

    }

    /**
     * Chooses the capture file. The path is external-files/dorletra/media when imageType and type
     * are both 1, otherwise the app cache directory. The file name is fixed per document type, so
     * a new capture of the same type overwrites the last one. The result is null if the folder
     * cannot be created or selectedType is none of the three types. The timestamp is formatted but
     * not used in any name.
     */
    private File createImageFile(int imageType, int type) {
        File f = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault());
        String timestamp = sdf.format(new Date());

        if ((imageType == 1) && (type == 1)) {
            File storageDir = new File(
                    getExternalFilesDir(null), "/dorletra/media/");
            // exists() is checked first so that mkdirs returning false for an existing folder does
            // not stop the file from being created.
            boolean createdDirectory = storageDir.exists();
            if (!createdDirectory) {
                createdDirectory = storageDir.mkdirs();
            }
            if (createdDirectory) {
                if (selectedType.equalsIgnoreCase("pan")) {
                    f = new File(storageDir.getPath() + File.separator
                            + "img_pan.jpg");
                } else if (selectedType.equalsIgnoreCase("id")) {
                    f = new File(storageDir.getPath() + File.separator
                            + "img_id.jpg");
                }
                // This is a separate if rather than an else-if, but only one of the three names
                // can match a given selectedType.
                if (selectedType.equalsIgnoreCase("cheque")) {
                    f = new File(storageDir.getPath() + File.separator
                            + "img_cheque.jpg");
                }
            }
        } else {
            if (selectedType.equalsIgnoreCase("pan")) {
                f = new File(this.getCacheDir() + File.separator + "img_pan.jpg");
            } else if (selectedType.equalsIgnoreCase("id")) {
                f = new File(this.getCacheDir() + File.separator + "img_id.jpg");
            }
            if (selectedType.equalsIgnoreCase("cheque")) {
                f = new File(this.getCacheDir() + File.separator
                        + "img_cheque.jpg");
            }
        }

        return f;
    }

    /*
     * Encode the image in to base64
     */
    private String encodeImageToBase64(String path) {
        // Decodes the picture at reduced size, rotates it upright from its EXIF orientation,
        // compresses it as JPEG at quality 80 and returns the bytes in Base64 without line breaks.
        // An empty path, or any failure, returns "N" instead.
        if (!TextUtils.isEmpty(path)) {
            byte[] result = null;
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                BitmapFactory.Options opts = new BitmapFactory.Options();
                try {
                    // With inJustDecodeBounds set, the first decodeFile call only fills outWidth
                    // and outHeight and allocates no pixels. This lets the sample size be chosen
                    // before the real decode.
                    opts.inJustDecodeBounds = true;
                    opts.inDither = false;
                    opts.inPurgeable = true;
                    opts.inInputShareable = true;
                } catch (Exception e) {
                }
                BitmapFactory.decodeFile(path, opts);
                int height = opts.outHeight;
                int width = opts.outWidth;

                // The divisor is the shorter side over 500, rounded. For 4000x3000, width is
                // larger, so round(3000/500) = 6. For 800x600 it is round(1.2) = 1. For 200x600 it
                // is round(0.4) = 0, which the decoder treats as 1. The decoder also rounds the
                // sample size down to a power of two, so 6 decodes at 1/4 size.
                int scaleFactor = 1;
                if ((height > 500) || (width > 500)) {
                    if (width > height) {
                        scaleFactor = Math.round(height / (float) 500);
                    } else {
                        scaleFactor = Math.round(width / (float) 500);
                    }
                } else {
                    scaleFactor = 1;
                }
                // Decode the image file downsampled by the scale factor
                opts.inJustDecodeBounds = false;
                opts.inSampleSize = scaleFactor;
                Bitmap bitmap = BitmapFactory.decodeFile(path, opts);

                // The orientation is read from the original file's EXIF data. The decoded bitmap
                // ignores this tag, so a sideways camera shot would otherwise upload sideways.
                ExifInterface exif = new ExifInterface(path);
                int orientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                // Only the three plain rotations are mapped. Any other orientation, including
                // mirrored ones, gives 0 degrees.
                int rotate = exifRotationDegrees(orientation);
                Matrix matrix = new Matrix();
                if (orientation != 0f) {
                    matrix.preRotate(rotate);
                }
                // The rotated bitmap is a new bitmap, so the recycle below frees the rotated copy.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);

                new ByteArrayInputStream(baos.toByteArray());
                result = baos.toByteArray();
                if (bitmap != null) {
                    try {
                        bitmap.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // result stays null when any step above throws, and the "N" sentinel is then sent as
            // the image value.
            if (result != null) {
                return Base64.encodeToString(result, Base64.NO_WRAP);
            } else {
                return "N"; // Default String
            }
        } else {
            return "N"; // Default String
        }

    }

    /**
     * URL-encodes a form value as UTF-8, treating null as empty. This matters for Base64 image
     * data, whose '+', '/' and '=' characters would otherwise change meaning inside the form
     * string.
     */
    private static String formValue(String value)
            throws UnsupportedEncodingException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    /**
     * Converts an EXIF orientation constant into degrees clockwise, for example
     * ORIENTATION_ROTATE_90 to 90 and ORIENTATION_NORMAL to 0.
     */
    private static int exifRotationDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    /**
     * Fetches the user's saved KYC record. doInBackground sends the request and parses the XML
     * into the string fields below. onPostExecute then updates the status icons and preferences
     * and locks the form fields the server already has.
     */
    public class FetchKycTask extends AsyncTask {

        LoadingDialog progressDialog;
        /**
         * Each field holds the text of one server XML element. They start empty, so an element
         * missing from the response acts like an absent value.
         */
        String response = "", res = "", panStatus = "", idStatus = "",
                chequeStatus = "", userName = "", address = "", city = "",
                state = "", pincode = "", panNumber = "", bankAcno = "",
                bankName = "", bankIfsc = "";
        /**
         * Set when the request or parsing throws. loadKycDetails then shows an error and leaves
         * the form in its default state.
         */
        boolean fetchFailed = false;

        protected void onPreExecute() {
            progressDialog = new LoadingDialog(
                    Kyc_Upload_Activity.this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("loading..");
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object... params) {
            // The return value is null and is not used by loadKycDetails; results pass through
            // this task's fields.
            return tokenKycDetails((String[]) params);
        }

        protected void onPostExecute(Object kycObj) {
            loadKycDetails((String) kycObj);
        }

        protected String tokenKycDetails(String... strings) {
            try {
                // The user id goes into the form without URL encoding, unlike the values in
                // UpdateKycTask.
                String fetchKycMessode = "method=viewkyc" + "&uniqueid="
                        + strings[0] + "&output=xml";
                // The request shape used by all three tasks: encode the plain form with
                // ReversibleCodec, then set the request key on ApiPayload before giving it the
                // text to encrypt. ApiPayload is used through static calls, so the key must be set
                // right before each use.
                response = ReversibleCodec.encode(fetchKycMessode);
                ReversibleCodec.decode(response);
                ApiPayload.setKey(ApiConfig.getRequestKey());
                ApiPayload.setPlainText(response.trim());
                String toSend = HttpClient.post(
                        ApiConfig.getServiceUrl(), ApiPayload.getCipherText());

                // The response is processed in the reverse order: switch ApiPayload to the
                // response key, load the received text, read back the plain text, then decode it
                // with ReversibleCodec to get XML.
                ApiPayload.setKey(ApiConfig.getResponseKey());
                ApiPayload.setCipherText(toSend.trim());
                String temp = ApiPayload.getPlainText();
                temp = ReversibleCodec.decode(temp);
                XmlPullParserFactory pullParserFactory = XmlPullParserFactory
                        .newInstance();
                pullParserFactory.setNamespaceAware(true);
                XmlPullParser parser = pullParserFactory.newPullParser();
                parser.setInput(new StringReader(temp));
                int eventType = parser.getEventType();
                // Walks every start tag and copies the text of the ones it knows into the matching
                // fields, ignoring tag case. Unknown tags are skipped.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        String name = parser.getName();
                        if (name.equalsIgnoreCase("pan_status")) {
                            panStatus = parser.nextText();
                        } else if (name.equalsIgnoreCase("idcard_status")) {
                            idStatus = parser.nextText();
                        } else if (name.equalsIgnoreCase("cheque_status")) {
                            chequeStatus = parser.nextText();
                        } else if (name.equalsIgnoreCase("user_name")) {
                            userName = parser.nextText();
                        } else if (name.equalsIgnoreCase("address")) {
                            address = parser.nextText();
                        } else if (name.equalsIgnoreCase("city")) {
                            city = parser.nextText();
                        } else if (name.equalsIgnoreCase("state")) {
                            state = parser.nextText();
                        } else if (name.equalsIgnoreCase("pincode")) {
                            pincode = parser.nextText();
                        } else if (name.equalsIgnoreCase("pan_number")) {
                            panNumber = parser.nextText();
                        } else if (name.equalsIgnoreCase("bank_account")) {
                            bankAcno = parser.nextText();
                        } else if (name.equalsIgnoreCase("bank_name")) {
                            bankName = parser.nextText();
                        } else if (name.equalsIgnoreCase("bank_ifsc")) {
                            bankIfsc = parser.nextText();
                        }
                    }
                    eventType = parser.next();
                }

            } catch (Exception e) {
                e.printStackTrace();
                fetchFailed = true;
            }
            return null;
        }

        protected void loadKycDetails(String kycDetails) {
            try {
                // The progress dialog is dismissed first so that it also closes on the failure
                // return below.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (fetchFailed) {
                    Toast.makeText(Kyc_Upload_Activity.this,
                            "Unable to load KYC details. Please try again.",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // A status arrives as "Y|<image address>" or as a value that is not "Y". For
                // "Y|abc" the split gives ["Y", "abc"]: the icon becomes a primary-coloured tick
                // tagged "upload" and "abc" is saved as the preview image. Any other first part
                // resets the icon to "pending" and clears the stored image.
                String[] panStringDetails = panStatus.split("\\|");
                if (panStringDetails != null && panStringDetails.length > 0) {
                    if (panStringDetails[0].equalsIgnoreCase("Y")) {
                        panStatusImage
                                .setImageResource(R.drawable.ic_done_black_36dp);
                        panStatusImage.setColorFilter(getBaseContext()
                                .getResources().getColor(R.color.colorPrimary));
                        panStatusImage.setTag("upload");
                        if (panStringDetails.length > 1) {
                            // For display the Pan Card Image
                            session.setPanCardImage(panStringDetails[1]);
                        }
                    } else {
                        // Clearing the stored image means the next onCreate will not enable the
                        // PAN view icon.
                        panStatusImage
                                .setImageResource(R.drawable.ic_clear_black_48dp);
                        panStatusImage.setColorFilter(getBaseContext()
                                .getResources().getColor(R.color.Light_Red));
                        panStatusImage.setTag("pending");
                        session.setPanCardImage("");
                        panStatusImage.setEnabled(false);
                    }
                }

                String[] idStringDetails = idStatus.split("\\|");
                if (idStringDetails != null && idStringDetails.length > 0) {
                    if (idStringDetails[0].equalsIgnoreCase("Y")) {
                        idStatusImage
                                .setImageResource(R.drawable.ic_done_black_36dp);
                        idStatusImage.setColorFilter(getBaseContext()
                                .getResources().getColor(R.color.colorPrimary));
                        idStatusImage.setTag("upload");
                        if (idStringDetails.length > 1) {
                            // For display the ID Card Image
                            session.setIdCardImage(idStringDetails[1]);
                        }
                    } else {
                        idStatusImage
                                .setImageResource(R.drawable.ic_clear_black_48dp);
                        idStatusImage.setColorFilter(getBaseContext()
                                .getResources().getColor(R.color.Light_Red));
                        idStatusImage.setTag("pending");
                        session.setIdCardImage("");
                        idStatusImage.setEnabled(false);
                    }
                }

                String[] chequeStringDetails = chequeStatus.split("\\|");
                if (chequeStringDetails != null
                        && chequeStringDetails.length > 0) {
                    if (chequeStringDetails[0].equalsIgnoreCase("Y")) {
                        chequeStatusImage
                                .setImageResource(R.drawable.ic_done_black_36dp);
                        chequeStatusImage.setColorFilter(getBaseContext()
                                .getResources().getColor(R.color.colorPrimary));
                        chequeStatusImage.setTag("upload");
                        if (chequeStringDetails.length > 1) {
                            // For display the Cheque Image
                            session.setChequeImage(chequeStringDetails[1]);
                        }
                    } else {
                        chequeStatusImage
                                .setImageResource(R.drawable.ic_clear_black_48dp);
                        chequeStatusImage.setColorFilter(getBaseContext()
                                .getResources().getColor(R.color.Light_Red));
                        chequeStatusImage.setTag("pending");
                        session.setChequeImage("");
                        chequeStatusImage.setEnabled(false);
                    }
                }

                // The server sends "N" for an absent value. Any other non-empty value is shown and
                // the field is locked, both disabled and not focusable, so the submit handler
                // sends back the server's value.
                if (!TextUtils.isEmpty(userName)
                        && !userName.equalsIgnoreCase("N")) {
                    nameInBankInput.setEnabled(false);
                    nameInBankInput.setFocusable(false);
                    nameInBankInput.setText(userName);
                }

                if (!TextUtils.isEmpty(address)
                        && !address.equalsIgnoreCase("N")) {
                    addressInput.setEnabled(false);
                    addressInput.setFocusable(false);
                    addressInput.setText(address);
                }

                if (!TextUtils.isEmpty(city) && !city.equalsIgnoreCase("N")) {
                    cityInput.setEnabled(false);
                    cityInput.setFocusable(false);
                    cityInput.setText(city);
                }

                if (!TextUtils.isEmpty(state) && !state.equalsIgnoreCase("N")) {
                    stateInput.setEnabled(false);
                    stateInput.setFocusable(false);
                    stateInput.setText(state);
                }

                if (!TextUtils.isEmpty(pincode)
                        && !pincode.equalsIgnoreCase("N")) {
                    pincodeInput.setEnabled(false);
                    pincodeInput.setFocusable(false);
                    pincodeInput.setText(pincode);
                }

                if (!TextUtils.isEmpty(panNumber)
                        && !panNumber.equalsIgnoreCase("N")) {
                    panNumberInput.setEnabled(false);
                    panNumberInput.setFocusable(false);
                    panNumberInput.setText(panNumber);
                }

                if (!TextUtils.isEmpty(bankAcno)
                        && !bankAcno.equalsIgnoreCase("N")) {
                    bankAccountInput.setEnabled(false);
                    bankAccountInput.setFocusable(false);
                    bankAccountInput.setText(bankAcno);
                }

                if (!TextUtils.isEmpty(bankName)
                        && !bankName.equalsIgnoreCase("N")) {
                    bankNameInput.setEnabled(false);
                    bankNameInput.setFocusable(false);
                    bankNameInput.setText(bankName);
                }

                if (!TextUtils.isEmpty(bankIfsc)
                        && !bankIfsc.equalsIgnoreCase("N")) {
                    bankIfscInput.setEnabled(false);
                    bankIfscInput.setFocusable(false);
                    bankIfscInput.setText(bankIfsc);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uploads one document image. doInBackground posts the Base64 image with its type code and
     * reads the "champ" element. uploadKycPostProcess then reports the result and, on success,
     * marks that document uploaded and enables its view icon.
     */
    public class UploadKycTask extends AsyncTask {
        /**
         * Text of the "champ" element. It stays null when the request fails or the element is
         * missing, which shows the retry toast.
         */
        String champResult;
        LoadingDialog progressDialog = new LoadingDialog(Kyc_Upload_Activity.this);
        String response = "";
        /**
         * Type code "1", "2" or "3", saved in doInBackground so uploadKycPostProcess knows which
         * icons to update.
         */
        String documentType = "";

        protected void onPreExecute() {
            progressDialog.setMessage("loading..");
            progressDialog.show();
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Object doInBackground(Object... params) {
            return sendKyc((String[]) params);
        }

        protected void onPostExecute(Object result) {
            uploadKycPostProcess((String) result);
        }

        protected String sendKyc(String... strings) {
            try {
                documentType = strings[2];
                // Only the image value is URL-encoded. The user id and the type code are sent as
                // they are.
                String kycMessode = "method=upload_kyc" + "&user_id="
                        + strings[0] + "&image=" + formValue(strings[1]) + "&type="
                        + strings[2] + "&output=xml";
                response = ReversibleCodec.encode(kycMessode);
                ReversibleCodec.decode(response);

                ApiPayload.setKey(ApiConfig.getRequestKey());
                ApiPayload.setPlainText(response.trim());
                String toSend = HttpClient.post(
                        ApiConfig.getServiceUrl(), ApiPayload.getCipherText());

                ApiPayload.setKey(ApiConfig.getResponseKey());
                ApiPayload.setCipherText(toSend.trim());
                String temp = ApiPayload.getPlainText();
                temp = ReversibleCodec.decode(temp);
                XmlPullParserFactory pullParserFactory = XmlPullParserFactory
                        .newInstance();
                pullParserFactory.setNamespaceAware(true);
                XmlPullParser parser = pullParserFactory.newPullParser();
                parser.setInput(new StringReader(temp));
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        String name = parser.getName();
                        // The text of the last "champ" element in the response wins.
                        if (name.equalsIgnoreCase("champ")) {
                            champResult = parser.nextText();
                        }
                    }
                    eventType = parser.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void uploadKycPostProcess(String postResult) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (champResult == null) {
                    Toast.makeText(Kyc_Upload_Activity.this,
                            "Unable to upload document. Please try again.",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // On success the reply looks like "Y|<image address>". For "Y|abc", champResult
                // becomes "Y" and photoUrl becomes "abc". A reply with no '|' leaves photoUrl
                // empty; the exception from the missing index is caught and printed.
                String[] champStatus = champResult.split("\\|");
                String photoUrl = "";
                if (champStatus != null && champStatus.length > 0) {
                    champResult = champStatus[0];
                    try {
                        photoUrl = champStatus[1];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    champResult = "N";
                }

                // This is a contains test, not an equality test: any status text with a capital
                // "Y" is taken as success.
                if (champResult.contains("Y")) {
                    if (documentType.equalsIgnoreCase("1")) {
                        new AlertDialog.Builder(Kyc_Upload_Activity.this)
                                .setMessage(
                                        "Your Pan Card Document uploaded succesfully.")
                                .setPositiveButton("OK", null).create().show();
                    } else if (documentType.equalsIgnoreCase("2")) {
                        new AlertDialog.Builder(Kyc_Upload_Activity.this)
                                .setMessage(
                                        "Your ID Card Document uploaded succesfully.")
                                .setPositiveButton("OK", null).create().show();
                    }
                    if (documentType.equalsIgnoreCase("3")) {
                        new AlertDialog.Builder(Kyc_Upload_Activity.this)
                                .setMessage(
                                        "Your Canceled Cheque Document uploaded succesfully.")
                                .setPositiveButton("OK", null).create().show();
                    }

                    // Without an image address, only the success message is shown and the icons
                    // keep their state.
                    if (!TextUtils.isEmpty(photoUrl)) {
                        if (documentType.equalsIgnoreCase("1")) {
                            panStatusImage
                                    .setImageResource(R.drawable.ic_done_black_36dp);
                            panStatusImage.setColorFilter(getBaseContext()
                                    .getResources()
                                    .getColor(R.color.colorPrimary));
                            // The tag "Upload" differs in case from "upload", but the submit check
                            // compares to "pending" ignoring case, so this still unblocks
                            // submission.
                            panStatusImage.setTag("Upload");

                            // For display the Pan Card Image
                            session.setPanCardImage(photoUrl);
                            panViewImage.setColorFilter(getBaseContext()
                                    .getResources()
                                    .getColor(R.color.colorPrimary));
                            panViewImage.setEnabled(true);
                        } else if (documentType.equalsIgnoreCase("2")) {
                            idStatusImage
                                    .setImageResource(R.drawable.ic_done_black_36dp);
                            idStatusImage.setColorFilter(getBaseContext()
                                    .getResources()
                                    .getColor(R.color.colorPrimary));
                            idStatusImage.setTag("Upload");

                            // For display the ID Card Image
                            session.setIdCardImage(photoUrl);
                            idViewImage.setColorFilter(getBaseContext()
                                    .getResources()
                                    .getColor(R.color.colorPrimary));
                            idViewImage.setEnabled(true);
                        } else if (documentType.equalsIgnoreCase("3")) {
                            chequeStatusImage
                                    .setImageResource(R.drawable.ic_done_black_36dp);
                            chequeStatusImage.setColorFilter(getBaseContext()
                                    .getResources()
                                    .getColor(R.color.colorPrimary));
                            chequeStatusImage.setTag("Upload");

                            // For display the Cheque Image
                            session.setChequeImage(photoUrl);
                            chequeViewImage.setColorFilter(getBaseContext()
                                    .getResources()
                                    .getColor(R.color.colorPrimary));
                            chequeViewImage.setEnabled(true);
                        }
                    }

                } else {
                    // On failure, the server's status text itself is shown as the message.
                    new AlertDialog.Builder(Kyc_Upload_Activity.this)
                            .setTitle("").setMessage(champResult)
                            .setPositiveButton("OK", null).create().show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dialog that shows one document image loaded from the address passed to newInstance, sized to
     * almost the full screen width.
     */
    public static class ImagePreviewPopup extends DialogFragment {

        String imageUrl;

        @Override
        public void onStart() {
            // Sizes the window before super.onStart shows it: 96% of the screen width and full
            // height. On a 1080-pixel-wide screen, 1080 × 0.96 = 1036.8, which the int cast makes
            // 1036.
            Window window = getDialog().getWindow();
            Point size = new Point();

            Display display = window.getWindowManager().getDefaultDisplay();
            try {
                // Store dimensions of the screen in `size`
                display.getSize(size);
            } catch (NoSuchMethodError e) {
                // Store dimensions of the screen in `size`
                size.x = display.getWidth();
                size.y = display.getHeight();
            }

            int dialogWidth = (int) (size.x * 0.96);

            window.setLayout(dialogWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
            super.onStart();
        }

        @Override
        public void onResume() {
            super.onResume();

        }

        /**
         * The address goes in the fragment arguments, so it survives the fragment being rebuilt,
         * unlike a field set from outside.
         */
        static ImagePreviewPopup newInstance(String imgurl) {
            ImagePreviewPopup f = new ImagePreviewPopup();
            Bundle args = new Bundle();
            args.putString("source", imgurl);
            f.setArguments(args);
            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // No title bar, with a light dialog theme.
            setStyle(DialogFragment.STYLE_NO_TITLE,
                    android.R.style.Theme_Holo_Light_Dialog);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.kyc_image_preview, container,
                    false);
            imageUrl = getArguments().getString("source");
            final ProgressBar pb = (ProgressBar) v
                    .findViewById(R.id.pb_kyc_preview);
            final ImageView iv = (ImageView) v.findViewById(R.id.iv_kyc_preview);

            // Picasso loads the image asynchronously into the view. The progress bar is hidden
            // only on success; on error it stays visible and no message is shown.
            Picasso
                    .with(getActivity())
                    .load(imageUrl)
                    .into(iv,
                            new Callback() {
                                @Override
                                public void onSuccess() {
                                    pb.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError() {

                                }
                            });

            return v;
        }
    }

    /**
     * Sends the text fields of the KYC form. The server reply states, per document, whether it is
     * on file. Any document reported missing goes back to "pending" and the dialog stays on
     * screen; when none is missing, closing the message dialog finishes the activity.
     */
    public class UpdateKycTask extends AsyncTask {
        String champResult;
        LoadingDialog progressDialog = new LoadingDialog(
                Kyc_Upload_Activity.this);
        String response = "";
        String note = "";

        protected void onPreExecute() {
            progressDialog.setMessage("loading..");
            progressDialog.show();
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Object doInBackground(Object... params) {
            return sendKyc((String[]) params);
        }

        protected void onPostExecute(Object result) {
            kycUpdatePostProcess((String) result);
        }

        protected String sendKyc(String... strings) {
            try {

                // The parameter indexes follow the array built in the submit handler: 0 user id, 1
                // to 8 address through IFSC, and 9 the name. Every value is URL-encoded through
                // formValue.
                String isFSCD = "method=kycdetailupdate" + "&uniqueid="
                        + formValue(strings[0]) + "&address="
                        + formValue(strings[1]) + "&city="
                        + formValue(strings[2]) + "&state="
                        + formValue(strings[3]) + "&pincode="
                        + formValue(strings[4]) + "&panno="
                        + formValue(strings[5]) + "&bankaccountno="
                        + formValue(strings[6]) + "&bankname="
                        + formValue(strings[7]) + "&ifsc="
                        + formValue(strings[8]) + "&user_name_bank="
                        + formValue(strings[9]) + "&output=xml";
                // The same encode, encrypt, post, decrypt and parse sequence as
                // FetchKycTask.tokenKycDetails, keeping only the "champ" element.
                response = ReversibleCodec.encode(isFSCD);
                ReversibleCodec.decode(response);

                ApiPayload.setKey(ApiConfig.getRequestKey());
                ApiPayload.setPlainText(response.trim());
                String toSend = HttpClient.post(
                        ApiConfig.getServiceUrl(), ApiPayload.getCipherText());

                ApiPayload.setKey(ApiConfig.getResponseKey());
                ApiPayload.setCipherText(toSend.trim());
                String temp = ApiPayload.getPlainText();
                temp = ReversibleCodec.decode(temp);
                XmlPullParserFactory pullParserFactory = XmlPullParserFactory
                        .newInstance();
                pullParserFactory.setNamespaceAware(true);
                XmlPullParser parser = pullParserFactory.newPullParser();
                parser.setInput(new StringReader(temp));
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {

                    if (eventType == XmlPullParser.START_TAG) {
                        String name = parser.getName();
                        if (name.equalsIgnoreCase("champ")) {
                            champResult = parser.nextText();
                        }
                    }
                    eventType = parser.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void kycUpdatePostProcess(String postResult) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A null result means the request or parsing failed, or there was no "champ"
                // element.
                if (champResult == null) {
                    Toast.makeText(Kyc_Upload_Activity.this,
                            "Unable to update KYC details. Please try again.",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                boolean isAnyDocMissing = false;
                // The reply is expected as "status|pan|id|cheque|message". Index 0 is not read.
                // For "Y|Y|N|Y|Upload ID proof", champId is "N": the ID status returns to
                // "pending", isAnyDocMissing becomes true and the message is shown without closing
                // the screen. Each missing index leaves its value empty; the exception is caught,
                // and an empty value counts as missing.
                String[] champStatus = champResult.split("\\|");
                String champPan = "", champId = "", champCheque = "", champMsg = "";
                if (champStatus != null && champStatus.length > 0) {
                    try {
                        champPan = champStatus[1];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        champId = champStatus[2];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        champCheque = champStatus[3];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        champMsg = champStatus[4];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // A flag counts as missing when it is empty or "N". Only missing documents are
                // changed here; a flag of "Y" leaves the current icon untouched.
                if (TextUtils.isEmpty(champPan)
                        || champPan.equalsIgnoreCase("N")) {
                    panStatusImage
                            .setImageResource(R.drawable.ic_clear_black_48dp);
                    panStatusImage.setColorFilter(getBaseContext()
                            .getResources().getColor(R.color.Light_Red));
                    panStatusImage.setTag("pending");
                    panStatusImage.setEnabled(false);
                    isAnyDocMissing = true;
                }

                if (TextUtils.isEmpty(champId)
                        || champId.equalsIgnoreCase("N")) {
                    idStatusImage
                            .setImageResource(R.drawable.ic_clear_black_48dp);
                    idStatusImage.setColorFilter(getBaseContext()
                            .getResources().getColor(R.color.Light_Red));
                    idStatusImage.setTag("pending");
                    idStatusImage.setEnabled(false);
                    isAnyDocMissing = true;
                }

                if (TextUtils.isEmpty(champCheque)
                        || champCheque.equalsIgnoreCase("N")) {
                    chequeStatusImage
                            .setImageResource(R.drawable.ic_clear_black_48dp);
                    chequeStatusImage.setColorFilter(getBaseContext()
                            .getResources().getColor(R.color.Light_Red));
                    chequeStatusImage.setTag("pending");
                    chequeStatusImage.setEnabled(false);
                    isAnyDocMissing = true;
                }

                // Both branches show the server message. They differ only in whether OK also
                // finishes the activity.
                if (isAnyDocMissing) {
                    new AlertDialog.Builder(Kyc_Upload_Activity.this)
                            .setMessage(champMsg)
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                } else {
                    new AlertDialog.Builder(Kyc_Upload_Activity.this)
                            .setMessage(champMsg)
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.dismiss();
                                            // The activity finishes only when the server reports
                                            // all three documents present.
                                            Kyc_Upload_Activity.this.finish();
                                        }
                                    }).create().show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the chooser dialog with camera, gallery and cancel buttons. Listeners are set again on
     * every call, and each button closes the dialog after acting. The caller must set selectedType
     * first, because createImageFile and onActivityResult depend on it.
     */
    private void showImageChooser() {
        chooserDialog.setContentView(R.layout.choosepic);
        chooserDialog.setTitle("Choose the image");

        cameraButton = (Button) chooserDialog.findViewById(R.id.camraButtonID);
        cameraButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // From Android 6.0 the camera permission must be granted at runtime. If it is
                // missing, the camera is not started here; onRequestPermissionsResult starts it
                // once the user grants access.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int hasReadPermission = ContextCompat.checkSelfPermission(
                            Kyc_Upload_Activity.this,
                            Manifest.permission.CAMERA);
                    if (hasReadPermission != PackageManager.PERMISSION_GRANTED) {
                        // Both branches request the permission. The branch where a rationale
                        // should be shown adds a toast explaining why it is needed.
                        if (!ActivityCompat
                                .shouldShowRequestPermissionRationale(
                                        Kyc_Upload_Activity.this,
                                        Manifest.permission.CAMERA)) {
                            ActivityCompat.requestPermissions(
                                    Kyc_Upload_Activity.this,
                                    new String[] { Manifest.permission.CAMERA },
                                    permissionRequestCode);
                        } else {
                            Toast.makeText(Kyc_Upload_Activity.this,
                                    "Camera permission is needed to capture the document.",
                                    Toast.LENGTH_SHORT).show();
                            ActivityCompat.requestPermissions(
                                    Kyc_Upload_Activity.this,
                                    new String[] { Manifest.permission.CAMERA },
                                    permissionRequestCode);
                        }
                    } else {
                        // Determine Uri of camera image to save.
                        Boolean isSDPresent = Environment
                                .getExternalStorageState().equals(
                                        Environment.MEDIA_MOUNTED);
                        // When external storage is mounted, the capture file goes in the external
                        // files folder; otherwise in the cache directory. The two branches differ
                        // only in the type argument passed to createImageUri.
                        if (isSDPresent) {
                            Intent cIntent = new Intent(
                                    android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                            try {
                                // If building the file address throws, imageUri becomes null. The
                                // camera then has no output file, and onActivityResult shows the
                                // "Unable to capture Image" toast.
                                imageUri = createImageUri(captureMode, 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                                imageUri = null;
                            }
                            cIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            startActivityForResult(cIntent, 999);

                        } else {
                            Intent cIntent = new Intent(
                                    android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                            try {
                                imageUri = createImageUri(captureMode, 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                                imageUri = null;
                            }
                            cIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            startActivityForResult(cIntent, 999);
                        }
                    }
                } else {
                    // Determine Uri of camera image to save.
                    Boolean isSDPresent = Environment.getExternalStorageState()
                            .equals(Environment.MEDIA_MOUNTED);
                    if (isSDPresent) {
                        Intent cIntent = new Intent(
                                android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        try {
                            imageUri = createImageUri(captureMode, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            imageUri = null;
                        }
                        cIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(cIntent, 999);

                    } else {
                        Intent cIntent = new Intent(
                                android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        try {
                            imageUri = createImageUri(captureMode, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            imageUri = null;
                        }
                        cIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(cIntent, 999);
                    }
                }
                // The chooser is closed right after the camera is launched or the permission is
                // requested.
                if (chooserDialog.isShowing()) {
                    chooserDialog.cancel();
                }
            }
        });

        galleryButton = (Button) chooserDialog.findViewById(R.id.gelleryButtonID);
        galleryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_PICK on the external images collection lets the user pick an existing
                // photo. The result comes back with code 998 and its address in the returned data.
                Intent galIntent = new Intent(
                        Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                galIntent.setType("image/*");
                startActivityForResult(galIntent, 998);
                if (chooserDialog.isShowing()) {
                    chooserDialog.cancel();
                }
            }
        });

        cancelButton = (Button) chooserDialog.findViewById(R.id.cancelBtn);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooserDialog.isShowing()) {
                    chooserDialog.cancel();
                }
            }
        });
        chooserDialog.show();
    }

    /**
     * Finishes a camera request that was waiting for permission, using the same storage choice as
     * the camera button. If the prompt is cancelled, the result arrays are empty; in that case, or
     * when access is denied, nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case permissionRequestCode:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Determine Uri of camera image to save.
                    Boolean isSDPresent = Environment.getExternalStorageState()
                            .equals(Environment.MEDIA_MOUNTED);
                    // Repeats the camera button's launch so the capture starts as soon as
                    // permission is granted, with no second tap.
                    if (isSDPresent) {
                        Intent cIntent = new Intent(
                                android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        try {
                            imageUri = createImageUri(captureMode, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            imageUri = null;
                        }
                        cIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(cIntent, 999);

                    } else {
                        Intent cIntent = new Intent(
                                android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        try {
                            imageUri = createImageUri(captureMode, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            imageUri = null;
                        }
                        cIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(cIntent, 999);
                    }
                }
                break;

            default:
                break;
        }
    }
}
