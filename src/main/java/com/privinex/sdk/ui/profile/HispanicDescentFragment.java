/*
 * Asks whether the user is of Hispanic descent, using a radio group whose buttons are labelled
 * from the answer array in order. A single RadioChoiceListener is shared by every button. The
 * continue and previous buttons get their own listeners. When the view is built, the button
 * matching the profile's hispanicIndex is checked and continue is enabled. With no match, continue
 * stays disabled.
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
import java.util.List;

import unnamed.ContinueClickListener;
import unnamed.ProfileStore;
import unnamed.R;
import unnamed.RadioChoiceListener;
import unnamed.ViewClickListener;

public class HispanicDescentFragment extends ProfileQuestionFragment {
	private Button continueButton;

	public HispanicDescentFragment() {
		super();
		// Zero-based position of this question's text in the "questions_list" argument.
		questionPosition = 6;
	}

	public static Button getContinueButton(HispanicDescentFragment fragment) {
		return fragment.continueButton;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			questionIndex = getArguments().getInt("index");
			String[] answersRaw = getResources().getStringArray(R.array.survey_profile_hispanic_answers);
			answers = new ArrayList<>(Arrays.asList(answersRaw));
			List<String> questions = getArguments().getStringArrayList("questions_list");
			question = questions.get(questionPosition);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.adscend_fragment_hispanic_descent, container, false);
		TextView questionTextView = (TextView) view.findViewById(R.id.adscend_fragment_hispanic_descent_questionno);
		questionTextView.setText(String.format(questionFormat, questionIndex - 1));
		TextView questionView = (TextView) view.findViewById(R.id.adscend_fragment_hispanic_descent_question);
		questionView.setText(question);
		continueButton = (Button) view.findViewById(R.id.adscend_fragment_hispanic_descent_continuebtn);
		continueButton.setOnClickListener(new ContinueClickListener(this));
		Button goBackButton = (Button) view.findViewById(R.id.adscend_fragment_hispanic_descent_previousbtn);
		goBackButton.setOnClickListener(new ViewClickListener(this));
		RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.adscend_fragment_hispanic_descent_radiogroup);
		RadioChoiceListener listener = new RadioChoiceListener(this, radioGroup);
		// Continue starts disabled and is enabled only if a child's position equals the stored
		// index; -1, or any index past the last child, matches none.
		continueButton.setEnabled(false);
		// Child i is cast to RadioButton and labelled with answers.get(i), so every child must be
		// a RadioButton and the group may have no more children than the array has answers.
		// Example: a stored index of 1 checks the second button.
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			RadioButton button = (RadioButton) radioGroup.getChildAt(i);
			button.setText(answers.get(i));
			button.setOnClickListener(listener);
			if (ProfileStore.getProfile().hispanicIndex == i) {
				button.setChecked(true);
				continueButton.setEnabled(true);
			}
		}
		return view;
	}
}
