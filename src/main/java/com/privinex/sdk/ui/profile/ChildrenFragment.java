/*
 * Asks the children question. The answer comes from a list shown on another screen. For every
 * answer except the last, a date of birth is also picked from a date dialog. The chosen index and
 * the date are kept in the shared profile from ProfileStore, so a rebuilt view restores the answer
 * text, the visibility of the date row and the state of the continue button. onActivityResult
 * takes the list screen's result and clears any stored date. updateDate formats a picked date,
 * stores it and enables continue. Continue ends up enabled when a date is stored, or when the last
 * answer is chosen and no date is stored.
 */
package com.privinex.sdk.ui.profile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.ChildrenContinueListener;
import unnamed.ChildrenPreviousListener;
import unnamed.ChildrenAnswerListener;
import unnamed.DatePickerClickListener;
import unnamed.DateSetListener;
import unnamed.ProfileStore;
import unnamed.R;

public class ChildrenFragment extends ProfileQuestionFragment {

	private Button answerButton;
	private Button continueButton;
	private TextView dobButton;
	private TextView dobTextView;
	private View dobUnderline;

	public ChildrenFragment() {
		super();
		// Zero-based position of this question's text in the "questions_list" argument that
		// onCreate reads.
		questionPosition = 8;
	}

	/**
	 * Static entry point that lets code in another class reach the private updateDate.
	 */
	public static void updateDate(ChildrenFragment fragment, int year, int month, int day) {
		fragment.updateDate(year, month, day);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Results for any request code other than 50 are ignored, and a cancelled result changes
		// nothing but the log.
		if (requestCode == 50) {
			if (resultCode == Activity.RESULT_OK) {
				// The index from the "selected_answer" extra is used directly with answers.get, so
				// it must lie within the answer array loaded in onCreate.
				int choiceIndex = data.getExtras().getInt("selected_answer");
				answerButton.setText(answers.get(choiceIndex));
				ProfileStore.getProfile().childrenAnswerIndex = choiceIndex;
				answerButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
				// User has made a choice, or just edited the choice
				// Reset answers
				ProfileStore.getProfile().childDob = null;
				// With the stored date cleared, the date button goes back to the placeholder text
				// in the light colour, so a date picked for an earlier answer is never carried
				// over to a new one.
				dobButton.setText(getResources().getString(R.string.date_completed));
				dobButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
				// Example: with five answers in the array, only choice 4 counts as the last;
				// choices 0 to 3 show the date row and keep continue disabled until updateDate
				// runs.
				if (choiceIndex == answers.size() - 1) {
					// Last answer needs no date of birth
					continueButton.setEnabled(true);
					dobButton.setVisibility(View.GONE);
					dobTextView.setVisibility(View.GONE);
					dobUnderline.setVisibility(View.GONE);
				}
				else {
					continueButton.setEnabled(false);
					dobButton.setVisibility(View.VISIBLE);
					dobTextView.setVisibility(View.VISIBLE);
					dobUnderline.setVisibility(View.VISIBLE);
				}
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
			String[] answersRaw = getResources().getStringArray(R.array.survey_profile_children_answers);
			answers = new ArrayList<>(Arrays.asList(answersRaw));
			List<String> questions = getArguments().getStringArrayList("questions_list");
			question = questions.get(questionPosition);
		}
	}

	// Date picker dialog
	public Calendar calendar = Calendar.getInstance();
	/**
	 * Dialog callback built with a reference to this fragment; calendar is the date shown on the
	 * date button and is reset from the profile's stored date in onCreateView.
	 */
	public DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);

	/**
	 * month is zero-based as in Calendar.MONTH, so (2015, 0, 9) shows "01/09/15". It writes to
	 * dobButton and continueButton, so it may only run after onCreateView has assigned them.
	 */
	private void updateDate(int year, int month, int day) {
		String myFormat = "MM/dd/yy";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		// Only the date fields of the shared calendar are set, so its time-of-day fields keep
		// whatever they held before, and that time is part of the Date stored in the profile.
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		dobButton.setText(sdf.format(calendar.getTime()));
		ProfileStore.getProfile().childDob = calendar.getTime();
		continueButton.setEnabled(true);
		dobButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.adscend_fragment_how_children, container, false);
		TextView questionTextView = (TextView) view.findViewById(R.id.adscend_fragment_how_children_questionno);
		// The shown number is one less than the "index" argument; for example, index 9 gives
		// "Question 8 of 17".
		questionTextView.setText(String.format(questionFormat, questionIndex - 1));
		TextView questionView = (TextView) view.findViewById(R.id.adscend_fragment_how_children_question);
		questionView.setText(question);
		dobTextView = (TextView) view.findViewById(R.id.adscend_fragment_how_children_dob);
		dobButton = (Button) view.findViewById(R.id.adscend_fragment_how_children_dob_btn);
		dobUnderline = view.findViewById(R.id.adscend_fragment_how_children_dob_underline);
		continueButton = (Button) view.findViewById(R.id.adscend_fragment_how_children_continuebtn);
		continueButton.setOnClickListener(new ChildrenContinueListener(this));
		Button goBackButton = (Button) view.findViewById(R.id.adscend_fragment_how_children_previousbtn);
		goBackButton.setOnClickListener(new ChildrenPreviousListener(this));
		answerButton = (Button) view.findViewById(R.id.adscend_fragment_how_children_answerbtn);
		answerButton.setOnClickListener(new ChildrenAnswerListener(this));
		dobButton.setOnClickListener(new DatePickerClickListener(this));
		// -1 marks a profile with no children answer stored yet.
		if (ProfileStore.getProfile().childrenAnswerIndex != -1) {
			answerButton.setText(answers.get(ProfileStore.getProfile().childrenAnswerIndex));
			if (ProfileStore.getProfile().childrenAnswerIndex == answers.size() - 1) {
				dobButton.setVisibility(View.GONE);
				dobTextView.setVisibility(View.GONE);
				dobUnderline.setVisibility(View.GONE);
			}
			else {
				dobButton.setVisibility(View.VISIBLE);
				dobTextView.setVisibility(View.VISIBLE);
				dobUnderline.setVisibility(View.VISIBLE);
			}
		}
		else {
			continueButton.setEnabled(false);
			answerButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
			dobButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
		}
		// This block runs after the answer block, so its enable or disable decision overrides the
		// one above. A stored date is replayed through updateDate with its own year, month and
		// day, which reformats it and re-enables continue.
		if (ProfileStore.getProfile().childDob != null) {
			continueButton.setEnabled(true);
			Date date = ProfileStore.getProfile().childDob;
			calendar.setTime(date);
			updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		}
		else {
			continueButton.setEnabled(false);
			dobButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
			if (ProfileStore.getProfile().childrenAnswerIndex != -1
					&& ProfileStore.getProfile().childrenAnswerIndex == answers.size() - 1) {
				// The last answer was already chosen, so no date of birth is needed
				continueButton.setEnabled(true);
			}
		}
		return view;
	}
}
