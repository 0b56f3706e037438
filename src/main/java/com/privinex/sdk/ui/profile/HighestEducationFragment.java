/*
 * Asks for the highest level of education as a single choice, picked elsewhere and returned
 * through onActivityResult. The constructor sets questionPosition to 1, so onCreate takes the
 * second entry of "questions_list" as the question text and loads the answers from a string array.
 * ProfileStore.highestEducationIndex keeps the pick between view rebuilds, with -1 meaning nothing
 * chosen yet. The continue button uses a WallSecondaryClickListener and the previous button an
 * EducationPreviousClick.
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

import unnamed.EducationAnswerClick;
import unnamed.EducationPreviousClick;
import unnamed.ProfileStore;
import unnamed.R;
import unnamed.WallSecondaryClickListener;

public class HighestEducationFragment extends ProfileQuestionFragment {
    private Button answerButton;
    private Button continueButton;

    public HighestEducationFragment() {
        this.questionPosition = 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 50 with RESULT_OK (-1) applies the choice from the "selected_answer" extra;
        // with RESULT_CANCELED (0) it only logs. The answer and continue buttons must already have
        // been assigned by onCreateView.
        if (requestCode == 50 && resultCode == -1) {
            int answerIndex = data.getExtras().getInt("selected_answer");
            this.answerButton.setText(this.answers.get(answerIndex));
            // Storing the index here lets onCreateView relabel the answer button after the view is
            // recreated.
            ProfileStore.getInstance().highestEducationIndex = answerIndex;
            this.continueButton.setEnabled(true);
            // Black replaces the light text colour used while the label is only a placeholder.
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
            this.answers = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.survey_profile_highest_education)));
            // "questions_list" needs at least two entries for get(1) to succeed.
            this.question = getArguments().getStringArrayList("questions_list").get(this.questionPosition);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.adscend_fragment_highest_education, container, false);
        TextView questionNoView = (TextView) rootView.findViewById(R.id.adscend_fragment_highest_education_questionno);
        questionNoView.setText(String.format(this.questionFormat, this.questionIndex - 1));
        ((TextView) rootView.findViewById(R.id.adscend_fragment_highest_education_question)).setText(this.question);
        this.continueButton = (Button) rootView.findViewById(R.id.adscend_fragment_highest_education_continuebtn);
        this.continueButton.setOnClickListener(new WallSecondaryClickListener(this));
        ((Button) rootView.findViewById(R.id.adscend_fragment_highest_education_previousbtn)).setOnClickListener(new EducationPreviousClick(this));
        this.answerButton = (Button) rootView.findViewById(R.id.adscend_fragment_highest_education_answerbtn);
        this.answerButton.setOnClickListener(new EducationAnswerClick(this));
        // -1 marks no answer: continue is disabled and the label stays light. Any other stored
        // value indexes answers directly, e.g. 0 shows the first education answer.
        if (ProfileStore.getInstance().highestEducationIndex != -1) {
            this.answerButton.setText(this.answers.get(ProfileStore.getInstance().highestEducationIndex));
        } else {
            this.continueButton.setEnabled(false);
            this.answerButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
        }
        return rootView;
    }
}
