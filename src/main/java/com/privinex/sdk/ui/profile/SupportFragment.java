/*
 * Builds a contact-support form. onCreateView binds the fields, fills the subject spinner from a
 * string array and attaches the send, date and yes/no listener objects. Picking a subject runs
 * onItemSelected, which hides the listed optional views and then shows those for that position.
 * validateForm checks the fields from top to bottom and stops at the first one that fails, marking
 * it with an error and focusing it. The static accessors give the listener classes access to
 * private fields and methods. resetForm and the two dialog methods handle what comes after a send.
 */
package com.privinex.sdk.ui.profile;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;
import java.util.regex.Pattern;

import unnamed.LogTagUtil;
import unnamed.MessageSentDialogListener;
import unnamed.NoConnectionDialogListener;
import unnamed.R;
import unnamed.SupportDateClickListener;
import unnamed.SupportDateSetListener;
import unnamed.SupportRadioClickListener;
import unnamed.SupportSendClickListener;

/**
 * Allows the user to send a message to support and checks form validity.
 */
public class SupportFragment extends Fragment implements Spinner.OnItemSelectedListener {
    /**
     * Built by LogTagUtil from the runtime class's simple name and handed to listener classes
     * through getLogTag.
     */
    private final String logTag = LogTagUtil.tag(this.getClass().getSimpleName());
    private EditText nameInput, emailInput, messageInput, offerNameInput;
    private TextView unableText, whatDateCompletedText;
    private Button sendButton, offerDateButton;
    private RadioButton noRadio, yesRadio;
    private Spinner subjectSpinner;
    private TextInputLayout offerNameLayout, messageLayout, messageErrorLayout;
    private ViewGroup twentyFourHoursRoot;
    /**
     * Set up when the fragment is created, so it starts at the current date and time until the
     * date-set listener changes it.
     */
    public Calendar calendar = Calendar.getInstance();
    public DatePickerDialog.OnDateSetListener dateSetListener = new SupportDateSetListener(this);

    public SupportFragment() {
    }

    /**
     * Creates a new instance of SupportFragment.
     * @return A new instance of SupportFragment.
     */
    public static SupportFragment newInstance() {
        SupportFragment fragment = new SupportFragment();
        return fragment;
    }

    /**
     * Touch-mode focusability is turned on first, so requestFocus can succeed while the user is
     * touching the screen. The keyboard is then requested with SHOW_IMPLICIT.
     */
    private void focusAndShowKeyboard(EditText input) {
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }

    // Accessors used by the listener classes.
    public static void focusInput(SupportFragment fragment, EditText input) {
        fragment.focusAndShowKeyboard(input);
    }

    /**
     * Calling this also has UI effects: error messages, focus and the keyboard, not just the
     * boolean result.
     */
    public static boolean isFormValid(SupportFragment fragment) {
        return fragment.validateForm();
    }

    public static EditText getNameInput(SupportFragment fragment) {
        return fragment.nameInput;
    }

    public static Spinner getSubjectSpinner(SupportFragment fragment) {
        return fragment.subjectSpinner;
    }

    public static EditText getEmailInput(SupportFragment fragment) {
        return fragment.emailInput;
    }

    public static EditText getMessageInput(SupportFragment fragment) {
        return fragment.messageInput;
    }

    public static TextInputLayout getOfferNameLayout(SupportFragment fragment) {
        return fragment.offerNameLayout;
    }

    public static EditText getOfferNameInput(SupportFragment fragment) {
        return fragment.offerNameInput;
    }

    public static Button getOfferDateButton(SupportFragment fragment) {
        return fragment.offerDateButton;
    }

    public static String getLogTag(SupportFragment fragment) {
        return fragment.logTag;
    }

    public static void showMessageSent(SupportFragment fragment) {
        fragment.showMessageSentDialog();
    }

    public static void showNoConnection(SupportFragment fragment) {
        fragment.showNoConnectionDialog();
    }

    public static TextView getUnableText(SupportFragment fragment) {
        return fragment.unableText;
    }

    public static Button getSendButton(SupportFragment fragment) {
        return fragment.sendButton;
    }

    public static TextInputLayout getMessageLayout(SupportFragment fragment) {
        return fragment.messageLayout;
    }

    public static TextView getWhatDateCompletedText(SupportFragment fragment) {
        return fragment.whatDateCompletedText;
    }

    /**
     * Validates the form data
     */
    private boolean validateForm() {
        // Check if name is filled
        TextInputLayout nameTextInput = (TextInputLayout)getView().findViewById(R.id.fragment_support_name_layout);
        // The error layout is looked up through getView(), so this needs the view to exist. An
        // empty name stops validation here, and no later field is checked.
        if (TextUtils.isEmpty(nameInput.getText().toString())) {
            nameTextInput.setErrorEnabled(true);
            nameTextInput.setError(getResources().getString(R.string.name_required));
            focusAndShowKeyboard(nameInput);
            return false;
        } else {
            nameTextInput.setErrorEnabled(false);
        }

        // Check if email is filled
        TextInputLayout emailTextInput = (TextInputLayout)getView().findViewById(R.id.fragment_support_email_layout);
        // An empty email gets its own "required" message before the format check runs.
        if (TextUtils.isEmpty(emailInput.getText().toString())) {
            emailTextInput.setErrorEnabled(true);
            emailTextInput.setError(getResources().getString(R.string.email_required));
            focusAndShowKeyboard(emailInput);
            return false;
        } else {
            emailTextInput.setErrorEnabled(false);
        }

        // Check if email is valid
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        if (!emailPattern.matcher(emailInput.getText().toString()).matches()) {
            emailTextInput.setErrorEnabled(true);
            emailTextInput.setError(getResources().getString(R.string.valid_email_required));
            focusAndShowKeyboard(emailInput);
            return false;
        } else {
            emailTextInput.setErrorEnabled(false);
        }

        // If the date of completion button is visible...
        if (offerDateButton.getVisibility() == View.VISIBLE) {
            // Whether a date was picked is judged by the button text. The default date_completed
            // text, or the prompt set just below, both count as "no date".
            String dateWithCompletion = offerDateButton.getText().toString();

            // Check if a date is selected
            if (dateWithCompletion.equals(getResources().getString(R.string.date_completed)) ||
                    dateWithCompletion.equals("Please tap here to select date")) {
                // Swapping in the prompt text keeps failing later checks too, until the date
                // listener replaces the text with a real date.
                offerDateButton.setText("Please tap here to select date");
                offerDateButton.setTextColor(Color.parseColor("#FF0000"));
                offerDateButton.requestFocus();
                return false;
            }
        }

        // Have the user enter an offer name if that field is shown
        if (TextUtils.isEmpty(offerNameInput.getText().toString()) && offerNameLayout.getVisibility() == View.VISIBLE) {
            // An offer name is required only while its layout is visible. The else branch clears
            // the error even when the layout is hidden.
            offerNameLayout.setErrorEnabled(true);
            offerNameLayout.setError(getResources().getString(R.string.offer_name_required));
            focusAndShowKeyboard(offerNameInput);
            return false;
        } else {
            offerNameLayout.setErrorEnabled(false);
        }

        // Have the user enter a message
        if (TextUtils.isEmpty(messageInput.getText().toString())) {
            // messageErrorLayout is the same view as messageLayout, so the error appears on the
            // message field's layout.
            messageErrorLayout.setErrorEnabled(true);
            messageErrorLayout.setError(getResources().getString(R.string.message_required));
            focusAndShowKeyboard(messageInput);
            return false;
        } else {
            messageErrorLayout.setErrorEnabled(false);
        }

        // Reached only when every check passed. Each check cleared its own error on the way, so no
        // error remains from this run.
        return true;
    }

    /**
     * Sets the focus and shows the keyboard on the name input.
     */
    public void focusNameInput() {
        focusAndShowKeyboard(nameInput);
    }

    /**
     * Resets the form so that the user can keep sending inquires.
     */
    public void resetForm() {
        // Empties every text input so the next inquiry starts from a blank form.
        nameInput.setText("");
        emailInput.setText("");
        messageInput.setText("");
        offerNameInput.setText("");
        // Restores the default text, which validateForm reads as "no date chosen", and turns the
        // text back from red to black.
        offerDateButton.setText(getResources().getString(R.string.date_completed));
        offerDateButton.setTextColor(getResources().getColor(android.R.color.black));

        // Clears the yes/no answer, the same way a subject change does.
        RadioGroup radioGroup = (RadioGroup)getView().findViewById(R.id.fragment_support_radiogroup);
        radioGroup.clearCheck();

        // Moving back to the first subject runs onItemSelected if the selection changes, and that
        // hides the subject-specific sections again.
        subjectSpinner.setSelection(0);
    }

    /**
     * Inflates the layout and sets up the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.adscend_fragment_support, container, false);

        // Every view field is bound here, so the accessors and validateForm return null fields
        // until this runs.
        nameInput = (EditText)view.findViewById(R.id.fragment_support_name_input);
        emailInput = (EditText)view.findViewById(R.id.fragment_support_email_input);
        messageInput = (EditText)view.findViewById(R.id.fragment_support_message_input);
        messageLayout = (TextInputLayout)view.findViewById(R.id.fragment_support_message_layout);
        twentyFourHoursRoot = (ViewGroup)view.findViewById(R.id.fragment_support_24hrs_root);
        yesRadio = (RadioButton)view.findViewById(R.id.fragment_support_yes_radiobtn);
        noRadio = (RadioButton)view.findViewById(R.id.fragment_support_no_radiobtn);
        unableText = (TextView)view.findViewById(R.id.fragment_support_unable_text);
        offerNameLayout = (TextInputLayout)view.findViewById(R.id.fragment_support_offername_layout);
        offerNameInput = (EditText)view.findViewById(R.id.fragment_support_offername_input);
        // This uses the same id as messageLayout, so both fields point to one TextInputLayout.
        messageErrorLayout = (TextInputLayout)view.findViewById(R.id.fragment_support_message_layout);
        whatDateCompletedText = (TextView)view.findViewById(R.id.fragment_support_what_date_completed);
        subjectSpinner = (Spinner) view.findViewById(R.id.fragment_support_subject_spinner);
        // With the listener in place, the spinner's first selection also goes through
        // onItemSelected's visibility setup.
        subjectSpinner.setOnItemSelectedListener(this);

        // Populate the spinner with subject options
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.support_subjects, android.R.layout.simple_spinner_dropdown_item);
        // The dropdown rows use the same built-in layout as the closed spinner item.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        subjectSpinner.setAdapter(adapter);

        sendButton = (Button)view.findViewById(R.id.fragment_support_send_btn);
        sendButton.setOnClickListener(new SupportSendClickListener(this));

        offerDateButton = (Button)view.findViewById(R.id.fragment_support_offer_date);
        // Removing the transformation stops the button's default text transform, so the date or
        // prompt shows exactly as set.
        offerDateButton.setTransformationMethod(null);
        offerDateButton.setOnClickListener(new SupportDateClickListener(this));

        // Set click listener for support radio buttons
        SupportRadioClickListener radiobuttonListener = new SupportRadioClickListener(this);
        yesRadio.setOnClickListener(radiobuttonListener);
        noRadio.setOnClickListener(radiobuttonListener);

        return view;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        // Clears the yes/no choice so an answer from the previous subject does not carry over.
        RadioGroup radioGroup = (RadioGroup)getView().findViewById(R.id.fragment_support_radiogroup);
        radioGroup.clearCheck();

        // Each selection first hides every optional section and clears errors, then shows only
        // what the position needs. Position 0, or any position above 3, leaves them all hidden.
        offerNameLayout.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);
        unableText.setVisibility(View.GONE);
        twentyFourHoursRoot.setVisibility(View.GONE);
        messageLayout.setVisibility(View.GONE);
        offerDateButton.setVisibility(View.GONE);
        whatDateCompletedText.setVisibility(View.GONE);
        messageErrorLayout.setErrorEnabled(false);
        offerNameLayout.setErrorEnabled(false);

        // Position 1 shows only the 24-hours section, with no message field or send button.
        if (position == 1) {
            messageLayout.setVisibility(View.GONE);
            twentyFourHoursRoot.setVisibility(View.VISIBLE);
        } else if (position == 2 || position == 3) {
            // Positions 2 and 3 show the message field and send button and move focus to the
            // message with the keyboard up.
            messageLayout.setVisibility(View.VISIBLE);
            twentyFourHoursRoot.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
            focusAndShowKeyboard(messageInput);
        }
    }

    /**
     * Nothing is changed when the selection is cleared; views keep their current visibility.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Tells the user that their message was sent.
     */
    private void showMessageSentDialog() {
        // The OK button's handling is left to MessageSentDialogListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.your_inquiry).setTitle(R.string.msg_sent);

        builder.setPositiveButton(R.string.ok, new MessageSentDialogListener(this));

        AlertDialog dialog = builder.create();

        // The dialog is skipped while the activity is finishing, so it is not shown on a window
        // that is going away.
        if (!getActivity().isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Tells the user that their network connection isn't present.
     */
    private void showNoConnectionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.check_internet).setTitle(R.string.no_connection);

        // The OK button's handling is left to NoConnectionDialogListener.
        builder.setPositiveButton(R.string.ok, new NoConnectionDialogListener(this));

        AlertDialog dialog = builder.create();

        // Same guard as the message-sent dialog: nothing is shown once the activity is finishing.
        if (!getActivity().isFinishing()) {
            dialog.show();
        }
    }
}
