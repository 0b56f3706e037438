/*
 * Asks for an email address. onCreateView inflates the form, shows the question number, wires the
 * continue and previous listeners, and prefills the input from ProfileStore. The continue listener
 * receives the input field itself, and a text watcher receives both the input and the continue
 * button.
 */
package com.privinex.sdk.ui.profile;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import unnamed.EmailContinueClick;
import unnamed.EmailPreviousClick;
import unnamed.EmailTextWatcher;
import unnamed.ProfileStore;
import unnamed.R;

public class EmailFragment extends ProfileQuestionFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.questionIndex = getArguments().getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.adscend_fragment_your_email, container, false);
        TextView questionNoView = (TextView) rootView.findViewById(R.id.adscend_fragment_your_email_questionno);
        // The shown number is questionIndex minus one; an index of 5 is passed to the inherited
        // questionFormat as 4.
        questionNoView.setText(String.format(this.questionFormat, this.questionIndex - 1));
        TextInputEditText editText = (TextInputEditText) rootView.findViewById(R.id.adscend_fragment_your_email_input);
        Button continueButton = (Button) rootView.findViewById(R.id.adscend_fragment_your_email_continuebtn);
        continueButton.setOnClickListener(new EmailContinueClick(this, editText));
        ((Button) rootView.findViewById(R.id.adscend_fragment_your_email_previousbtn)).setOnClickListener(new EmailPreviousClick(this));
        editText.addTextChangedListener(new EmailTextWatcher(this, editText, continueButton));
        // The watcher is attached before this call, so setting the stored email fires its
        // callbacks for the restored text too.
        editText.setText(ProfileStore.getInstance().email);
        return rootView;
    }
}
