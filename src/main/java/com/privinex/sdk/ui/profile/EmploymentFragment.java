/*
 * Asks a single-choice employment question whose answer is picked elsewhere and comes back through
 * onActivityResult. The constructor fixes questionPosition at 4, which onCreate uses to take the
 * fifth entry of the "questions_list" argument; the answers come from a string array. The chosen
 * index is saved in ProfileStore so a rebuilt view restores the label. A stored -1 means no choice
 * yet, leaving continue disabled and the answer label in the light text colour.
 */
package com.privinex.sdk.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.EmploymentAnswerClick;
import unnamed.EmploymentContinueClick;
import unnamed.EmploymentPreviousClick;
import unnamed.ProfileStore;
import unnamed.R;

public class EmploymentFragment extends ProfileQuestionFragment {
    private Button answerButton;
    private Button continueButton;

    public EmploymentFragment() {
        this.questionPosition = 4;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 50 is handled; -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED. On
        // success the extras must carry "selected_answer", and both buttons must already exist, so
        // the view has to be created before a result arrives.
        if (requestCode == 50 && resultCode == -1) {
            int answerIndex = data.getExtras().getInt("selected_answer");
            this.answerButton.setText(this.answers.get(answerIndex));
            // Saving the index lets onCreateView show this answer again when the view is rebuilt.
            ProfileStore.getInstance().currentEmploymentIndex = answerIndex;
            this.continueButton.setEnabled(true);
            // Black replaces the light placeholder colour that onCreateView sets while nothing is
            // chosen.
            this.answerButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
            Log.d(this.logTag, "user made a choice: " + answerIndex);
        } else if (requestCode == 50 && resultCode == 0) {
            Log.d(this.logTag, "User did not choose anything");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.questionIndex = getArguments().getInt("index");
            this.answers = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.survey_profile_current_employment)));
            // The "questions_list" argument must hold at least five entries, otherwise get(4)
            // throws.
            this.question = getArguments().getStringArrayList("questions_list").get(this.questionPosition);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.adscend_fragment_current_employment, container, false);
        TextView questionNoView = (TextView) rootView.findViewById(R.id.adscend_fragment_current_employment_questionno);
        questionNoView.setText(String.format(this.questionFormat, this.questionIndex - 1));
        ((TextView) rootView.findViewById(R.id.adscend_fragment_current_employment_question)).setText(this.question);
        this.continueButton = (Button) rootView.findViewById(R.id.adscend_fragment_current_employment_continuebtn);
        this.continueButton.setOnClickListener(new EmploymentContinueClick(this));
        ((Button) rootView.findViewById(R.id.adscend_fragment_current_employment_previousbtn)).setOnClickListener(new EmploymentPreviousClick(this));
        this.answerButton = (Button) rootView.findViewById(R.id.adscend_fragment_current_employment_answerbtn);
        this.answerButton.setOnClickListener(new EmploymentAnswerClick(this));
        // The stored index is used directly into answers, so it must lie within the employment
        // array's bounds. Here the continue button is not disabled.
        if (ProfileStore.getInstance().currentEmploymentIndex != -1) {
            this.answerButton.setText(this.answers.get(ProfileStore.getInstance().currentEmploymentIndex));
        } else {
            this.continueButton.setEnabled(false);
            this.answerButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
        }
        return rootView;
    }
}
