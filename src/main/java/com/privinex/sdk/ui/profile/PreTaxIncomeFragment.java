/*
 * Asks for the user's pre-tax income, with the answer chosen from a list on a separate screen. A
 * result with request code 50 and RESULT_OK shows the chosen text, stores its index as preTaxIndex
 * in the shared profile, enables continue and turns the answer text black. A cancelled result is
 * only logged. When the view is built, a stored index restores the answer text. With no stored
 * index, continue is disabled and the answer shows in the light placeholder colour.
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

import unnamed.PreTaxContinueListener;
import unnamed.PreTaxPreviousListener;
import unnamed.PreTaxAnswerListener;
import unnamed.ProfileStore;
import unnamed.R;

public class PreTaxIncomeFragment extends ProfileQuestionFragment {

	private Button answerButton;
	private Button continueButton;

	public PreTaxIncomeFragment() {
		super();
		// Zero-based position of this question's text in the "questions_list" argument.
		questionPosition = 2;
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Results for any request code other than 50 are ignored.
		if (requestCode == 50) {
			if (resultCode == Activity.RESULT_OK) {
				// The index from the "selected_answer" extra is passed straight to answers.get, so
				// it must lie within the income array loaded in onCreate.
				int choiceIndex = data.getExtras().getInt("selected_answer");
				answerButton.setText(answers.get(choiceIndex));
				ProfileStore.getProfile().preTaxIndex = choiceIndex;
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
			String[] answersRaw = getResources().getStringArray(R.array.survey_profile_pretax_income);
			answers = new ArrayList<>(Arrays.asList(answersRaw));
			List<String> questions = getArguments().getStringArrayList("questions_list");
			question = questions.get(questionPosition);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.adscend_fragment_pretax_income, container, false);
		TextView questionTextView = (TextView) view.findViewById(R.id.adscend_fragment_pretax_income_questionno);
		questionTextView.setText(String.format(questionFormat, questionIndex - 1));
		TextView questionView = (TextView) view.findViewById(R.id.adscend_fragment_pretax_income_question);
		questionView.setText(question);
		continueButton = (Button) view.findViewById(R.id.adscend_fragment_pretax_income_continuebtn);
		continueButton.setOnClickListener(new PreTaxContinueListener(this));
		Button goBackButton = (Button) view.findViewById(R.id.adscend_fragment_pretax_income_previousbtn);
		goBackButton.setOnClickListener(new PreTaxPreviousListener(this));
		answerButton = (Button) view.findViewById(R.id.adscend_fragment_pretax_income_answerbtn);
		answerButton.setOnClickListener(new PreTaxAnswerListener(this));
		// -1 means no income answer stored; when one is stored, only the text is restored and the
		// continue button keeps the layout's state.
		if (ProfileStore.getProfile().preTaxIndex != -1) {
			answerButton.setText(answers.get(ProfileStore.getProfile().preTaxIndex));
		} else {
			continueButton.setEnabled(false);
			answerButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
		}
		return view;
	}
}
