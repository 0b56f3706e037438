/*
 * Asks a single-choice relationship question, with one RadioButton per child of a layout
 * RadioGroup, each labelled from the marital answers array. questionPosition 0 selects the first
 * entry of "questions_list" as the question text. One MaritalChoiceListener, built with the
 * fragment and the group, is attached to every button. getContinueButton gives outside code access
 * to the continue button.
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

import unnamed.MaritalChoiceListener;
import unnamed.MaritalContinueClick;
import unnamed.MaritalPreviousClick;
import unnamed.ProfileStore;
import unnamed.R;

public class MaritalStatusFragment extends ProfileQuestionFragment {
    private Button continueButton;

    public MaritalStatusFragment() {
        this.questionPosition = 0;
    }

    /**
     * Returns null until onCreateView has assigned the button.
     */
    public static Button getContinueButton(MaritalStatusFragment instance) {
        return instance.continueButton;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.questionIndex = getArguments().getInt("index");
            this.answers = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.survey_profile_marital_answers)));
            this.question = getArguments().getStringArrayList("questions_list").get(this.questionPosition);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.adscend_fragment_what_relationship, container, false);
        TextView questionNoView = (TextView) rootView.findViewById(R.id.adscend_fragment_what_relationship_questionno);
        // The shown number is one less than questionIndex, e.g. 2 for an index of 3.
        questionNoView.setText(String.format(this.questionFormat, this.questionIndex - 1));
        this.continueButton = (Button) rootView.findViewById(R.id.adscend_fragment_what_relationship_continuebtn);
        this.continueButton.setOnClickListener(new MaritalContinueClick(this));
        ((Button) rootView.findViewById(R.id.adscend_fragment_what_relationship_previousbtn)).setOnClickListener(new MaritalPreviousClick(this));
        ((TextView) rootView.findViewById(R.id.adscend_fragment_what_relationship_question)).setText(this.question);
        RadioGroup radioGroup = (RadioGroup) rootView.findViewById(R.id.adscend_fragment_what_relationship_radiogroup);
        MaritalChoiceListener choiceListener = new MaritalChoiceListener(this, radioGroup);
        // Continue starts disabled and is enabled only when the stored maritalAnswerIndex equals a
        // child position. A stored 2 checks the third button, while an index matching no child
        // leaves every button unchecked and continue disabled.
        this.continueButton.setEnabled(false);
        // Every child must be a RadioButton, and answers must have at least as many entries as the
        // group has children.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            radioButton.setText(this.answers.get(i));
            radioButton.setOnClickListener(choiceListener);
            if (ProfileStore.getInstance().maritalAnswerIndex == i) {
                radioButton.setChecked(true);
                this.continueButton.setEnabled(true);
            }
        }
        return rootView;
    }
}
