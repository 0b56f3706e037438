/*
 * Robolectric tests of e-mail sign-up and its refusals, run against a reset stub Store. Every run
 * starts at SplashScreen, which stores the device id. The test moves between activities itself:
 * next takes the app's next started intent, and open builds that activity. The sponsor created in
 * setUp is the referrer that every flow confirms, and confirmReferrer expects its name in the
 * dialog. A sign-up code is read from the sponsor's fields and delivered as a real SMS broadcast
 * rather than typed.
 */
package com.dorletra.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.internal.telephony.GsmAlphabet;
import com.cash.champ.R;
import com.dorletra.TestSupport;
import com.dorletra.appchallenge.AcceptChallenge;
import com.dorletra.slidemenu.DashBoard;
import com.dorletra.slideview.InstallSlideView;
import com.dorletra.ui.SplashScreen;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.Store;
import unnamed.CashPrefs;
import unnamed.ChampDatabaseHelper;
import unnamed.CountryDao;

/** E-mail sign-up from LogInUser through SignUp, ReferenceId and OTPVerification, and its refusals. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shares the app's preferences, so it sees the user id, IMEI and resume flags that the screens
     * write.
     */
    private final CashPrefs prefs = new CashPrefs(app);
    private Store.Account sponsor;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshBackend();
        sponsor = sponsor();
    }

    /** The referrer whose refer id the sign-ups give (the one confirmReferrer expects). */
    static Store.Account sponsor() {
        Store.Account sponsor = Store.create();
        sponsor.name = "Asha Rao";
        sponsor.email = "asha@example.com";
        // Stored with the 91 country prefix, so typing 9800000001 for India collides with it in
        // takenEmailOrMobileIsRefused.
        sponsor.mobile = "919800000001";
        return sponsor;
    }

    /** The next screen of the app any activity started (permission requests skipped), once one has been started. */
    static Intent next(Application app) throws InterruptedException {
        // A one-element array lets the lambda hand out the intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] found = new Intent[1];
        TestSupport.waitFor(() -> (found[0] = nextScreen(app)) != null);
        return found[0];
    }

    /** The next started screen of the app, or null. */
    static Intent nextScreen(Application app) {
        // Each call consumes intents as it reads them; intents with no component or from another
        // package are dropped for good.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getPackageName().equals(app.getPackageName())) {
                return i;
            }
        }
        return null;
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // If this fails, the message names the screen the app actually started instead of the one
        // the test expected.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String latestMessage() throws InterruptedException {
        // Progress dialogs are skipped, so a loading spinner is not mistaken for the message.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = String.valueOf(shadowOf(dialog).getMessage());
        // Dismissing makes isShowing false, so the next call waits for a new dialog instead of
        // returning this one again.
        dialog.dismiss();
        return message;
    }

    /** Delivers an incoming SMS (a GSM deliver PDU from an alphanumeric sender) as the system broadcasts it. */
    private void deliverSms(String sender, String text) throws Exception {
        // The packed arrays begin with a septet-count byte, which the body keeps and the address
        // drops.
        byte[] from = GsmAlphabet.stringToGsm7BitPacked(sender);
        byte[] body = GsmAlphabet.stringToGsm7BitPacked(text);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service centre
        pdu.write(0x04); // SMS-DELIVER
        // For an 8-character sender, 8 × 7 = 56 bits, and (56 + 3) / 4 = 14 semi-octets with
        // integer division.
        pdu.write((sender.length() * 7 + 3) / 4); // address length in semi-octets
        pdu.write(0xD0); // alphanumeric address
        // Skips the septet-count byte, since the address length was already written in
        // semi-octets.
        pdu.write(from, 1, from.length - 1);
        pdu.write(0x00); // protocol id
        pdu.write(0x00); // GSM 7-bit
        pdu.write(new byte[]{0x62, 0x21, 0x61, 0x12, 0x00, 0x00, 0x00}, 0, 7); // time stamp
        pdu.write(body, 0, body.length); // length in septets, then the packed text
        // The PDU is sent as the SMS_RECEIVED broadcast with format 3gpp, so the test never types
        // the code; the SMS alone moves the flow on.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp"));
    }

    /** SplashScreen (stores the device id) → LogInUser → SignUp with its country list loaded. */
    private SignUp openForm() throws InterruptedException {
        Robolectric.buildActivity(SplashScreen.class).setup();
        LogInUser login = open(LogInUser.class, next(app));
        login.findViewById(R.id.btn_signup_email).performClick();
        SignUp form = open(SignUp.class, next(app));
        // More than one country must be listed before fill can select a country by name.
        TestSupport.waitFor(() -> form.countrySpinner.getCount() > 1);
        return form;
    }

    private void fill(SignUp form, String country, String name, String email, String mobile) throws InterruptedException {
        Spinner spinner = form.findViewById(R.id.spn_country);
        spinner.setSelection(form.countryAdapter.getPosition(country));
        // Selecting a country fills countryAlias; waiting for it keeps later steps from running
        // before the country is set up.
        TestSupport.waitFor(() -> !form.countryAlias.isEmpty());
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_login_pwd)).setText("4321");
        ((EditText) form.findViewById(R.id.et_mailId)).setText(email);
        ((EditText) form.findViewById(R.id.et_dob)).setText("1990-05-17");
        ((EditText) form.findViewById(R.id.et_mobileno)).setText(mobile);
        ((EditText) form.findViewById(R.id.et_state)).setText("Kerala");
        ((EditText) form.findViewById(R.id.et_city)).setText("Kochi");
        ((CheckBox) form.findViewById(R.id.check_signup_terms)).setChecked(true);
    }

    /** Types the refer id on ReferenceId and confirms the referrer the backend names. */
    static void confirmReferrer(Application app, ReferenceId refer, String referId) throws InterruptedException {
        ((EditText) refer.findViewById(R.id.et_referId)).setText(referId);
        // After submit, a dialog with the verify button appears once the refer id resolves to an
        // account.
        refer.findViewById(R.id.btn_submit).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_verify_referid) != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The name is compared literally, so only the sponsor built by sponsor() passes this
        // check.
        assertEquals("Name: Asha Rao", ((TextView) confirm.findViewById(R.id.tv_name_referid)).getText().toString());
        confirm.findViewById(R.id.btn_verify_referid).performClick();
    }

    @Test
    public void emailSignUpWithOtpRegistersIndianUser() throws Exception {
        SignUp form = openForm();
        fill(form, "INDIA", "Ravi Kumar", "ravi@example.com", "9876543210");
        form.findViewById(R.id.btn_proceed).performClick();

        ReferenceId refer = open(ReferenceId.class, next(app));
        // The sponsor's user id is given here instead of its refer id, and the referrer is still
        // found.
        confirmReferrer(app, refer, sponsor.userId);

        open(OTPVerification.class, next(app));
        // The code is stored in the sponsor's fields under signupcode: followed by the full
        // prefixed number.
        String code = sponsor.fields.get("signupcode:919876543210");
        deliverSms("ChampOTP", "Your sign-up code is: " + code + ". Do not share it.");

        open(AcceptChallenge.class, next(app)).findViewById(R.id.btn_accept_challenge).performClick();
        assertEquals(InstallSlideView.class.getName(), next(app).getComponent().getClassName());
        Store.Account user = Store.byEmail("ravi@example.com");

        // A restart during the challenge is back in its host, whose Shopping tab's Dashboard keeps the member in.
        Robolectric.buildActivity(SplashScreen.class).setup();
        // With the challenge accepted, the restart goes straight to InstallSlideView.
        InstallSlideView challenge = open(InstallSlideView.class, next(app));
        ((TabLayout) challenge.findViewById(R.id.tabs)).getTabAt(1).select();
        // Idling the main looper lets the tab switch attach its fragment before the click.
        shadowOf(Looper.getMainLooper()).idle();
        challenge.findViewById(R.id.earn_dashboard_click).performClick();
        TestSupport.settle();
        assertTrue(challenge.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof DashBoard);
        // The Dashboard replaces the frame's fragment within the same activity, and no other
        // screen is started.
        assertNull(nextScreen(app));
        assertEquals(user.userId, prefs.getUserId());
        assertEquals(sponsor.userId, user.sponsorId);
        assertEquals("919876543210", user.mobile);
        assertEquals("4321", user.transPassword);
        assertEquals("4321", user.password);
        // The stored device id is the IMEI that SplashScreen saved in prefs.
        assertEquals(prefs.getImei(), user.deviceId);
        assertEquals(8, CountryDao.getInstance().getAllCountries(ChampDatabaseHelper.getInstance(app).getDatabase(1)).size());
    }

    @Test
    public void noCodeCountryRegistersFromReferenceId() throws Exception {
        SignUp form = openForm();
        // For this country, ReferenceId leads straight to SplashScreen, with no OTP step.
        fill(form, "UNITED KINGDOM", "Emma Stone", "emma@example.com", "7700900123");
        form.findViewById(R.id.btn_proceed).performClick();

        confirmReferrer(app, open(ReferenceId.class, next(app)), sponsor.referId);

        open(SplashScreen.class, next(app));
        Store.Account user = Store.byEmail("emma@example.com");
        // The prefix 44 is put before the typed number, and the stored country id is 224.
        assertEquals("447700900123", user.mobile);
        assertEquals("224", user.countryId);
        assertEquals("4321", user.password);
        assertEquals(user.userId, prefs.getUserId());
    }

    @Test
    public void deviceWithAnAccountIsRefused() throws Exception {
        SignUp form = openForm();
        // The sponsor is moved onto this device only after the form opens, so the refusal comes
        // once the referrer is confirmed.
        sponsor.deviceId = prefs.getImei();
        fill(form, "UNITED KINGDOM", "Emma Stone", "emma@example.com", "7700900123");
        form.findViewById(R.id.btn_proceed).performClick();
        confirmReferrer(app, open(ReferenceId.class, next(app)), sponsor.referId);

        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This device is already registered with Refer Id " + sponsor.referId, shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the alert restarts at SplashScreen, and no account is created for the new
        // e-mail.
        assertEquals(SplashScreen.class.getName(), next(app).getComponent().getClassName());
        assertNull(Store.byEmail("emma@example.com"));
    }

    @Test
    public void formRefusesShortNameBadEmailAndWrongMobileLength() throws Exception {
        SignUp form = openForm();
        fill(form, "INDIA", "Ra", "ra@example.com", "9876543210");
        form.findViewById(R.id.btn_proceed).performClick();
        // Two letters fall below the three-letter rule. fill is reused on the same form, and
        // latestMessage dismisses each alert before the next try.
        assertEquals("Name should have 3 or more alphabets.", latestMessage());

        fill(form, "INDIA", "Ravi Kumar", "ravi@example", "9876543210");
        form.findViewById(R.id.btn_proceed).performClick();
        // The domain here has no dot, and the address is refused.
        assertEquals("Please enter a valid email address.", latestMessage());

        fill(form, "INDIA", "Ravi Kumar", "ravi@example.com", "98765432");
        form.findViewById(R.id.btn_proceed).performClick();
        // Eight digits is the wrong length for India, which takes ten digits in the passing tests.
        assertEquals("Enter valid phone number. ", latestMessage());
        // None of the three attempts started a screen.
        assertNull(nextScreen(app));
    }

    @Test
    public void indianNetworkRefusesAnotherCountry() throws Exception {
        // The shadow TelephonyManager reports an Indian network, so picking another country is
        // refused.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("in");
        SignUp form = openForm();
        fill(form, "NEPAL", "Ravi Kumar", "ravi@example.com", "9876543210");
        form.findViewById(R.id.btn_proceed).performClick();
        assertEquals("We observe that your Country is India.Kindly select india as your country", latestMessage());
    }

    @Test
    public void takenEmailOrMobileIsRefused() throws Exception {
        SignUp form = openForm();
        // An upper-case form of the sponsor's e-mail is refused, so the check ignores case.
        fill(form, "INDIA", "Ravi Kumar", "ASHA@example.com", "9876543210");
        form.findViewById(R.id.btn_proceed).performClick();
        assertEquals("This email id is already registered", latestMessage());

        // With the 91 prefix, this number equals the sponsor's stored mobile.
        fill(form, "INDIA", "Ravi Kumar", "ravi@example.com", "9800000001");
        form.findViewById(R.id.btn_proceed).performClick();
        assertEquals("This mobile number is already registered", latestMessage());
        assertNull(nextScreen(app));
    }

    @Test
    public void unknownReferrerIsRefused() throws Exception {
        SignUp form = openForm();
        fill(form, "INDIA", "Ravi Kumar", "ravi@example.com", "9876543210");
        form.findViewById(R.id.btn_proceed).performClick();
        ReferenceId refer = open(ReferenceId.class, next(app));
        ((EditText) refer.findViewById(R.id.et_referId)).setText("99999");
        // No account has the refer id 99999.
        refer.findViewById(R.id.btn_submit).performClick();
        assertEquals("Invalid refer Id", latestMessage());
        assertNull(nextScreen(app));
    }

    @Test
    public void wrongOtpIsRefused() throws Exception {
        SignUp form = openForm();
        fill(form, "INDIA", "Ravi Kumar", "ravi@example.com", "9876543210");
        form.findViewById(R.id.btn_proceed).performClick();
        confirmReferrer(app, open(ReferenceId.class, next(app)), sponsor.referId);
        OTPVerification otp = open(OTPVerification.class, next(app));
        // The real code is read so that the typed one always differs from it: 654321 if the code
        // is 123456, otherwise 123456.
        String code = sponsor.fields.get("signupcode:919876543210");
        ((EditText) otp.findViewById(R.id.et_otpcode)).setText(code.equals("123456") ? "654321" : "123456");
        otp.findViewById(R.id.btn_verify_otp).performClick();
        assertEquals("Invalid OTP. Please try again.", latestMessage());
        assertNull(Store.byEmail("ravi@example.com"));
        // A failed OTP leaves no account and no signed-in user id.
        assertTrue(prefs.getUserId().isEmpty());
    }

    @Test
    public void backFromReferenceIdResumesTheFilledForm() throws Exception {
        SignUp form = openForm();
        fill(form, "INDIA", "Ravi Kumar", "ravi@example.com", "9876543210");
        form.findViewById(R.id.btn_proceed).performClick();
        // Going back from ReferenceId leaves the entries saved for resuming.
        open(ReferenceId.class, next(app)).onBackPressed();

        // A restart at SplashScreen reopens SignUp instead of LogInUser, refilled with the country
        // prefix, the number and the name.
        Robolectric.buildActivity(SplashScreen.class).setup();
        SignUp resumed = open(SignUp.class, next(app));
        assertEquals("91", ((TextView) resumed.findViewById(R.id.cntryPrefix)).getText().toString());
        assertEquals("9876543210", ((EditText) resumed.findViewById(R.id.et_mobileno)).getText().toString());
        assertEquals("Ravi Kumar", ((EditText) resumed.findViewById(R.id.et_name)).getText().toString());
    }

    @Test
    public void backFromOtpReturnsToTheFormAndClearsTheResume() throws Exception {
        // Marks the OTP page as open, so SplashScreen starts OTPVerification instead of the login
        // screen.
        prefs.setOnOtpPage(true);
        Robolectric.buildActivity(SplashScreen.class).setup();
        open(OTPVerification.class, next(app)).onBackPressed();
        assertEquals(SignUp.class.getName(), next(app).getComponent().getClassName());
        Robolectric.buildActivity(SplashScreen.class).setup();
        // A second restart reaches LogInUser, which shows that going back from OTP cleared the
        // resume flag.
        assertEquals(LogInUser.class.getName(), next(app).getComponent().getClassName());
    }
}
