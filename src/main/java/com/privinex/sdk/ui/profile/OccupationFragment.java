/*
 * Asks for the user's primary occupation. The answer is chosen from a list on a separate screen.
 * When that screen returns with request code 50 and RESULT_OK, onActivityResult shows the chosen
 * text, stores its index as occupationIndex in the shared profile, enables continue and switches
 * the answer to black text. A cancelled result is only logged. When the view is built, the answer
 * button shows the stored answer if an index is present.
 */
package com.privinex.sdk.ui.profile;

import android.app.Activity;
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
import java.util.List;

import unnamed.OccupationContinueListener;
import unnamed.OccupationPreviousListener;
import unnamed.OccupationAnswerListener;
import unnamed.ProfileStore;
import unnamed.R;

public class OccupationFragment extends ProfileQuestionFragment {

	private Button answerButton;
	private Button continueButton;

	public OccupationFragment() {
		super();
		// Zero-based position of this question's text in the "questions_list" argument.
		questionPosition = 5;
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Results for any request code other than 50 are ignored.
		if (requestCode == 50) {
			if (resultCode == Activity.RESULT_OK) {
				// The index from the "selected_answer" extra is passed straight to answers.get, so
				// it must lie within the occupation array loaded in onCreate.
				int choiceIndex = data.getExtras().getInt("selected_answer");
				answerButton.setText(answers.get(choiceIndex));
				ProfileStore.getProfile().occupationIndex = choiceIndex;
				continueButton.setEnabled(true);
				answerButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
				Log.d(logTag, "user made a choice: " + choiceIndex);
			} else if (resultCode == Activity.RESULT_CANCELED) {
				Log.d(logTag, "User did not choose anything");
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			questionIndex = getArguments().getInt("index");
			String[] answersRaw = getResources().getStringArray(R.array.survey_primary_occupation);
			answers = new ArrayList<>(Arrays.asList(answersRaw));
			List<String> questions = getArguments().getStringArrayList("questions_list");
			question = questions.get(questionPosition);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.adscend_fragment_primary_occupation, container, false);
		TextView questionTextView = (TextView) view.findViewById(R.id.adscend_fragment_primary_occupation_questionno);
		questionTextView.setText(String.format(questionFormat, questionIndex - 1));
		TextView questionView = (TextView) view.findViewById(R.id.adscend_fragment_primary_occupation_question);
		questionView.setText(question);
		continueButton = (Button) view.findViewById(R.id.adscend_fragment_primary_occupation_continuebtn);
		continueButton.setOnClickListener(new OccupationContinueListener(this));
		Button goBackButton = (Button) view.findViewById(R.id.adscend_fragment_primary_occupation_previousbtn);
		goBackButton.setOnClickListener(new OccupationPreviousListener(this));
		answerButton = (Button) view.findViewById(R.id.adscend_fragment_primary_occupation_answerbtn);
		answerButton.setOnClickListener(new OccupationAnswerListener(this));
		// -1 means no occupation stored. Only the answer text is restored here; the continue
		// button and the text colour keep the state the layout gives them.
		if (ProfileStore.getProfile().occupationIndex != -1) {
			answerButton.setText(answers.get(ProfileStore.getProfile().occupationIndex));
		}
		return view;
	}
}
