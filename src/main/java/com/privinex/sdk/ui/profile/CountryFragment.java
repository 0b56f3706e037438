/*
 * Asks for the user's country through an auto-complete field whose suggestions come from the
 * country string array. Listener classes handle picking a suggestion, editing the text and
 * pressing continue. They reach the country list and the continue button through the static
 * getters. If the shared profile already holds a country index, the field is filled and continue
 * is enabled. Otherwise continue starts disabled.
 */
package com.privinex.sdk.ui.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import unnamed.PreviousButtonListener;
import unnamed.ProfileStore;
import unnamed.R;
import unnamed.CountrySelectedListener;
import unnamed.ContinueButtonListener;
import unnamed.CountryTextWatcher;

public class CountryFragment extends ProfileQuestionFragment {
	private List<String> countries;
	private Button continueButton;

	public CountryFragment() {
	}

	/**
	 * Static getters expose private state to the listener classes; the list is returned as a raw
	 * List.
	 */
	public static List getCountries(CountryFragment fragment) {
		return fragment.countries;
	}

	public static Button getContinueButton(CountryFragment fragment) {
		return fragment.continueButton;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			questionIndex = getArguments().getInt("index");
			// The stored countryIndex refers to a position in this array, so its order must stay
			// stable between runs.
			countries = Arrays.asList(getResources().getStringArray(R.array.survey_profile_countries));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.adscend_fragment_country, container, false);
		TextView questionTextView = (TextView) view.findViewById(R.id.adscend_fragment_country_questionno);
		questionTextView.setText(String.format(questionFormat, questionIndex -1));
		Button goBackButton = (Button) view.findViewById(R.id.adscend_fragment_country_previousbtn);
		goBackButton.setOnClickListener(new PreviousButtonListener(this));
		ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
			android.R.layout.simple_dropdown_item_1line, countries);
		AutoCompleteTextView textView = (AutoCompleteTextView) view.findViewById(R.id.fragment_country_input);
		textView.setAdapter(adapter);
		textView.setOnItemClickListener(new CountrySelectedListener(this));
		continueButton = (Button) view.findViewById(R.id.adscend_fragment_country_continuebtn);
		continueButton.setOnClickListener(new ContinueButtonListener(this, textView));
		// The watcher is attached before the stored country is written into the field, so that
		// restored text also passes through the watcher.
		textView.addTextChangedListener(new CountryTextWatcher(this));
		// Any negative index means no country is stored.
		if (ProfileStore.getProfile().countryIndex >= 0) {
			textView.setText(countries.get(ProfileStore.getProfile().countryIndex));
			continueButton.setEnabled(true);
		} else {
			continueButton.setEnabled(false);
		}
		return view;
	}
}
