/*
 * Shows a mobile recharge form whose operator list is loaded in the background when the screen
 * opens, then passes the entered number, amount and chosen operator on to a PayoutRecharge
 * fragment. onCreateView builds the views and seeds a one-entry country table. It starts
 * FetchProvidersTask only when NetworkChecker reports a connection; offline, a blocking dialog
 * appears and the spinner stays empty. The task parses provider XML into its own lists off the UI
 * thread, and showProviders later merges them into providerIds and providerNames on the UI thread
 * and rebinds the spinner. The recharge button reads the spinner at click time, so it sees
 * whatever has loaded by then.
 */
package com.dorletra.redeemvia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.cash.champ.R;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.ApiConfig;
import unnamed.ApiPayload;
import unnamed.AppUtils;
import unnamed.CashPrefs;
import unnamed.HttpClient;
import unnamed.LoadingDialog;
import unnamed.NetworkChecker;
import unnamed.ReversibleCodec;
import unnamed.UrlFetcher;

public class RequestRecharge extends Fragment {

    EditText mobileEditText,amountEditText;
    Spinner operatorSpinner;
    ArrayAdapter<String> operatorAdapter;
    CashPrefs activityHelper;
    NetworkChecker networkChecker;
    InputMethodManager inputMethodManager;
    /**
     * countryId comes from CashPrefs in onCreateView and decides both the provider source and the
     * mobile prefix. providerId is written by the XML parser and holds the most recent provider_id
     * seen.
     */
    String countryId,providerId,selectedOperator;

    /**
     * Parallel one-entry table filled in onCreateView: index 0 pairs "91" in countryCodes with
     * "98" in countryDialCodes. The click handler looks countryId up in countryDialCodes and takes
     * the countryCodes entry at the same index.
     */
    List<String> countryCodes = new ArrayList<String>();
    List<String> countryNames = new ArrayList<String>();
    List<String> countryDialCodes = new ArrayList<String>();

    /**
     * Backing lists for the spinner, filled only in showProviders on the UI thread, with each id
     * at the same index as its name.
     */
    List<String> providerIds = new ArrayList<String>();
    List<String> providerNames = new ArrayList<String>();

    List<String> spareStringListM = new ArrayList<String>();
    List<String> spareStringListN = new ArrayList<String>();
    List<String> spareStringListO = new ArrayList<String>();
    List<String> spareStringListP = new ArrayList<String>();

    /**
     * otherCharges is never reassigned in this class, so PayoutRecharge always receives "0" as
     * other_charges.
     */
    String otherCharges = "0",defaultAmount = "0";

     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         // Portrait is forced and the keyboard starts hidden before the layout is inflated.
         getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
         getActivity().getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
         View view = inflater.inflate(R.layout.request_recharge, container, false);

         countryCodes.add("91");
         countryNames.add("India");
         countryDialCodes.add("98");

         networkChecker=new NetworkChecker(getActivity().getApplicationContext());
         activityHelper=new CashPrefs(getActivity());
         countryId = activityHelper.getUserCountryId();

         mobileEditText = (EditText) view.findViewById(R.id.et_CntryNo_reqrec);
         // Each touch listener only caches the InputMethodManager in the field and returns false,
         // so the touch still reaches the view's own handling and focus moves as usual.
         mobileEditText.setOnTouchListener(new OnTouchListener() {
             @Override
             public boolean onTouch(View v, MotionEvent event) {
                 inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                 return false;
             }
         });

         amountEditText = (EditText) view.findViewById(R.id.et_amount_reqrec);
         amountEditText.setOnTouchListener(new OnTouchListener() {
             @Override
             public boolean onTouch(View v, MotionEvent event) {
                 inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                 return false;
             }
         });

         operatorSpinner=(Spinner)view.findViewById(R.id.spn_operator_reqrec);
         operatorSpinner.setOnTouchListener(new OnTouchListener() {
             @Override
             public boolean onTouch(View v, MotionEvent event) {
                 inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                 return false;
             }
         });

         // This adapter is bound to providerNames while the list is still empty; showProviders
         // later replaces it with a new adapter over the same list.
         operatorAdapter=new ArrayAdapter<String>(getActivity(),R.layout.spinner_item,providerNames);
         operatorAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
         operatorSpinner.setAdapter(operatorAdapter);

         Button rechargeButton=(Button)view.findViewById(R.id.btn_rcharge_reqrec);
         rechargeButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // The selection is read at click time. With no providers loaded, getSelectedItem
                 // is null and String.valueOf turns it into the text "null".
                 selectedOperator = String.valueOf(operatorSpinner.getSelectedItem());
                 // A number passes only if it has at least five characters after trimming; for
                 // example "1234" shows the alert and clears the field.
                 if((mobileEditText.getText().toString().trim()!="") && !(mobileEditText.getText().toString().trim().length()<5)) {
                     PayoutRecharge fragInfo = new PayoutRecharge();
                     Bundle bundleInfo = new Bundle();

                     bundleInfo.putString("operator", selectedOperator.trim());
                     bundleInfo.putString("amount", amountEditText.getText().toString().trim());
                     bundleInfo.putString("other_charges", otherCharges);
                     // No charges are added, so TotalAmountDeducted carries the same trimmed
                     // amount as amount.
                     bundleInfo.putString("TotalAmountDeducted", amountEditText.getText().toString().trim());
                     // The user's own country; its dialing prefix where this screen lists one.
                     int listed = countryDialCodes.indexOf(countryId);
                     bundleInfo.putString("country", countryId);
                     // Worked trace: with countryId "98", indexOf returns 0 and the prefix is
                     // "91", so "12345" is sent as "9112345". Any other id gives -1, and the
                     // number is sent without a prefix.
                     bundleInfo.putString("mobno", (listed < 0 ? "" : countryCodes.get(listed))+mobileEditText.getText().toString().trim());

                     fragInfo.setArguments(bundleInfo);
                     AppUtils.showFragment((AppCompatActivity) getActivity(), fragInfo, 0);
                 }
                 else{
                     new AlertDialog.Builder(getActivity())
                             .setTitle("DorleTra")
                             .setMessage("Invalid Mobile number")
                             .setPositiveButton("OK", null)
                             .create().show();

                     // The rejected number is cleared and the field refocused so the user types it
                     // again.
                     mobileEditText.getText().clear();
                     mobileEditText.requestFocus();
                 }
             }
         });

         // Fetch Providers
         if (networkChecker.isConnected()) {
             // The empty String array becomes the params array itself, which is why the cast to
             // String[] in doInBackground succeeds.
             new FetchProvidersTask().execute(new String[0]);
         } else {
             // Offline path: no fetch is started. The dialog can only be closed through its OK
             // button, because outside taps and back are disabled.
             final Dialog dialog = new Dialog(getActivity());
             dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
             View alertNoConnectionLayout = inflater.inflate(R.layout.alert_noconnection, null);
             dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
             dialog.setCanceledOnTouchOutside(false);
             dialog.setCancelable(false);
             dialog.setContentView(alertNoConnectionLayout);
             Button alertConnectionOkButton = (Button) alertNoConnectionLayout.findViewById(R.id.alert_connect_ok);
             alertConnectionOkButton.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     dialog.dismiss();
                 }
             });
             dialog.show();
         }

         return view;
     }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the Fragment default; this screen handles no results itself.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /////// Fetch Providers Task ///////
    class FetchProvidersTask extends AsyncTask {
        /**
         * Created in the constructor, which runs on the UI thread inside onCreateView. It is shown
         * in onPreExecute and dismissed in showProviders.
         */
        LoadingDialog progressDialog;
        String providerName;
        /**
         * Results collect here in the background and reach the fragment's lists only in
         * showProviders, so the adapter's list is never changed off the UI thread.
         */
        List<String> loadedIds = new ArrayList<String>();
        List<String> loadedNames = new ArrayList<String>();
        /**
         * Set by any exception in loadProviders. Entries parsed before the failure are still kept
         * and merged.
         */
        boolean failed;

        private FetchProvidersTask() {
            progressDialog = new LoadingDialog(getActivity());
        }

        protected void onPostExecute(Object result) {
            showProviders((Void) result);
        }

        /**
         * Chooses the source by countryId: "98" goes through the encoded API and any other id
         * through a plain GET fetch, and both replies are parsed the same way. A null countryId
         * throws in equals, lands in the last catch and sets failed.
         */
        protected Void loadProviders(String... strings) {
            try {
                System.out.println("APP OPEN t: " + countryId);
                if (countryId.equals("98")) {
                    // INDIA PROVIDERS
                    String requestPayload = "method=GetIndiaProvider";
                    String payload = ReversibleCodec.encode(requestPayload);
                    // The encoded request is staged in the static ApiPayload. The URL is switched
                    // to the provider URL after the post and before the response is stored, and
                    // the stored result is decoded to get the XML.
                    ApiPayload.setUrl(ApiConfig.getIndiaProviderUrl());
                    ApiPayload.setBody(payload.trim());
                    String response = HttpClient.post(ApiConfig.getBaseUrl(), ApiPayload.getUrl());

                    ApiPayload.setUrl(ApiConfig.getProviderUrl());
                    ApiPayload.setResult(response.trim());

                    String result;
                    result = ReversibleCodec.decode(ApiPayload.getResult());

                    System.out.println("APP OPEN : " + result);

                    //XML Parsing for XML message
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    factory.setNamespaceAware(true);
                    XmlPullParser xpp = factory.newPullParser();

                    xpp.setInput(new StringReader(result));
                    int eventType = xpp.getEventType();
                    // Each provider_name is paired with the latest provider_id seen, so ids and
                    // names stay aligned when every name follows its id. For example,
                    // <provider_id>7</provider_id><provider_name>A</provider_name> adds "7" to
                    // loadedIds and "A" to loadedNames.
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG) {

                            if (xpp.getName().equalsIgnoreCase("provider_id")) {
                                // nextText returns the element's text and leaves the parser on its
                                // end tag, so the next() at the bottom of the loop moves past the
                                // element.
                                providerId = xpp.nextText();
                            } else if (xpp.getName().equalsIgnoreCase("provider_name")) {
                                providerName = xpp.nextText();
                                if ((providerId != null || providerId != "") && (providerName != null || providerName != "")) {
                                    loadedIds.add(providerId);
                                    loadedNames.add(providerName);
                                }
                            }
                        }
                        eventType = xpp.next();
                    }
                }
                else{
                    // This path skips ReversibleCodec and ApiPayload and appends countryId,
                    // unencoded, as the query value.
                    String requestUrl = "http://api.globaltopup.me/Service.asmx/GetProvider?countryid=" + countryId;

                    String result = UrlFetcher.fetch(requestUrl);
                    System.out.println(result + " : OPERATOR");

                    //XML Parsing for XML message
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    factory.setNamespaceAware(true);
                    XmlPullParser xpp = factory.newPullParser();

                    xpp.setInput(new StringReader(result));
                    int eventType = xpp.getEventType();
                    // Same loop as the first branch, with the same id and name pairing.
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG) {

                            if (xpp.getName().equalsIgnoreCase("provider_id")) {
                                providerId = xpp.nextText();
                            } else if (xpp.getName().equalsIgnoreCase("provider_name")) {
                                providerName = xpp.nextText();
                                if ((providerId != null || providerId != "") && (providerName != null || providerName != "")) {
                                    loadedIds.add(providerId);
                                    loadedNames.add(providerName);
                                }
                            }
                        }
                        eventType = xpp.next();
                    }
                }
            } catch (XmlPullParserException x) {
                x.printStackTrace();
                failed = true;
            } catch (IOException e) {
                e.printStackTrace();
                failed = true;
            } catch (Exception ex) {
                ex.printStackTrace();
                failed = true;
            }

            // Always null: results travel through the task's lists and the failed flag, not
            // through the return value.
            return null;
        }

        protected void showProviders(Void result) {
            try {
                // The dialog is dismissed first so it closes even if a later step throws into the
                // catch below.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Both task lists grew together, so appending them keeps the fragment's ids and
                // names index-aligned.
                providerIds.addAll(loadedIds);
                providerNames.addAll(loadedNames);
                if (providerNames != null) {
                    // A new adapter with the platform spinner layouts replaces the one set in
                    // onCreateView. This local shadows the field, which keeps the old adapter.
                    ArrayAdapter<String> operatorAdapter = new ArrayAdapter<>(getActivity(),
                            android.R.layout.simple_spinner_item, providerNames);
                    operatorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    operatorSpinner.setAdapter(operatorAdapter);
                }
                // Any partial list is already on screen before the failure alert appears.
                if (failed) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("DorleTra")
                            .setMessage("Unable to load operators")
                            .setPositiveButton("OK", null)
                            .create().show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * The raw AsyncTask passes Object[]; the cast holds because execute was given a String[].
         */
        protected Void doInBackground(Object[] params) {
            String[] strings = (String[]) params;
            return loadProviders(strings);
        }

        /**
         * Runs on the UI thread before the background work. It hides the keyboard and shows a
         * progress dialog that cannot be cancelled.
         */
        protected void onPreExecute() {
            hideKeyboard(getActivity());
            progressDialog.setMessage("Please Wait..");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
    }

    ////// Functions ///////
    public static void hideKeyboard(Activity activity) {
        // Hides the soft keyboard using the focused view's window token; with no focused view,
        // nothing happens.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusedView = activity.getCurrentFocus();
        if (focusedView != null) {
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }
}
