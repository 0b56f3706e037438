/*
 * Shows the residence question page as a radio group whose button labels come from a string array.
 * onCreate reads the index, the answer list and the question text from the arguments. onCreateView
 * labels each radio button in child order and re-checks the one matching the saved residenceIndex.
 * Continue starts disabled and turns on only when a saved answer is restored; after that, the
 * listener classes control it through getContinueButton.
 */
package com.privinex.sdk.ui.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.ProfileStore;
import unnamed.R;
import unnamed.ResidenceAnswerListener;
import unnamed.ResidenceContinueListener;
import unnamed.ResidencePreviousListener;

/**
 * Prompts the user to choose where they live.
 */
public class ResidenceFragment extends ProfileQuestionFragment {
    private Button continueButton;

    public ResidenceFragment() {
        // Position 3 picks the fourth entry of the "questions_list" argument as this page's
        // question text.
        questionPosition = 3;
    }

    // Accessor used by the listener classes.
    public static Button getContinueButton(ResidenceFragment fragment) {
        return fragment.continueButton;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");
            // Answer order in this array must match the child order of the radio group, because
            // the labels are assigned by index.
            String[] answersArray = getResources().getStringArray(R.array.survey_profile_residence);
            answers = new ArrayList<>(Arrays.asList(answersArray));
            // The argument list needs at least four entries, or get(3) throws
            // IndexOutOfBoundsException.
            question = getArguments().getStringArrayList("questions_list").get(questionPosition);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.adscend_fragment_residence, container, false);

        TextView questionNoText = (TextView)view.findViewById(R.id.adscend_fragment_residence_questionno);
        questionNoText.setText(String.format(questionFormat, questionIndex - 1));

        TextView questionText = (TextView)view.findViewById(R.id.adscend_fragment_residence_question);
        questionText.setText(question);

        continueButton = (Button)view.findViewById(R.id.adscend_fragment_residence_continuebtn);
        continueButton.setOnClickListener(new ResidenceContinueListener(this));

        Button previousButton = (Button)view.findViewById(R.id.adscend_fragment_residence_previousbtn);
        previousButton.setOnClickListener(new ResidencePreviousListener(this));

        RadioGroup radiogroup = (RadioGroup)view.findViewById(R.id.adscend_fragment_residence_radiogroup);

        // The listener gets the group as well as the fragment.
        ResidenceAnswerListener radiobuttonListener = new ResidenceAnswerListener(this, radiogroup);

        // Disable "Continue" by default.
        continueButton.setEnabled(false);

        // Set each radiobutton's text and click listener.
        for (int i = 0; i < radiogroup.getChildCount(); i++) {
            // Every child of the group must be a RadioButton, or the cast throws
            // ClassCastException.
            RadioButton radioButton = (RadioButton)radiogroup.getChildAt(i);
            // The answers list needs at least as many entries as the group has children.
            radioButton.setText(answers.get(i));
            radioButton.setOnClickListener(radiobuttonListener);
            // The saved residenceIndex is a child position. A value outside 0 to count-1 checks
            // nothing and leaves continue disabled.
            if (ProfileStore.getProfile().residenceIndex == i) {
                // If this answer was already saved for this question, check this radio button and enable the continue button.
                radioButton.setChecked(true);
                continueButton.setEnabled(true);
            }
        }

        return view;
    }

}
