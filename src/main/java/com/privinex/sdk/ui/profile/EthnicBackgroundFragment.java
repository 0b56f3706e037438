/*
 * Asks a single-choice ethnic background question whose answer is chosen elsewhere and delivered
 * through onActivityResult. The constructor sets questionPosition to 9, so onCreate reads the
 * tenth entry of "questions_list" as the question text, with answers from a string array. Each
 * choice is stored as ProfileStore.ethnicIndex; onCreateView restores it as the answer label, or,
 * when the stored value is -1, disables continue and greys the label.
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

import unnamed.EthnicAnswerListener;
import unnamed.PrimaryActionClickListener;
import unnamed.SecondaryActionClickListener;
import unnamed.ProfileStore;
import unnamed.R;

public class EthnicBackgroundFragment extends ProfileQuestionFragment {
    private Button answerButton;
    private Button continueButton;

    public EthnicBackgroundFragment() {
        this.questionPosition = 9;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles request code 50 only: RESULT_OK (-1) applies the "selected_answer" extra and
        // RESULT_CANCELED (0) just logs. The buttons are set in onCreateView, so a result
        // delivered before the view exists would hit null fields.
        if (requestCode == 50 && resultCode == -1) {
            int answerIndex = data.getExtras().getInt("selected_answer");
            this.answerButton.setText(this.answers.get(answerIndex));
            // Persisting the index is what lets a recreated view show the same choice.
            ProfileStore.getInstance().ethnicIndex = answerIndex;
            this.continueButton.setEnabled(true);
            // Switches from the light placeholder colour to black once a real answer is shown.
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
            this.answers = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.survey_profile_ethnic_answers)));
            // get(9) throws unless "questions_list" has at least ten entries.
            this.question = getArguments().getStringArrayList("questions_list").get(this.questionPosition);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.adscend_fragment_ethnic_background, container, false);
        TextView questionNoView = (TextView) rootView.findViewById(R.id.adscend_fragment_ethnic_background_questionno);
        questionNoView.setText(String.format(this.questionFormat, this.questionIndex - 1));
        ((TextView) rootView.findViewById(R.id.adscend_fragment_ethnic_background_question)).setText(this.question);
        this.continueButton = (Button) rootView.findViewById(R.id.adscend_fragment_ethnic_background_continuebtn);
        this.continueButton.setOnClickListener(new PrimaryActionClickListener(this));
        ((Button) rootView.findViewById(R.id.adscend_fragment_ethnic_background_previousbtn)).setOnClickListener(new SecondaryActionClickListener(this));
        this.answerButton = (Button) rootView.findViewById(R.id.adscend_fragment_ethnic_background_answerbtn);
        this.answerButton.setOnClickListener(new EthnicAnswerListener(this));
        // A stored index of 2, for example, shows the third ethnic answer; any non-negative value
        // must be below the array's length.
        if (ProfileStore.getInstance().ethnicIndex != -1) {
            this.answerButton.setText(this.answers.get(ProfileStore.getInstance().ethnicIndex));
        } else {
            this.continueButton.setEnabled(false);
            this.answerButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
        }
        return rootView;
    }
}
