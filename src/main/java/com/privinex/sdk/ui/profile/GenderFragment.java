/*
 * Shows the gender question page. It restores any saved choice from ProfileStore's profile and
 * enables continue only when a gender is already stored. Both radio buttons share one
 * GenderChoiceListener, and the listener classes reach the private continue button through
 * getContinueButton.
 */
package com.privinex.sdk.ui.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import unnamed.GenderChoiceListener;
import unnamed.GenderContinueListener;
import unnamed.ProfileStore;
import unnamed.R;

/**
 * Prompts the user to choose their gender.
 */
public class GenderFragment extends ProfileQuestionFragment {
    /**
     * Assigned in onCreateView, so it is null before the view is created.
     */
    private Button continueButton;

    // Accessor used by the listener classes.
    public static Button getContinueButton(GenderFragment fragment) {
        return fragment.continueButton;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The index drives the question number shown in onCreateView.
            questionIndex = getArguments().getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.adscend_fragment_what_gender, container, false);

        TextView questionNoText = (TextView)view.findViewById(R.id.adscend_fragment_what_gender_questionno);
        // Shows the arguments' index minus one, as the other question pages do.
        questionNoText.setText(String.format(questionFormat, questionIndex - 1));

        continueButton = (Button)view.findViewById(R.id.adscend_fragment_what_gender_continuebtn);
        RadioButton maleButton = (RadioButton)view.findViewById(R.id.adscend_fragment_what_gender_male);
        RadioButton femaleButton = (RadioButton)view.findViewById(R.id.adscend_fragment_what_gender_female);

        continueButton.setOnClickListener(new GenderContinueListener(this));

        GenderChoiceListener radiobuttonListener = new GenderChoiceListener(this);

        maleButton.setOnClickListener(radiobuttonListener);
        femaleButton.setOnClickListener(radiobuttonListener);

        // Stored values "m" and "f" map to the male and female buttons.
        if (ProfileStore.getProfile().gender != null) {
            if (ProfileStore.getProfile().gender.equals("m")) {
                maleButton.setChecked(true);
            } else if (ProfileStore.getProfile().gender.equals("f")) {
                femaleButton.setChecked(true);
            }
            // Continue is enabled for any non-null stored gender, even one that is neither "m" nor
            // "f", which leaves both buttons unchecked.
            continueButton.setEnabled(true);
        } else {
            continueButton.setEnabled(false);
        }

        return view;
    }
}
