/*
 * Shows the final success screen, with one continue button handled by SuccessContinueListener.
 * onCreate reads the "index" argument into questionIndex, as the other profile screens do.
 */
package com.privinex.sdk.ui.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import unnamed.R;
import unnamed.SuccessContinueListener;

public class ProfileSuccessFragment extends ProfileQuestionFragment {

	public ProfileSuccessFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Without arguments, questionIndex keeps its default of 0.
			questionIndex = getArguments().getInt("index");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.adscend_fragment_profile_success, container, false);
		Button continueButton = (Button) view.findViewById(R.id.adscend_fragment_profile_success_continuebtn);
		continueButton.setOnClickListener(new SuccessContinueListener(this));
		return view;
	}
}
