/*
 * Shows the date-of-birth question page and keeps the chosen date in ProfileStore's profile.
 * onCreateView inflates the layout, attaches listener objects to the continue, previous and date
 * buttons, and restores any date already saved. A date picked in the dialog comes back through
 * applyDate to setDate. setDate fills the shared calendar, shows the date on the button, writes it
 * to the profile and enables continue. Continue stays disabled until a date exists.
 */
package com.privinex.sdk.ui.profile;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.DobContinueListener;
import unnamed.DobDateClickListener;
import unnamed.DobDateSetListener;
import unnamed.DobPreviousListener;
import unnamed.ProfileStore;
import unnamed.R;

/**
 * Prompts the user to pick a specific date.
 */
public class DateOfBirthFragment extends ProfileQuestionFragment {
    /**
     * Shared by the restore path and the date-set path. setDate changes only year, month and day,
     * so the time of day stays as it was when the instance was created.
     */
    public Calendar calendar = Calendar.getInstance();
    /**
     * Created along with the fragment so it can be handed to a DatePickerDialog; it calls back
     * into this fragment.
     */
    public DatePickerDialog.OnDateSetListener dateSetListener = new DobDateSetListener(this);
    private Button dateButton, continueButton;

    private void setDate(int year, int monthOfYear, int dayOfMonth) {
        // Locale.US keeps ASCII digits in the output. For example, year 1990, month 4 and day 7
        // show as "05/07/90".
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy", Locale.US);
        calendar.set(Calendar.YEAR, year);
        // monthOfYear is zero-based, as Calendar.MONTH and DatePickerDialog's callback both
        // expect, so 0 is January.
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        dateButton.setText(dateFormat.format(calendar.getTime()));
        // The stored Date also carries the calendar's time-of-day fields, not only the day.
        ProfileStore.getProfile().dob = calendar.getTime();
        continueButton.setEnabled(true);
        dateButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
    }

    // Accessor used by the date set listener.
    public static void applyDate(DateOfBirthFragment fragment, int year, int monthOfYear, int dayOfMonth) {
        // Lets a listener in another package reach the private setDate.
        fragment.setDate(year, monthOfYear, dayOfMonth);
    }

    /**
     * Without arguments, questionIndex keeps the value the base class gives it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.adscend_fragment_what_dob, container, false);

        TextView questionNoText = (TextView)view.findViewById(R.id.adscend_fragment_what_dob_questionno);
        // The shown number is one less than the index from the arguments, so index 3 is formatted
        // as 2.
        questionNoText.setText(String.format(questionFormat, questionIndex - 1));

        continueButton = (Button)view.findViewById(R.id.adscend_fragment_what_dob_continuebtn);
        continueButton.setOnClickListener(new DobContinueListener(this));

        Button previousButton = (Button)view.findViewById(R.id.adscend_fragment_what_dob_previousbtn);
        previousButton.setOnClickListener(new DobPreviousListener(this));

        dateButton = (Button)view.findViewById(R.id.adscend_fragment_what_dob_btn);
        dateButton.setOnClickListener(new DobDateClickListener(this));

        // Set the date button's text to the saved date if a date exists, otherwise disable the continue button
        if (ProfileStore.getProfile().dob != null) {
            Date date = ProfileStore.getProfile().dob;
            // Splits the saved date into parts and sends them through setDate, so the button text
            // and continue state match a fresh pick. The same date is written back to the profile.
            calendar.setTime(date); // Need this to get day, month, year separately
            setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            // With no date saved, continue stays off and the button keeps its placeholder look
            // until a date is picked.
            continueButton.setEnabled(false);
            dateButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
        }

        return view;
    }

}
