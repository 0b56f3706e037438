/*
 * Shows the user's total earning for one earning type on one date. The spinner maps its three
 * labels to the codes EM, JN and SP in typeCode. The date field opens a DatePickerDialog whose
 * listener keeps year, month and day and formats selectedDate as year-month-day, with month and
 * day padded to two digits. The search button starts EarningReportTask with typeCode and
 * selectedDate, and one report for EM and today's date runs as soon as the view is created. The
 * task posts the encoded request in the background, parses the XML reply for an earning element,
 * and writes either the result or a fallback message into totalEarning.
 */
package com.dorletra.fragments;

import android.app.DatePickerDialog;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cash.champ.R;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.ApiConfig;
import unnamed.ApiPayload;
import unnamed.CashPrefs;
import unnamed.HttpClient;
import unnamed.LoadingDialog;
import unnamed.NetworkChecker;
import unnamed.ReversibleCodec;

public class Earning_type extends Fragment {
    Spinner typeSpinner;
    EditText dateField;
    Button searchButton;
    /**
     * Set only by the spinner listener, to EM, JN or SP.
     */
    String typeCode;
    /**
     * Always year-month-day with a two-digit month and day, built either by String.format in
     * onCreateView or by the date listener.
     */
    String selectedDate;
    TextView totalEarning;
    CashPrefs session;
    NetworkChecker connectionChecker;
    /**
     * year, month and day hold the last picked date, or today's date at start. month is zero-based
     * as in Calendar and DatePicker, so one is added only when formatting.
     */
    int year;
    int month;
    int day;
    private DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Earning_type.this.year = year;
            Earning_type.this.month=month;
            Earning_type.this.day=day;

            try
            {
                String tempMon="";
                // Example: picker month 8 becomes 9 and then "09"; month 11 becomes 12 and stays
                // "12".
                int adjustedMonth = Earning_type.this.month+1;
                if(adjustedMonth < 10){
                    tempMon = "0"+adjustedMonth;    }else{
                    tempMon = String.valueOf(adjustedMonth);
                }
                String tempDay = "";

                // Day is padded the same way: 7 becomes "07" and 21 stays "21".
                if(Earning_type.this.day < 10){
                    tempDay="0"+ Earning_type.this.day;
                }else{
                    tempDay= String.valueOf(Earning_type.this.day);
                }
                selectedDate=Earning_type.this.year +"-"+tempMon+"-"+tempDay;
                // The field always shows selectedDate, so a search sends the date the user sees.
                dateField.setText(selectedDate.trim());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    List<String> typeOptions = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        View view = inflater.inflate(R.layout.earning_type,container,false);
        session = new CashPrefs(getActivity());
        connectionChecker=new NetworkChecker(getActivity());
        typeSpinner = (Spinner) view.findViewById(R.id.earningtype_country_spnr);
        typeOptions.add("Earn More");
        typeOptions.add("Joining");
        typeOptions.add("Shopping");
        typeSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, typeOptions));
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The labels are checked with contains against the three options added above,
                // which sit at position 0 EM, 1 JN and 2 SP.
                if(typeSpinner.getSelectedItem().toString().contains("Earn More")) {
                    typeCode="EM";
                } else if (typeSpinner.getSelectedItem().toString().contains("Joining")){
                    typeCode="JN";
                } else if (typeSpinner.getSelectedItem().toString().contains("Shopping")){
                    typeCode="SP";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        dateField = (EditText) view.findViewById(R.id.earningtype_date);
        Calendar cal = Calendar.getInstance();
         year = cal.get(Calendar.YEAR);
        // kept zero-based like the value the date picker reports
        month = cal.get(Calendar.MONTH);
         day = cal.get(Calendar.DAY_OF_MONTH);
        // Same format as the listener: month + 1, with month and day padded by %02d.
        selectedDate = String.format("%d-%02d-%02d", year, month + 1, day);
        dateField.setText(selectedDate);
        // This first report passes EM directly, so it does not depend on typeCode having been set.
        new EarningReportTask().execute(new String[]{"EM", selectedDate});
        dateField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The picker opens only on ACTION_DOWN, so one touch opens one dialog rather than
                // one per move or up event.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    // When the field is empty, the picker starts at today. Otherwise it starts at
                    // the kept year, month and day, which is the last chosen date.
                    if(TextUtils.isEmpty(dateField.getText().toString())) {
                        Calendar cal = Calendar.getInstance();
                        int year = cal.get(Calendar.YEAR);
                        int month =cal.get(Calendar.MONTH);
                        int day = cal.get(Calendar.DAY_OF_MONTH);
                        DatePickerDialog dialog = new DatePickerDialog(getActivity(), fromDateListener, year, month, day);
                        dialog.show();
                    }
                    else  {
                        DatePickerDialog dialog = new DatePickerDialog(getActivity(), fromDateListener, year, month, day);
                        dialog.show();
                    }
                }
                // Returning false leaves the touch unconsumed, so the EditText still handles it as
                // usual.
                return false;
            }
        });
        searchButton = (Button) view.findViewById(R.id.earning_type_btn_search);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a separate task, and each task writes totalEarning when it
                // finishes.
                new EarningReportTask().execute(new String[]{typeCode, selectedDate});

            }
        });
        totalEarning = (TextView) view.findViewById(R.id.earning_type_total_earning);
        return view;
    }



    public class EarningReportTask extends AsyncTask {
        LoadingDialog progressDialog;
        /**
         * Results come back through these fields, not the return value: total holds the last
         * earning text found, and failed records an exception.
         */
        String total = "";
        boolean failed = false;
        protected EarningReportTask() {
            progressDialog = new LoadingDialog(getActivity());
        }

        protected void onPreExecute() {
            try {

                progressDialog.setMessage("Loading...\nPlease wait");

                progressDialog.show();
                progressDialog.setCancelable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected Object doInBackground(Object... params)
        {
            return fetchEarning((String[])params);
        }

        protected void onPostExecute(Object result)
        {
            showEarning((String)result);
        }

        protected String fetchEarning(String... params)
        {
            try
            {
                // The request carries the earning_report method, the type code, the date and the
                // stored user id, and asks for XML; it is encoded before sending.
                String encLg_details = ReversibleCodec.encode("method=earning_report&earn_type="+params[0]+"&date="+params[1]+"&uniqueid="+session.getUserId()+"&output=xml");
                ReversibleCodec.decode(encLg_details);
                // The ApiPayload steps follow the same order as the other tasks, but use the
                // earning key, URL and parameter from ApiConfig.
                ApiPayload.setEndpoint(ApiConfig.getEarningKey());
                ApiPayload.setRequest(encLg_details.trim());
                String responseDetails = HttpClient.post(ApiConfig.getEarningUrl(), ApiPayload.getEndpoint());
                ApiPayload.setEndpoint(ApiConfig.getEarningParam());
                ApiPayload.setResponse(responseDetails.trim());
                String realResponse = ReversibleCodec.decode(ApiPayload.getPayload());
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(realResponse));
                int eventType = xpp.getEventType();

                String text = "";
                // The event codes are XmlPullParser's constants: 1 END_DOCUMENT, 3 END_TAG and 4
                // TEXT. Start tags fall through the switch untouched.
                while(eventType != 1)
                {
                    String tagName = xpp.getName();
                    switch(eventType)
                    {
                        case 4: // '\004'
                            text = xpp.getText();
                            break;
                        case 3: // '\003'
                            // At each earning end tag, total takes the latest text, so with
                            // several earning elements the last one wins. text is not cleared at
                            // start tags, so an earning element with no text takes whatever text
                            // came before it.
                            if(tagName.equalsIgnoreCase("earning"))
                            {
                                total = text;
                            }
                            break;

                    }
                    eventType = xpp.next();
                }
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                // failed is set and total keeps whatever had been parsed so far; showEarning
                // checks failed first.
                failed = true;
            }
            // Always null: showEarning ignores its argument and reads total and failed instead.
            return null;
        }

        protected void showEarning(String total)
        {
            try
            {
                if(progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The checks run in this order: the failure message first, then "No Earning" for
                // an empty total, and otherwise the earning text itself.
                if(failed) {
                    totalEarning.setText("Unable to load earning");
                } else if(TextUtils.isEmpty(this.total)) {
                    totalEarning.setText("No Earning");
                } else {
                    totalEarning.setText(this.total);
                }
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
    }
}
