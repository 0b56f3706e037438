/*
 * Shows a list of per-country rows, each with country, user and earning text, fetched from the
 * server for the current user. onCreateView locks portrait and hides the keyboard. It then either
 * starts LoadCountriesTask or, when offline, shows a no-connection dialog that cannot be
 * cancelled. In the background, the task encodes a request with ReversibleCodec, passes it through
 * static ApiPayload calls to HttpClient.post, decodes the reply and parses its XML into
 * CountryEntry objects. On the UI thread, showCountries then sets a new CountryListAdapter, or
 * shows a network error when the fetch returned null.
 */
package com.dorletra.fragments;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cash.champ.R;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.ApiConfig;
import unnamed.ApiPayload;
import unnamed.AppUtils;
import unnamed.CashPrefs;
import unnamed.HttpClient;
import unnamed.LoadingDialog;
import unnamed.NetworkChecker;
import unnamed.ReversibleCodec;

public class Country_wise_search extends Fragment {

    int selectedIndex = 0;
    ListView countryList;
    CountryListAdapter adapter;
    NetworkChecker connectionChecker;
    CashPrefs session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both settings are made on the hosting activity, so they stay in force after this
        // fragment is gone.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        View view = inflater.inflate(R.layout.country_wise_search,container,false);
        session = new CashPrefs(getActivity());
        countryList = (ListView)view.findViewById(R.id.country_listView);
        countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });


        connectionChecker = new NetworkChecker(getActivity().getApplicationContext());

        // At most one load is started per view creation. When offline, the list stays empty and OK
        // only closes the dialog without retrying.
        if (connectionChecker.isConnected()) {
            new LoadCountriesTask().execute(new String[0]);
        } else {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view1 = inflater.inflate(R.layout.alert_noconnection, null);
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
            // Neither an outside touch nor the back key closes this dialog, so the OK button is
            // the only way out.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(view1);
            Button button = (Button) view1.findViewById(R.id.alert_connect_ok);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }





        return view;
    }




    /**
     * Plain holder that the XML parser fills through the setters. A field whose element is missing
     * from a shoppingrpt block stays null.
     */
    public class CountryEntry {
        String country;
        String user;
        String earning;

        public void setCountry(String c)
        {
            this.country=c;
        }
        public void setUser(String u)
        {
            this.user=u;
        }
        public void setEarning(String e)
        {
            this.earning=e;
        }

    }

    /**
     * Static so it holds no reference to the fragment; one instance is stored as the tag of each
     * inflated row.
     */
    static class CountryViewHolder
    {
        TextView nameText;
        TextView joiningText;
        TextView earningText;
        LinearLayout mainLayout;
    }


    class CountryListAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
       /**
        * The empty list is replaced in the constructor, so the adapter uses the list it is given
        * rather than a copy.
        */
       List<CountryEntry> items = new ArrayList<CountryEntry>();
        public CountryListAdapter(List<CountryEntry> countries)
        {
            this.items = countries;
            // The inflater comes from the fragment's activity, so the adapter must be built while
            // the fragment is attached.
            this.inflater=LayoutInflater.from(getActivity());
        }
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        public CountryEntry getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CountryViewHolder viewHolder;
            // A recycled row already carries its holder in its tag, while a new row is inflated
            // and gets a fresh holder. In both cases the views are looked up again and filled from
            // the entry at this position.
            if (convertView != null) {
                viewHolder =(CountryViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.country_wise_list_content, parent, false);
                viewHolder = new CountryViewHolder();
                convertView.setTag(viewHolder);
            }
            viewHolder.nameText =(TextView) convertView.findViewById(R.id.country_name);
            viewHolder.joiningText =(TextView) convertView.findViewById(R.id.country_joining);
            viewHolder.earningText =(TextView) convertView.findViewById(R.id.country_earning);
            viewHolder.mainLayout =(LinearLayout) convertView.findViewById(R.id.country_main_layout);
            viewHolder.nameText.setText(items.get(position).country);
            viewHolder.earningText.setText(items.get(position).earning);
            viewHolder.joiningText.setText(items.get(position).user);
            return convertView;
        }
    }


    /**
     * Raw AsyncTask: execute passes a String[] that doInBackground casts back. onPostExecute casts
     * the result to List<CountryEntry>, where null means the fetch failed.
     */
    public class LoadCountriesTask extends AsyncTask{
        LoadingDialog progressDialog;
        public LoadCountriesTask() {
            // The dialog is built from the activity at construction time, so the task must be
            // created while the fragment is attached.
            progressDialog = new LoadingDialog(getActivity());
        }

        protected void onPreExecute()
        {
            return;

        }

        protected Object doInBackground(Object... params)
        {
            return fetchCountries((String[])params);
        }

        protected void onPostExecute(Object result)
        {
            showCountries((List<CountryEntry>)result);
        }

        protected List<CountryEntry> fetchCountries(String... params)
        {
            List<CountryEntry> countries = new ArrayList<CountryEntry>();
            try
            {
                CountryEntry entry = null;
                // The query names the shoppingcountry method and passes the stored user id and
                // level 1, asking for XML output; the whole string is encoded before sending.
                String encLg_details = ReversibleCodec.encode("method=shoppingcountry&uniqueid=" + session.getUserId() + "&level=1&output=xml");
                // The ApiPayload steps run in a fixed order: set the endpoint and the request,
                // post, set another endpoint and the response, then read the payload for decoding.
                // The other tasks in these fragments use the same sequence.
                ApiPayload.setEndpoint(ApiConfig.getFirstKey());
                ApiPayload.setRequest(encLg_details.trim());
                String responseDetails = HttpClient.post(ApiConfig.getSecondKey(), ApiPayload.getEndpoint());
                ApiPayload.setEndpoint(ApiConfig.getThirdKey());
                ApiPayload.setResponse(responseDetails.trim());
                String response = ReversibleCodec.decode(ApiPayload.getPayload());
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(response));
                // The event codes are XmlPullParser's constants: 1 END_DOCUMENT, 2 START_TAG, 3
                // END_TAG and 4 TEXT. The loop therefore runs until the document ends.
                int eventType = xpp.getEventType();
                String text = "";
                while(eventType != 1)
                {
                    String tagName = xpp.getName();
                    switch(eventType)
                    {
                        default:
                            break;
                        case 2: // '\002'
                            // text is cleared at each start tag, so an element with no text gives
                            // "" rather than the previous element's text.
                            text = "";
                            if(tagName.equalsIgnoreCase("shoppingrpt"))
                            {
                                // Each shoppingrpt start tag begins a new entry. Its fields are
                                // set at their own end tags, and the entry is added at the
                                // shoppingrpt end tag. Example:
                                // <shoppingrpt><country>X</country><user>3</user><earning>10</earning></shoppingrpt>
                                // gives one entry with country "X", user "3" and earning "10".
                                entry = new CountryEntry ();
                            }
                            break;

                        case 4: // '\004'
                            text = xpp.getText();
                            break;

                        case 3: // '\003'
                            if(tagName.equalsIgnoreCase("shoppingrpt"))
                            {
                                countries.add(entry);
                            } else
                            if(xpp.getName().equalsIgnoreCase("country"))
                                entry.setCountry(text);
                            else
                                if(xpp.getName().equalsIgnoreCase("user"))
                                    entry.setUser(text);
                                else if(xpp.getName().equalsIgnoreCase("earning"))
                                        entry.setEarning(text);
                            break;
                    }
                    eventType = xpp.next();
                }
            }
            catch(Exception exception)
            {
                // Any exception, from the network, the decoding or the parsing (including a field
                // tag that comes before any shoppingrpt), makes the method return null instead of
                // a partial list.
                exception.printStackTrace();
                return null;
            }
            return countries;
        }

        protected void showCountries(List<CountryEntry> items) {

            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Only null counts as failure; an empty list still becomes an adapter with no
                // rows.
                if (items == null) {
                    AppUtils.showNetworkError(getActivity());
                    return;
                }
                adapter = new CountryListAdapter(items);
                countryList.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
