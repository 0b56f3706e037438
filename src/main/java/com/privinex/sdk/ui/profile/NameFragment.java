/*
 * Asks for a first and last name in two text inputs prefilled from ProfileStore. The continue
 * listener and a single NameTextWatcher shared by both fields each receive both inputs.
 * getContinueButton exposes the button to outside code.
 */
package com.privinex.sdk.ui.profile;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import unnamed.NameContinueClick;
import unnamed.NamePreviousClick;
import unnamed.NameTextWatcher;
import unnamed.ProfileStore;
import unnamed.R;

public class NameFragment extends ProfileQuestionFragment {
    private Button continueButton;

    /**
     * Null until onCreateView runs.
     */
    public static Button getContinueButton(NameFragment instance) {
        return instance.continueButton;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.questionIndex = getArguments().getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.adscend_fragment_your_name, container, false);
        TextView questionNoView = (TextView) rootView.findViewById(R.id.adscend_fragment_your_name_questionno);
        // The shown number is one below questionIndex.
        questionNoView.setText(String.format(this.questionFormat, this.questionIndex - 1));
        TextInputEditText firstnameEditText = (TextInputEditText) rootView.findViewById(R.id.adscend_fragment_your_name_first);
        TextInputEditText lastnameEditText = (TextInputEditText) rootView.findViewById(R.id.adscend_fragment_your_name_last);
        this.continueButton = (Button) rootView.findViewById(R.id.adscend_fragment_your_name_continuebtn);
        this.continueButton.setOnClickListener(new NameContinueClick(this, firstnameEditText, lastnameEditText));
        ((Button) rootView.findViewById(R.id.adscend_fragment_your_name_previousbtn)).setOnClickListener(new NamePreviousClick(this));
        NameTextWatcher textWatcher = new NameTextWatcher(this, firstnameEditText, lastnameEditText);
        // This check runs on the freshly inflated fields before the stored names are set, so it
        // reflects the layout's initial text. trim makes whitespace-only input count as empty: "
        // " gives length 0 and disables continue.
        if (firstnameEditText.getText().toString().trim().length() <= 0 || lastnameEditText.getText().toString().trim().length() <= 0) {
            this.continueButton.setEnabled(false);
        } else {
            this.continueButton.setEnabled(true);
        }
        // Both registrations come before the setText calls below, so restoring the stored names
        // runs the watcher's callbacks for each field.
        firstnameEditText.addTextChangedListener(textWatcher);
        lastnameEditText.addTextChangedListener(textWatcher);
        firstnameEditText.setText(ProfileStore.getInstance().firstname);
        lastnameEditText.setText(ProfileStore.getInstance().lastname);
        return rootView;
    }
}
