/*
 * Collects a mailing address in five inputs: two address lines, city, state and zip. One
 * AddressTextWatcher is attached to the first address line, city, zip and state, and it is given
 * the continue button. The save listener receives all five inputs. Stored profile values are
 * written into the fields after the watchers are attached. Continue is enabled only when the four
 * watched fields hold non-blank text.
 */
package com.privinex.sdk.ui.profile;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import unnamed.SaveAddressClickListener;
import unnamed.ProceedClickListener;
import unnamed.AddressTextWatcher;
import unnamed.ProfileStore;
import unnamed.R;

public class MailingAddressFragment extends ProfileQuestionFragment {
	public MailingAddressFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			questionIndex = getArguments().getInt("index");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.adscend_fragment_mailing_address, container, false);
		TextView questionTextView = (TextView) view.findViewById(R.id.adscend_fragment_mailing_address_questionno);
		questionTextView.setText(String.format(questionFormat, questionIndex - 1));
		TextInputEditText address1Input = (TextInputEditText) view.findViewById(R.id.adscend_fragment_mailing_address_input_1);
		TextInputEditText address2Input = (TextInputEditText) view.findViewById(R.id.adscend_fragment_mailing_address_input_2);
		TextInputEditText cityInput = (TextInputEditText) view.findViewById(R.id.adscend_fragment_mailing_address_city);
		TextInputEditText stateInput = (TextInputEditText) view.findViewById(R.id.adscend_fragment_mailing_address_state);
		TextInputEditText zipInput = (TextInputEditText) view.findViewById(R.id.adscend_fragment_mailing_zip_state);
		Button continueButton = (Button) view.findViewById(R.id.adscend_fragment_mailing_address_continuebtn);
		continueButton.setOnClickListener(new SaveAddressClickListener(this, address1Input, address2Input,
			cityInput, stateInput, zipInput));
		Button goBackButton = (Button) view.findViewById(R.id.adscend_fragment_mailing_address_previousbtn);
		goBackButton.setOnClickListener(new ProceedClickListener(this));
		AddressTextWatcher addressTextWatcher = new AddressTextWatcher(this, address1Input, cityInput,
			stateInput, zipInput, continueButton);
		// The second address line gets no watcher and is left out of the completeness check below,
		// so it may stay empty.
		address1Input.addTextChangedListener(addressTextWatcher);
		cityInput.addTextChangedListener(addressTextWatcher);
		zipInput.addTextChangedListener(addressTextWatcher);
		stateInput.addTextChangedListener(addressTextWatcher);
		// Because the watchers are already attached, each of these writes fires the watcher with
		// the restored text.
		address1Input.setText(ProfileStore.getProfile().address1);
		address2Input.setText(ProfileStore.getProfile().address2);
		cityInput.setText(ProfileStore.getProfile().city);
		stateInput.setText(ProfileStore.getProfile().state);
		zipInput.setText(ProfileStore.getProfile().zip);
		// Trimming makes whitespace-only input count as empty; for example, a city of "  " leaves
		// continue disabled even when the other three fields are filled.
		boolean complete = address1Input.getText().toString().trim().length() > 0 &&
			cityInput.getText().toString().trim().length() > 0 &&
			stateInput.getText().toString().trim().length() > 0 &&
			zipInput.getText().toString().trim().length() > 0;
		if (complete) continueButton.setEnabled(true);
		else continueButton.setEnabled(false);
		return view;
	}
}
