/*
 * Drives a registration screen that collects name, password, email, birth date, country, mobile
 * number, city and state. It checks these locally, then sends email and mobile to a remote
 * check-user call, and on an id of "000" saves the entries in CashPrefs and opens ReferenceId.
 * Country choices come from a local table through CountryDao; when that table is empty and the
 * network is up, CountryLoadTask fetches them, fills the spinner and writes them back. Once
 * location permission is held, the first enabled provider delivers one location, which
 * applyLocation reverse-geocodes into the city and state fields. The countries list, countryAlias
 * and countryPrefix are shared by the spinner listener, the proceed button, submitForm and both
 * tasks, and submitForm refuses the form until countryAlias holds a chosen country.
 */
package com.dorletra.registration;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.ChampApplication;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.ApiConfig;
import unnamed.ApiPayload;
import unnamed.AppUtils;
import unnamed.CashPrefs;
import unnamed.ChampDatabaseHelper;
import unnamed.Country;
import unnamed.CountryDao;
import unnamed.HttpClient;
import unnamed.ImageUtils;
import unnamed.LoadingDialog;
import unnamed.NetworkChecker;
import unnamed.ReversibleCodec;

/**
 * Widgets are looked up once in onCreate; the country, location and server-reply fields are
 * written by listeners and tasks and read when the form is submitted.
 */
public class SignUp extends AppCompatActivity {

    /**
     * Request code for the RECEIVE_SMS prompt, matched in onRequestPermissionsResult; the location
     * prompt uses the separate literal 23.
     */
    private static final int MY_PERMISSIONS_REQUEST_SEND_RECEIVE_SMS = 91;

    Button proceedButton;
    CheckBox termsCheckBox;
    EditText nameInput, emailInput, passwordInput, mobileInput;
    TextView prefixView;
    ImageView photoView;
    /**
     * Never assigned in this class, so it stays 0 and picks the first entry of prefixList.
     */
    int selectedIndex;
    InputMethodManager inputManager;
    String countryPrefix;
    NetworkChecker networkChecker;
    CashPrefs userPrefs;
    /**
     * Starts as "N"; submitForm only goes on to the later checks while this holds a non-empty
     * value.
     */
    String termsStatus = "N";
    /**
     * Mode value handed to dbHelper.getDatabase for both the country reads and the country writes.
     */
    private final int defaultMode = 1;
    Spinner countrySpinner;
    ArrayAdapter<String> countryAdapter;
    /**
     * countryAlias is the chosen country's id, with "" meaning none chosen, and the proceed button
     * and submitForm both test it; serverMessage holds the desc text of the last check-user reply
     * or a fallback message.
     */
    String countryName, countryAlias = "", serverMessage = "";
    /**
     * Seeded with one empty string in onCreate so the first countryPrefix lookup has an entry at
     * index 0.
     */
    List<String> prefixList = new ArrayList<>();
    /**
     * Country rows in spinner order, offset by one because spinner position 0 is the "Select
     * Country" placeholder.
     */
    List<Country> countries;
    CountryDao countryDb;
    ChampDatabaseHelper dbHelper;
    /**
     * Request codes told apart in onActivityResult.
     */
    public static final int CODE_CAMERA = 999;
    public static final int CODE_GALLERY = 998;
    public static final int CODE_TERMS = 123;
    /**
     * onActivityResult reads this for CODE_CAMERA results instead of the returned intent.
     */
    private Uri cameraUri = null;
    String imagePath = "";
    private Dialog translucentDialog;

    /**
     * Last date picked in the dialog, with a zero-based month; the picker reopens on this date
     * when the field already has text.
     */
    int birthYear, birthMonth, birthDay;
    EditText dobInput;
    public EditText stateInput, cityInput;

    /**
     * Country code compared case-insensitively with "in" to choose the default country and to gate
     * the proceed button.
     */
    String deviceCountry = "";

    private int maxLength = 10;

    /**
     * Filled by applyLocation from the first geocoded address and saved after a successful server
     * check, with "N" stored for whichever one is empty.
     */
    String addressLine = "", postalCode = "";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated social menu show.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.fb_like_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each social item starts an intent built by AppUtils and consumes the event; any other
        // id, including the toolbar home item, goes to the superclass.
        int id = item.getItemId();
        switch (id) {
            case R.id.action_fb_like:
                // Get intent
                Intent fbintent = AppUtils.getFacebookPageIntent(getPackageManager(), "https://www.facebook.com/examplepage");
                startActivity(fbintent);
                break;
            case R.id.action_youtube_like:
                // Get intent
                Intent youTubeintent = AppUtils.getYoutubeIntent();
                startActivity(youTubeintent);
                break;
            case R.id.action_twitter_like:
                // Get intent
                Intent twitterIntent = AppUtils.getTwitterIntent();
                startActivity(twitterIntent);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is fixed and the soft keyboard starts hidden.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Both singletons must exist before loadCountries runs further down.
        countryDb = CountryDao.getInstance();
        dbHelper = ChampDatabaseHelper.getInstance(getApplicationContext());

        setContentView(R.layout.champ_signup_new);

        userPrefs = new CashPrefs(this);
        // Reports this screen's class name through the application's tracker.
        AppUtils.sendApiRequest(((ChampApplication) getApplication()).getTracker(), getClass().getName());
        networkChecker = new NetworkChecker(getApplicationContext());
        translucentDialog = new Dialog(this, android.R.style.Theme_Translucent);
        translucentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Obtain the toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle("Sign Up");
            // The toolbar arrow goes through onBackPressed, so it too returns to LogInUser.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
        // The locale country is read first but is replaced by the network ISO code on the next
        // lines, so every later "in" test uses the network value.
        deviceCountry = getResources().getConfiguration().locale.getCountry();
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String countryCodeValue = tm.getNetworkCountryIso();
        deviceCountry = countryCodeValue;
        // With this single entry, the prefixList.get(0) lookup below returns "".
        prefixList.add("");
        prefixView = (TextView) findViewById(R.id.cntryPrefix);
        // Default prefix text shown until a country is picked or a saved mobile number is
        // restored.
        prefixView.setText("91");
        // terms and cons
        TextView tc = (TextView) findViewById(R.id.tv_terms_and_cons);
        tc.setClickable(true);
        tc.setMovementMethod(LinkMovementMethod.getInstance());
        String text = "I Accept <a href='http://rewards.example/terms.html'> Terms & Conditions </a>";
        // Html.fromHtml turns the anchor into a link span, and the LinkMovementMethod set above
        // lets a tap open it.
        tc.setText(Html.fromHtml(text));
        termsCheckBox = (CheckBox) findViewById(R.id.check_signup_terms);
        // The listener does nothing; submitForm reads isChecked directly, and a CODE_TERMS result
        // sets the box.
        termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        // image
        photoView = (ImageView) findViewById(R.id.iv_uploadimage);
        stateInput = (EditText) findViewById(R.id.et_state);
        cityInput = (EditText) findViewById(R.id.et_city);
        nameInput = (EditText) findViewById(R.id.et_name);
        passwordInput = (EditText) findViewById(R.id.et_login_pwd);
        emailInput = (EditText) findViewById(R.id.et_mailId);
        dobInput = (EditText) findViewById(R.id.et_dob);
        // Opens a date picker on touch and returns false so the touch still reaches the EditText.
        dobInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {

                    AppUtils.hideKeyboard(SignUp.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Calendar myCalendar = Calendar.getInstance();
                // Earliest date the picker allows: 1 January 1888 at midnight, local time.
                myCalendar.set(1888, 0, 1, 0, 0, 0);

                // Only ACTION_DOWN opens a dialog, so one tap shows one picker rather than one per
                // touch event.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // An empty field opens the picker on today's date; otherwise it starts on the
                    // stored birthYear, birthMonth and birthDay.
                    if (TextUtils.isEmpty(dobInput.getText().toString())) {
                        // get date
                        Calendar cal = Calendar.getInstance();
                        int year = cal.get(Calendar.YEAR);
                        int month = cal.get(Calendar.MONTH);
                        int day = cal.get(Calendar.DAY_OF_MONTH);
                        DatePickerDialog dialog = new DatePickerDialog(SignUp.this, dateListener, year, month, day);
                        // setMinDate on the picker is only called above API level 10.
                        if (Build.VERSION.SDK_INT > 10) {
                            dialog.getDatePicker().setMinDate(myCalendar.getTimeInMillis());
                        }
                        dialog.show();
                    } else {
                        DatePickerDialog dialog = new DatePickerDialog(SignUp.this, dateListener, birthYear, birthMonth, birthDay);
                        if (Build.VERSION.SDK_INT > 10) {
                            dialog.getDatePicker().setMinDate(myCalendar.getTimeInMillis());
                        }
                        dialog.show();
                    }
                }
                return false;
            }
        });
        mobileInput = (EditText) findViewById(R.id.et_mobileno);
        // Because selectedIndex is 0 and prefixList holds one empty string, countryPrefix starts
        // as "" and the mobile field starts blank.
        countryPrefix = prefixList.get(this.selectedIndex);
        mobileInput.setText(countryPrefix.trim());
        mobileInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // get input manager
                inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                return false;
            }
        });
        countrySpinner = (Spinner) findViewById(R.id.spn_country);
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int i, long l) {
                // set country prefix
                if (i > 0) {
                    countryName = countries.get(i - 1).getAlias();
                    countryPrefix = countries.get(i - 1).getPrefix();
                    prefixView.setText(countryPrefix.trim());
                    countryAlias = countries.get(i - 1).getId();
                    userPrefs.setCountryPref(countryAlias);
                } else {
                    // Choosing the placeholder clears the alias, which submitForm treats as no
                    // country chosen; the shown prefix is left unchanged.
                    countryAlias = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        proceedButton = (Button) findViewById(R.id.btn_proceed);
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    AppUtils.hideKeyboard(SignUp.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // When the network country is "in", the form is only submitted with countryAlias
                // "98", the id that is set alongside the INDIA default; any other choice shows an
                // info dialog instead.
                if (deviceCountry.equalsIgnoreCase("in")) {
                    if (countryAlias.equalsIgnoreCase("98")) {
                        submitForm();
                    } else {
                        new AlertDialog.Builder(SignUp.this).setTitle("Info")
                                .setIcon(R.drawable.ic_fail)
                                .setMessage("We observe that your Country is India.Kindly select india as your country")
                                .setPositiveButton("OK", null).create().show();
                    }
                } else {
                    submitForm();
                }
            }
        });
        // load countries
        countries = loadCountries();
        if (countries != null && countries.size() > 0) {
            // build country spinner
            List<String> names = new ArrayList<String>();
            // The placeholder at position 0 keeps spinner positions one ahead of indexes into
            // countries.
            names.add("Select Country");
            for (int i = 0; i < countries.size(); i++) {
                names.add(countries.get(i).getName());
            }
            countryAdapter = new ArrayAdapter<String>(this.getApplicationContext(), R.layout.spinner_item, names);
            countryAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            countrySpinner.setAdapter(countryAdapter);
            // countryAlias is assigned here as well, so it holds "98" without waiting for the
            // spinner's selection callback.
            if (deviceCountry.equalsIgnoreCase("in")) {
                countrySpinner.setSelection(names.indexOf("INDIA"));
                countryAlias = "98";
            } else {
                countryAlias = "";
            }
        } else if (networkChecker.isConnected()) {
            // load from internet
            new CountryLoadTask().execute();
        } else {
            AppUtils.showNoConnectionDialog(SignUp.this);
        }
        //Loading data into fields
        if (!TextUtils.isEmpty(userPrefs.getUserFullName())) {
            nameInput.setText(userPrefs.getUserFullName());
        }
        if (!TextUtils.isEmpty(userPrefs.getUserTransPass())) {
            passwordInput.setText(userPrefs.getUserTransPass());
        }
        if (!TextUtils.isEmpty(userPrefs.getUserDob())) {
            dobInput.setText(userPrefs.getUserDob());
        }
        if (!TextUtils.isEmpty(userPrefs.getUserEmail())) {
            emailInput.setText(userPrefs.getUserEmail());
        }
        if (!TextUtils.isEmpty(userPrefs.getUserMobile())) {

            // The stored mobile number begins with its country prefix. The prefix of the country
            // whose id matches the stored country id, or "91" by default, is shown separately and
            // cut off the front: with prefix "44" and stored "441234567890", the field gets
            // "1234567890".
            String savedPrefix = "91";
            for (Country country : loadCountries()) if (country.getId().equals(userPrefs.getUserCountryId())) savedPrefix = country.getPrefix().trim();
            prefixView.setText(savedPrefix);
            mobileInput.setText(userPrefs.getUserMobile().substring(savedPrefix.length()));
        }


        // From API 23, RECEIVE_SMS is a runtime permission and is requested here when not already
        // held.
        if (Build.VERSION.SDK_INT >= 23) {
            int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.RECEIVE_SMS);
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.RECEIVE_SMS},
                        MY_PERMISSIONS_REQUEST_SEND_RECEIVE_SMS);
            }
        }

        // Acquire a reference to the system Location Manager
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and later, location updates start only from the grant handled under code
            // 23 in onRequestPermissionsResult; both branches make the same request.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {

                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            23);

                } else {

                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            23);
                }
            }

        } else {
            // Below API 23 permissions are granted at install, so location updates are started
            // directly.
            locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

            locationManager.getAllProviders();

            boolean gps_enabled = false;
            // Each provider check has its own try, so a failing check counts as disabled without
            // skipping the others.
            try {
                gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
            }

            boolean network_enabled = false;
            try {
                network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
            }

            // Only the first enabled provider, in GPS, network, passive order, is registered
            // below, with zero minimum time and distance.
            boolean passive_enabled = false;
            try {
                passive_enabled = locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);
            } catch (Exception ex) {
            }

            // Define a listener that responds to location updates
            locationListener = new LocationListener() {
                // applyLocation writes to the city and state fields, so it is posted to the UI
                // thread; the listener then unregisters, so only the first location is used.
                public void onLocationChanged(final Location location) {
                    // Called when a new location is found.
                    SignUp.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            applyLocation(location);
                        }
                    });

                    locationManager.removeUpdates(locationListener);
                }

                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                public void onProviderEnabled(String provider) {
                }

                public void onProviderDisabled(String provider) {
                }
            };
            // Register the listener with the Location Manager to receive location updates
            if (gps_enabled)
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
            else if (network_enabled)
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
            else if (passive_enabled)
                locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, locationListener);

        }
    }

    /**
     * Reverse-geocodes one location and fills city and state from the first address; addressLine
     * and postalCode are kept for saving after the server check. A null or empty result from
     * geocode changes nothing.
     */
    private void applyLocation(Location location) {
        List<Address> addresses = geocode(location.getLatitude(), location.getLongitude());
        if (addresses != null && addresses.size() > 0) {
            addressLine = addresses.get(0).getAddressLine(0);
            // city
            String city = addresses.get(0).getLocality();
            // state
            String state = addresses.get(0).getAdminArea();
            // country
            String country = addresses.get(0).getCountryName();
            // postal code
            postalCode = addresses.get(0).getPostalCode();
            // knownname
            String knownName = addresses.get(0).getFeatureName();
            cityInput.setText(city);
            stateInput.setText(state);
        }
    }

    /**
     * Stores the picked date and writes it as year-month-day with a zero-padded month and day; the
     * picker's month is zero-based, hence the +1. For example, year 1995, month 2 and day 7 give
     * "1995-03-07".
     */
    private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker arg0, int year, int month, int day) {
            birthYear = year;
            birthMonth = month;
            birthDay = day;
            try {
                String Dob = "", mnth = "", dte = "";
                mnth = (birthMonth + 1) < 10 ? "0" + (birthMonth + 1) : String.valueOf(birthMonth + 1);
                dte = birthDay < 10 ? "0" + birthDay : String.valueOf(birthDay).toString();
                Dob = birthYear + "-"
                        + mnth + "-" + dte;
                dobInput.setText(Dob.trim());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode, Intent data) {
        // The camera branch takes the path from cameraUri, while the gallery branch uses the
        // returned Uri and does nothing when data is null.
        if (requestCode == CODE_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                // got photo
                imagePath = ImageUtils.getPathFromUri(SignUp.this, cameraUri);
            }
        } else if (requestCode == CODE_GALLERY) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    imagePath = ImageUtils.getPathFromUri(SignUp.this, data.getData());
                }
            }
        } else if (requestCode == CODE_TERMS) {
            // The terms screen's result decides the box: RESULT_OK ticks it, and any other result,
            // including a cancel, unticks it.
            if (resultCode == Activity.RESULT_OK) {
                termsCheckBox.setChecked(true);
            } else {
                termsCheckBox.setChecked(false);
            }
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with a dialog; failures on
     * name, password, email or birth date also clear that field and focus it. CheckUserTask starts
     * only after every check passes and the network is up.
     */
    protected void submitForm() {
        // get user input
        String nameVal, passVal, emailVal, dobVal, mobileVal, cityVal, stateVal;
        nameVal = nameInput.getText().toString().trim();
        passVal = passwordInput.getText().toString().trim();
        emailVal = emailInput.getText().toString().trim().replace(" ", "");
        dobVal = dobInput.getText().toString().trim();
        mobileVal = mobileInput.getText().toString().trim();
        cityVal = cityInput.getText().toString();
        stateVal = stateInput.getText().toString();
        // Name needs at least 4 characters after trimming: "Anna" passes, "Ann" fails.
        if (nameVal != null && nameVal.length() > 3) {
            if (passVal != null && passVal.length() >= 4) {
                // Spaces were removed from emailVal above, so the pattern match decides here.
                if (!Patterns.EMAIL_ADDRESS.matcher(emailVal).matches() || emailVal.contains(" ")) {
                    new AlertDialog.Builder(this).setTitle("RewardHub").setMessage("Please enter a valid email address.").setPositiveButton("OK", null).create().show();
                    emailInput.getText().clear();
                    emailInput.requestFocus();

                } else if (dobVal != null && dobVal.length() > 5) {
                    if (termsStatus != null && termsStatus != "") {
                        if (!termsCheckBox.isChecked()) {
                            new AlertDialog.Builder(SignUp.this)
                                    .setTitle("RewardHub")
                                    .setMessage("Kindly accept Terms and Conditions.")
                                    .setPositiveButton("OK", null).create()
                                    .show();
                        } else if (TextUtils.isEmpty(countryAlias)) {
                            new AlertDialog.Builder(SignUp.this)
                                    .setTitle("RewardHub")
                                    .setMessage("Kindly select Country.")
                                    .setPositiveButton("OK", null).create()
                                    .show();
                        } else if (TextUtils.isEmpty(cityVal)) {
                            new AlertDialog.Builder(SignUp.this)
                                    .setTitle("RewardHub")
                                    .setMessage("Kindly enter city.")
                                    .setPositiveButton("OK", null).create()
                                    .show();
                        } else if (TextUtils.isEmpty(stateVal)) {
                            new AlertDialog.Builder(SignUp.this)
                                    .setTitle("RewardHub")
                                    .setMessage("Kindly enter state.")
                                    .setPositiveButton("OK", null).create()
                                    .show();
                        } else {
                            // With country id "98" the number must be exactly 10 characters, since
                            // the two bounds meet; for any other country, any non-empty text
                            // passes. Under "98", "9876543210" passes and "98765" fails.
                            boolean correctMobileNumber = false;

                            if (countryAlias.equalsIgnoreCase("98")) {
                                if (mobileVal != null && mobileVal.length() >= 10 && mobileVal.length() <= 10) {
                                    correctMobileNumber = true;
                                }
                            } else if (!TextUtils.isEmpty(mobileVal)) {
                                correctMobileNumber = true;
                            }
                            if (correctMobileNumber) {
                                // do action
                                if (networkChecker.isConnected()) {
                                    // Email and mobile are read again from the fields and trimmed;
                                    // the mobile text carries no country prefix.
                                    new CheckUserTask().execute(emailInput.getText().toString().trim(), mobileInput.getText().toString().trim());
                                } else {
                                    AppUtils.showNoConnectionDialog(SignUp.this);
                                }
                            } else {
                                new AlertDialog.Builder(SignUp.this)
                                        .setTitle("RewardHub")
                                        .setMessage("Enter valid phone number. ")
                                        .setPositiveButton("OK", null).create()
                                        .show();
                                mobileInput.setText("");
                                mobileInput.requestFocus();
                            }
                        }
                    } else {
                        termsStatus = "N";
                    }
                } else {
                    new AlertDialog.Builder(SignUp.this)
                            .setTitle("RewardHub")
                            .setMessage("Enter valid Date of Birth")
                            .setPositiveButton("OK", null).create()
                            .show();
                    dobInput.getText().clear();
                    dobInput.requestFocus();
                }
            } else {
                new AlertDialog.Builder(SignUp.this)
                        .setTitle("RewardHub")
                        .setMessage("Password length must be greater then or equal to 4")
                        .setPositiveButton("OK", null).create()
                        .show();
                passwordInput.getText().clear();
                passwordInput.requestFocus();
            }

        } else {
            new AlertDialog.Builder(SignUp.this)
                    .setTitle("RewardHub")
                    .setMessage("Name should have 3 or more alphabets.")
                    .setPositiveButton("OK", null).create()
                    .show();
            nameInput.getText().clear();
            nameInput.requestFocus();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens LogInUser and finishes this screen.
        Intent main = new Intent(this, LogInUser.class);
        startActivity(main);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Reports through fields rather than its return value: checkUser fills serverId and
     * serverMessage on the worker thread, and onCheckResult reads them on the UI thread after the
     * loading dialog closes.
     */
    public class CheckUserTask extends AsyncTask<String, Integer, String> {

        String serverId;
        LoadingDialog loadingDialog = new LoadingDialog(SignUp.this);
        String mobileNumber = "";
        String emailAddress = "";

        @Override
        protected String doInBackground(String... params) {
            return checkUser(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onCheckResult(result);
        }

        protected String checkUser(String... params) {
            try {
                emailAddress = params[0];
                mobileNumber = params[1];
                // The query is built as plain key=value pairs from the raw email and mobile, then
                // passed through ReversibleCodec.encode before it becomes the request.
                String input = "method=checkuser&email=" + params[0] + "&mobile=" + params[1];
                input = ReversibleCodec.encode(input);
                // ApiPayload is driven through static calls in a set order: the request action and
                // request come before buildRequest, and the response action and response come
                // before getResult is decoded.
                ApiPayload.setAction(ApiConfig.checkUserRequestAction());
                ApiPayload.setRequest(input.trim());
                String response = HttpClient.post(ApiConfig.checkUserUrl(), ApiPayload.buildRequest());
                ApiPayload.setAction(ApiConfig.checkUserResponseAction());
                ApiPayload.setResponse(response.trim());
                String decodedResponse = ReversibleCodec.decode(ApiPayload.getResult());
                // The decoded reply is read as XML: the text of an id element goes to serverId and
                // that of a desc element to serverMessage, and a repeated element overwrites the
                // earlier value.
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(decodedResponse));
                int eventType = xpp.getEventType();
                String parTag = "";
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        parTag = xpp.getName();
                        if (parTag.equalsIgnoreCase("id")) {
                            serverId = xpp.nextText();
                        } else if (parTag.equalsIgnoreCase("desc")) {
                            serverMessage = xpp.nextText();
                        }
                    }
                    eventType = xpp.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
                serverId = null;
                serverMessage = "Unable to verify your details. Please try again.";
            }
            // Always returns null; onCheckResult decides from serverId instead.
            return null;
        }

        protected void onCheckResult(String result) {
            try {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Only id "000" proceeds, and the desc text from that reply is saved through
                // setUserParent.
                if ("000".equals(serverId)) {
                    // move to reference activity
                    Intent refer = new Intent(SignUp.this, ReferenceId.class);
                    refer.putExtra("from", "signup");

                    userPrefs.setUserParent(serverMessage);
                    userPrefs.setUserFullName(nameInput.getText().toString().trim());
                    // set cash password
                    userPrefs.setUserTransPass(passwordInput.getText().toString().trim());
                    userPrefs.setUserEmail(emailInput.getText().toString().trim());
                    userPrefs.setUserDob(dobInput.getText().toString().trim());
                    // The mobile is stored with its prefix in front, so "91" and "9876543210"
                    // become "919876543210"; onCreate removes the prefix again when restoring.
                    userPrefs.setUserMobile(countryPrefix + mobileInput.getText().toString().trim());
                    // set location data
                    userPrefs.setUserCity(cityInput.getText().toString());
                    userPrefs.setUserState(stateInput.getText().toString());
                    userPrefs.setUserCountryId(countryAlias);
                    // A missing address or pincode is saved as "N".
                    if (TextUtils.isEmpty(addressLine)) {
                        userPrefs.setUserAddress("N");
                    } else {
                        userPrefs.setUserAddress(addressLine);
                    }
                    if (TextUtils.isEmpty(postalCode)) {
                        userPrefs.setUserPincode("N");
                    } else {
                        userPrefs.setUserPincode(postalCode);
                    }

                    // Marks the referral step in prefs before opening ReferenceId; this screen
                    // stays open beneath it.
                    userPrefs.setOnReferPage(true);
                    startActivity(refer);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    new AlertDialog.Builder(SignUp.this)
                            .setTitle("RewardHub")
                            .setMessage(serverMessage)
                            .setPositiveButton("OK", null).create()
                            .show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            loadingDialog.setMessage("loading..");
            loadingDialog.show();
            loadingDialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Handles the SMS request and the location request under code 23; any other code, such as
        // 99, passes through with no action.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_SEND_RECEIVE_SMS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // After RECEIVE_SMS is granted, READ_SMS is checked, and when it is absent one
                    // more request goes out under code 99.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.READ_SMS)
                            != PackageManager.PERMISSION_GRANTED) {

                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.RECEIVE_SMS},
                                99);
                    }

                }
                return;
            }

            // On a location grant, this path does what onCreate does below API 23: it registers a
            // one-shot listener with the first enabled provider among GPS, network and passive.
            case 23: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

                    locationManager.getAllProviders();

                    boolean gps_enabled = false;
                    try {
                        gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    } catch (Exception ex) {
                    }

                    boolean network_enabled = false;
                    try {
                        network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    } catch (Exception ex) {
                    }

                    boolean passive_enabled = false;
                    try {
                        passive_enabled = locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);
                    } catch (Exception ex) {
                    }

                    // Define a listener that responds to location updates
                    locationListener = new LocationListener() {
                        // Posts applyLocation to the UI thread and unregisters after the first
                        // location.
                        public void onLocationChanged(final Location location) {
                            // Called when a new location is found.
                            SignUp.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    applyLocation(location);
                                }
                            });

                            locationManager.removeUpdates(locationListener);
                        }

                        public void onStatusChanged(String provider, int status, Bundle extras) {
                        }

                        public void onProviderEnabled(String provider) {
                        }

                        public void onProviderDisabled(String provider) {
                        }
                    };
                    // Register the listener with the Location Manager to receive location updates
                    if (gps_enabled)
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
                    else if (network_enabled)
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
                    else if (passive_enabled)
                        locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, locationListener);

                }
            }
        }

    }

    /**
     * Set only when location updates are started; otherwise both stay null, which onDestroy
     * checks.
     */
    LocationManager locationManager;
    LocationListener locationListener;

    @Override
    protected void onDestroy() {
        // Removes a listener that is still waiting for its first location, so updates stop with
        // the activity.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    /**
     * Fetches the country list on a worker thread into the shared countries field, then on the UI
     * thread rebuilds the spinner, saves the rows locally and picks the default country.
     */
    public class CountryLoadTask extends AsyncTask<String, Integer, String> {

        LoadingDialog loadingDialog = new LoadingDialog(SignUp.this);

        @Override
        protected String doInBackground(String... params) {
            return fetchCountries(params);
        }

        @Override
        protected void onPostExecute(String result) {
            populateCountries(result);
        }

        protected String fetchCountries(String... params) {
            try {
                // countries is replaced before the request, so a failed fetch leaves an empty list
                // rather than the earlier rows.
                countries = new ArrayList<Country>();
                String input = "method=getcountry&output=json";
                input = ReversibleCodec.encode(input);
                ApiPayload.setAction(ApiConfig.countryRequestAction());
                ApiPayload.setRequest(input.trim());
                String response = HttpClient.post(ApiConfig.countryUrl(), ApiPayload.buildRequest());
                ApiPayload.setAction(ApiConfig.countryResponseAction());
                ApiPayload.setResponse(response.trim());
                String decodedResponse = ReversibleCodec.decode(ApiPayload.getResult());
                // Expected shape: champ.root.getcountry is an array of objects with Id, Prefix,
                // countryname and alias; org.json's getters throw when a key is missing, which
                // lands in the catch.
                if (decodedResponse != null) {
                    JSONObject responseObject = new JSONObject(decodedResponse);
                    if (responseObject != null) {
                        JSONObject champObject = responseObject.getJSONObject("champ");
                        if (champObject != null) {
                            JSONObject rootObject = champObject.getJSONObject("root");
                            if (rootObject != null) {
                                JSONArray countryArray = rootObject.getJSONArray("getcountry");
                                if (countryArray != null) {
                                    if (countryArray.length() > 0) {
                                        for (int i = 0; i < countryArray.length(); i++) {
                                            JSONObject countryObject = countryArray.getJSONObject(i);
                                            String id, prefix, name, alias;
                                            id = countryObject.getString("Id");
                                            prefix = countryObject.getString("Prefix");
                                            name = countryObject.getString("countryname");
                                            alias = countryObject.getString("alias");
                                            // Country takes id, prefix, name and alias in that
                                            // order.
                                            countries.add(new Country(id, prefix, name, alias));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On any error the partial list is cleared and "error" is returned; null means
                // success.
                countries.clear();
                return "error";
            }
            return null;
        }

        protected void populateCountries(String result) {
            try {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // A non-null result shows the failure dialog, but the spinner is still rebuilt,
                // holding only the placeholder when the list is empty.
                if (result != null) {
                    new AlertDialog.Builder(SignUp.this)
                            .setTitle("RewardHub")
                            .setMessage("Unable to load countries. Please try again.")
                            .setPositiveButton("OK", null).create()
                            .show();
                }
                // build spinner
                List<String> display = new ArrayList<String>();
                display.add("Select Country");
                for (int i = 0; i < countries.size(); i++) {
                    display.add(countries.get(i).getName());
                }
                // Fetched rows are written to the local table so a later onCreate can load them
                // without the network.
                saveCountries(countries);
                countryAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, display);
                countryAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                countrySpinner.setAdapter(countryAdapter);
                // Same default as in onCreate: INDIA is selected and the alias set to "98" when
                // the network country is "in".
                if (deviceCountry.equalsIgnoreCase("in")) {
                    countrySpinner.setSelection(display.indexOf("INDIA"));
                    countryAlias = "98";
                } else {
                    countryAlias = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            loadingDialog.setMessage("loading..");
            loadingDialog.show();
            loadingDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Inserts each country one at a time through CountryDao; what happens to a duplicate row is
     * decided by insertCountry.
     */
    private void saveCountries(List<Country> countries) {
        for (Country country : countries) {
            countryDb.insertCountry(country, dbHelper.getDatabase(defaultMode));
        }
    }

    /**
     * onCreate treats a null or empty result as no local data and falls back to the network.
     */
    private List<Country> loadCountries() {
        List<Country> countries = new ArrayList<Country>();
        countries = countryDb.getAllCountries(dbHelper.getDatabase(defaultMode));
        return countries;
    }

    /**
     * Asks the Geocoder for at most one address; any exception is swallowed and null is returned,
     * which applyLocation treats as no result.
     */
    private List<Address> geocode(Double latitude, Double longitude) {
        List<Address> addresses = null;
        Geocoder gcd = new Geocoder(this, Locale.getDefault());
        try {
            addresses = gcd.getFromLocation(latitude, longitude, 1);

        } catch (Exception ee) {

        }
        return addresses;
    }
}
