/*
 * Shows the outcome of a transfer from the arguments Bundle that TransferMoney fills: refer id,
 * amount, deducted value and the server's status text. The OK button opens a dialog with two
 * choices. "Yes" starts a fresh TransferMoney form, and "Return" goes to the main dashboard. Both
 * replace the content of frame_container with the same slide animation.
 */
package com.dorletra.transfermoney;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.activity.Main_Dashboard;

import unnamed.CashPrefs;
import unnamed.NetworkChecker;

public class TransferSuccess extends Fragment {
	View rootView;
	TextView referView, amountView, referCopyView, deductView, referCopyTwoView, statusView;
	Button okButton;
	String referText, amountText, deductText, statusText;
	NetworkChecker networkChecker;
	CashPrefs sessionManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.bank_transfer_status, container, false);
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		networkChecker = new NetworkChecker(getActivity());
		sessionManager = new CashPrefs(getActivity());

		referView = (TextView) rootView.findViewById(R.id.transfered_refer_value);
		amountView = (TextView) rootView.findViewById(R.id.transfered_amount_value);
		referCopyView = (TextView) rootView.findViewById(R.id.transfered_refer_copy_value);
		deductView = (TextView) rootView.findViewById(R.id.transfered_deduct_value);
		referCopyTwoView = (TextView) rootView.findViewById(R.id.transfered_refer_copy_two_value);
		statusView = (TextView) rootView.findViewById(R.id.recharge_status);
		okButton = (Button) rootView.findViewById(R.id.transfered_ok_btn);

		// This fragment expects arguments to be set before it is shown, as showResult does.
		// Without them, bundle is null and the reads below throw.
		Bundle bundle = this.getArguments();
		referText = bundle.getString("refer");
		amountText = bundle.getString("amount");
		deductText = bundle.getString("deduct");
		statusText = bundle.getString("status");

		referView.setText(referText);
		amountView.setText(amountText);
		deductView.setText(deductText);

		// The status line shows the server's desc text, or null if the reply had no desc tag.
		statusView.setText(statusText);

		// The choice is confirmed in a dialog instead of navigating straight away. Neither option
		// adds to the back stack.
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// asks whether to make another transfer
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
				alertBuilder.setTitle("Info").setMessage("Do you wish to Continue?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						android.support.v4.app.FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
						// A new TransferMoney instance starts with empty fields rather than the
						// previous transfer's values.
						fragmentTransaction.replace(R.id.frame_container, new TransferMoney());
						fragmentTransaction.commit();
						getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					}
				})

				.setNegativeButton("Return", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						android.support.v4.app.FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
						fragmentTransaction.replace(R.id.frame_container, new Main_Dashboard());
						fragmentTransaction.commit();
						getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					}
				});

				AlertDialog alert = alertBuilder.create();
				alert.show();
			}
		});

		return rootView;

	}

}
