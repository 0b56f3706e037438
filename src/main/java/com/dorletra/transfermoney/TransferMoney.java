/*
 * Collects a refer id, an amount and a comment, validates them, and asks the user to confirm
 * before sending a money transfer. Confirming starts TransferTask, which shows a loading dialog,
 * builds a request string from the session user id and the current field text, encodes and sends
 * it, decodes the reply and scans its XML. The fields resultCode and statusDesc carry the parsed
 * outcome from the background step to the UI step. When parsing succeeds, the screen is replaced
 * by TransferSuccess with the typed values and the server's description. Other footer links swap
 * in other screens in the same frame container.
 */
package com.dorletra.transfermoney;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.activity.EarnMore;
import com.dorletra.activity.Main_Dashboard;
import com.dorletra.slidemenu.DashBoard;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.ApiClient;
import unnamed.ApiConfig;
import unnamed.ApiPayload;
import unnamed.AppUtils;
import unnamed.CashPrefs;
import unnamed.LoadingDialog;
import unnamed.NetworkChecker;
import unnamed.ReversibleCodec;

@SuppressWarnings("deprecation")
public class TransferMoney extends Fragment {
	View rootView, alertView;
	EditText referField, amountField, commentField;
	Button submitButton;
	/**
	 * deductText is set when the confirm dialog is built and read again in showResult, so it must
	 * be assigned before a TransferTask runs.
	 */
	String referText, amountText, commentText, deductText;
	LinearLayout homeClickLayout, earnMoreClickLayout, dashboardClickLayout;
	TextView deductView;
	NetworkChecker networkChecker;
	/**
	 * Written on the background thread by requestTransfer and read in showResult. They are not
	 * reset between tasks, so a reply missing a tag leaves the previous value, or null on the
	 * first run.
	 */
	String resultCode, statusDesc;
	CashPrefs sessionManager;
	

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.bank_transfer, container, false);
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		networkChecker = new NetworkChecker(getActivity());
		sessionManager = new CashPrefs(getActivity());

		referField = (EditText) rootView.findViewById(R.id.transfer_refer_value);
		amountField = (EditText) rootView.findViewById(R.id.transfer_rupee_value);
		commentField = (EditText) rootView.findViewById(R.id.transfer_comment_text);
		submitButton = (Button) rootView.findViewById(R.id.transfer_submit_btn);
		// These strings are read once at view creation. The submit check, the dialog and the
		// request all read the EditText fields again instead.
		referText = referField.getText().toString();
		amountText = amountField.getText().toString();
		commentText = commentField.getText().toString();

		// move to earn more
		earnMoreClickLayout = (LinearLayout) rootView.findViewById(R.id.transfer_earnmore_click);
		// Each footer link replaces whatever is in frame_container and plays the same slide
		// animation. No link adds the transaction to the back stack.
		earnMoreClickLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				android.support.v4.app.FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
				fragmentTransaction.replace(R.id.frame_container, new EarnMore());
				fragmentTransaction.commit();
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

			}
		});

		// move to dashboard
		dashboardClickLayout = (LinearLayout) rootView.findViewById(R.id.transfer_dashboard_click);
		dashboardClickLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				android.support.v4.app.FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
				fragmentTransaction.replace(R.id.frame_container, new DashBoard());
				fragmentTransaction.commit();
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

			}
		});

		// move to home
		homeClickLayout = (LinearLayout) rootView.findViewById(R.id.transfer_home_click);
		homeClickLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				android.support.v4.app.FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
				fragmentTransaction.replace(R.id.frame_container, new Main_Dashboard());
				fragmentTransaction.commit();
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first one that fails. Only that field is
				// cleared and focused. The refer id and comment count characters, so the refer id
				// needs 5 or more. The amount is compared as a number.
				if (referField == null || referField.length() <= 4) {
					new AlertDialog.Builder(getActivity()).setTitle("DorleTra").setMessage("Refer ID should have 5 or more digits.").setPositiveButton("OK", null).create().show();
					referField.getText().clear();
					referField.requestFocus();
				} else if (amountField == null || parseAmount(amountField.getText().toString()) < 5) {
					new AlertDialog.Builder(getActivity()).setTitle("DorleTra").setMessage("Minimum C$5 Should be Transfer").setPositiveButton("OK", null).create().show();
					amountField.getText().clear();
					amountField.requestFocus();
				} else if (commentField == null || commentField.length() <= 5) {
					new AlertDialog.Builder(getActivity()).setTitle("DorleTra").setMessage("Description Required").setPositiveButton("OK", null).create().show();
					commentField.getText().clear();
					commentField.requestFocus();
				} else {
					showCustomAlert();
				}
			}

			// Shows the refer id, the amount and the deduct value in a custom dialog. Only
			// "Continue" can start the network request.
			private void showCustomAlert() { // invoking custom alert
				LayoutInflater alertInflater = getActivity().getLayoutInflater();
				alertView = alertInflater.inflate(R.layout.transfer_custom_alert, null);

				// Start the Builder
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());

				// Populating To Alert View
				TextView alertReferField = (TextView) alertView.findViewById(R.id.alert_refer_value);
				TextView alertAmountField = (TextView) alertView.findViewById(R.id.alert_amount_value);
				deductView = (TextView) alertView.findViewById(R.id.alert_deduct_value);
				alertAmountField.setText(amountField.getText().toString());
				alertReferField.setText(referField.getText().toString());
				// The deducted value shown is the typed amount text itself, with no fee or
				// conversion.
				deductText = amountField.getText().toString();
				deductView.setText(deductText);

				alertBuilder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Connectivity is checked at the moment of confirming. Without a
						// connection, no task is created and the loading dialog never appears.
						if (networkChecker.isConnected()) { // checks the internet
													// connection
							new TransferTask().execute(new String[0]);
						} else {
							AppUtils.showNetworkError(getActivity());
						}
					}
				});
				alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				alertBuilder.setView(alertView);
				AlertDialog alertDialog = alertBuilder.create();
				alertDialog.show();
			}
		});
		return rootView;
	}

	/**
	 * Trims whitespace before parsing, so " 12.5 " gives 12.5. An empty string or text such as
	 * "abc" gives 0 rather than an exception, which makes the minimum-amount check reject it.
	 */
	private static double parseAmount(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// fund transfer network call
	public class TransferTask extends AsyncTask {
		/**
		 * Created with the activity when the task object is constructed, so the task must be
		 * created while the fragment is attached.
		 */
		LoadingDialog progressDialog = new LoadingDialog(getActivity());

		/**
		 * The cast works because execute is given a String array. The array's contents are not
		 * used, since requestTransfer reads the form fields directly.
		 */
		protected Object doInBackground(Object[] params) {
			return requestTransfer((String[]) params);
		}

		/**
		 * The returned value is null when the request or parsing fails. Outcome data reaches the UI through resultCode and
		 * statusDesc, written in doInBackground. AsyncTask makes those writes visible here on the
		 * main thread.
		 */
		protected void onPostExecute(Object result) {
			showResult((String) result);
		}

		/**
		 * Sends the session's user id with the typed refer id, amount and comment. For example:
		 * "method=transfermoney&fromid=<userId>&toreferid=<referId>&amount=<amount>&comment=<comment>&output=xml".
		 */
		protected String requestTransfer(String... params) {
			try {
				StringBuilder sb = new StringBuilder();
				sb.append("method=transfermoney&fromid=");
				sb.append(sessionManager.getUserId());
				sb.append("&toreferid=");
				sb.append(referField.getText().toString().trim());
				sb.append("&amount=").append(amountField.getText().toString().trim());
				sb.append("&comment=").append(commentField.getText().toString().trim());
				sb.append("&output=xml");
				String payload = sb.toString();

				// The payload is encoded before sending, and the reply is decoded before parsing.
				// ApiPayload's mode is switched to the request mode before the request is stored,
				// and to the response mode before the response is stored.
				String encodedString = ReversibleCodec.encode(payload);
				ApiPayload.setMode(ApiConfig.getRequestMode());
				ApiPayload.setRequest(encodedString.trim());
				String response = ApiClient.send(ApiConfig.getServerUrl(), ApiPayload.getRequest());
				ApiPayload.setMode(ApiConfig.getResponseMode());
				ApiPayload.setResponse(response.trim());
				String result = ReversibleCodec.decode(ApiPayload.getResponse());

				// Walks every parse event to the end of the document. Only start tags named
				// "result" or "desc", in any letter case, are read, and nextText takes their text
				// content.
				XmlPullParserFactory xmlFactoryObj = XmlPullParserFactory.newInstance();
				xmlFactoryObj.setNamespaceAware(true);
				XmlPullParser xmlPullParser = xmlFactoryObj.newPullParser();
				xmlPullParser.setInput(new StringReader(result));
				int event = xmlPullParser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					// If a tag appears more than once, the last occurrence overwrites the earlier
					// ones.
					if (event == XmlPullParser.START_TAG && xmlPullParser.getName().equalsIgnoreCase("result")) {
						resultCode = xmlPullParser.nextText();
					} else if (event == XmlPullParser.START_TAG && xmlPullParser.getName().equalsIgnoreCase("desc")) {
						statusDesc = xmlPullParser.nextText();
					}
					event = xmlPullParser.next();
				}
				// The decoded reply text is returned, not the result code. Any exception from
				// encoding, sending or parsing falls through to the null return below.
				return result;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void showResult(String result) {
			try {
				// A null result means the request or the parse failed. The loading dialog is
				// closed and the generic network error is shown.
				if (result == null) {
					progressDialog.dismiss();
					AppUtils.showNetworkError(getActivity());
					return;
				}
				// Navigation happens only while the loading dialog is still showing. A non-null
				// reply leads to the success screen whatever resultCode holds, and the outcome
				// reaches the user only as the desc text.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
					android.support.v4.app.FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
					TransferSuccess transferSuccess = new TransferSuccess();
					// These keys must match the ones TransferSuccess reads: refer, amount, deduct
					// and status.
					Bundle bundle = new Bundle();
					bundle.putString("refer", referField.getText().toString());
					bundle.putString("amount", amountField.getText().toString());
					bundle.putString("deduct", deductText);
					bundle.putString("status", statusDesc);
					transferSuccess.setArguments(bundle);
					fragmentTransaction.replace(R.id.frame_container, transferSuccess);
					fragmentTransaction.commit();
					getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			// The dialog is made non-cancelable so the user stays on the form until showResult
			// dismisses it.
			progressDialog.setMessage("loading...");
			progressDialog.show();
			progressDialog.setCancelable(false);
		}
	}	
}
