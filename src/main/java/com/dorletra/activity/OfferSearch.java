/*
 * Shows offers for a chosen country and offer type in a list. The country choices are read from a
 * local database, or, when it holds none, fetched from the server by a CountryLoader and cached.
 * onCreateView wires the two spinners to the offerType and countryId fields, and the search button
 * starts an OfferLoader with those two values. Both loaders post an encoded request through the
 * static ApiPayload state and parse the decoded reply on a background thread, then update views in
 * onPostExecute. The countries field is shared: the spinner adapter is built from it in the same
 * order, so a spinner position indexes straight into it.
 */
package com.dorletra.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.ChampApplication;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.AdManager2;
import unnamed.ApiConfig;
import unnamed.ApiPayload;
import unnamed.AppUtils;
import unnamed.ChampDatabaseHelper;
import unnamed.CashPrefs;
import unnamed.Country;
import unnamed.CountryDao;
import unnamed.HttpClient;
import com.squareup.picasso.Picasso;
import unnamed.LoadingDialog;
import unnamed.NetworkChecker;
import unnamed.ReversibleCodec;
import unnamed.UserInfo;

/**
 * OfferSearch.java
 * This class is used to search offers/deals based on country and type.
 */
public class OfferSearch extends Fragment {

    // View to hold country offer list
    ListView countryList;

    // View to hold country offer
    Spinner offerTypeSpinner,countrySpinner;

    Button searchButton;

    ArrayAdapter<String> countryAdapter;

    CashPrefs userSession;

    View rootView;

    CountryDao offerStore;

    ChampDatabaseHelper countryRepo;

    /**
     * Sent as offer_type; the type spinner switches it between EM (position 0) and SP (any other
     * position).
     */
    String offerType = "EM";

    /**
     * Country list in the same order as the country spinner's entries, so spinner position i maps
     * to countries.get(i); replaced by loadCountries or by CountryLoader.
     */
    List<Country> countries;

    /**
     * Sent as country_id until the country spinner reports a selection, which overwrites it with
     * that country's id.
     */
    String countryId = "98";

    NetworkChecker cacheHelper;

    /**
     * Decoded text of the last offer reply, written by OfferLoader on its background thread just
     * before parsing.
     */
    String responseXml;

    // Method to initialize components
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Reports this fragment's class name as the screen name to the application's tracker, once
        // per fragment creation.
        AppUtils.sendScreenName(((ChampApplication) getActivity().getApplication()).getTracker(),getClass().getName());
    }

    // Method to initialize components / events
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        // Locks the hosting activity to portrait while this fragment builds its view.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        rootView = inflater.inflate(R.layout.offersearch, container, false);

        userSession = new CashPrefs(getActivity());

        cacheHelper = new NetworkChecker(getActivity());

        countryList = (ListView) rootView.findViewById(R.id.list_offer_country);

        offerTypeSpinner = (Spinner) rootView.findViewById(R.id.offer_type_spnr);

        countrySpinner = (Spinner) rootView.findViewById(R.id.offer_country_spnr);

        searchButton = (Button) rootView.findViewById(R.id.offer_search_btn);

        offerStore = CountryDao.getInstance();

        countryRepo = ChampDatabaseHelper.getInstance(getActivity());

        AdManager2.preloadAd(getActivity(), userSession);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each click starts a new OfferLoader with the type and country chosen at that
                // moment; without a connection only the dialog is shown.
                if (AppUtils.isNetworkConnected(getActivity())) {

                    new OfferLoader().execute(new String[]{offerType, countryId});
                } else {

                    AppUtils.showNoConnectionDialog(getActivity());
                }
            }
        });

        offerTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Position 0 selects EM; every other position selects SP, so any added entry would
                // also search SP.
                if (i == 0)
                    offerType = "EM";
                else
                    offerType = "SP";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Relies on countries holding the same entries, in the same order, as the spinner
                // adapter built from it.
                countryId = countries.get(i).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Load the countries
        countries = loadCountries();

        // Populate select spinner
        if (countries != null && countries.size() > 0) {

            // Initialize spinner adapter
            ArrayList<String> countryList = new ArrayList<String>();

            // Populate spinner
            for (int i = 0; i < countries.size(); i++) {

                countryList.add(countries.get(i).getName());
            }

            // Populate spinner
            countryAdapter = new ArrayAdapter<String>(getActivity(),
                    R.layout.spinner_item, countryList);
            countryAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            countrySpinner.setAdapter(countryAdapter);

            // indexOf matches the name exactly and returns -1 when no country is named INDIA.
            countrySpinner.setSelection(countryList.indexOf("INDIA"));

        } else {

            // With an empty cache the list must come from the server; populateSpinner stores the
            // result so later views read it from the database instead.
            if (cacheHelper.isConnected()) {

                // Load country from server
                CountryLoader loader = new CountryLoader();
                // The empty array is never read by fetchCountries; it only fills the varargs of
                // execute.
                loader.execute(new String[0]);

            } else {

                AppUtils.showNoConnectionDialog(getActivity());
            }
        }

        return rootView;
    }

    // Method for ui callback
    @Override
    public void onResume() {

        super.onResume();
    }

    /*
     * Method to store country list in database !
     */
    private void storeCountries(List<Country> countries) {

        for (Country country : countries) {

            // Each country is inserted separately into the database returned by getDatabase(1);
            // this runs only after a successful, non-empty fetch.
            offerStore.insertCountry(country, countryRepo.getDatabase(1));
        }
    }

    /*
     * Method to load country details from database !
     */
    private List<Country> loadCountries() {

        List<Country> countries = new ArrayList<Country>();
        // Returns whatever the DAO reads from the database; onCreateView treats null or an empty
        // list as an empty cache and fetches from the server.
        return offerStore.getAllCountries(countryRepo.getDatabase(1));
    }

    /*
     * Load country in background (AsyncTask)
     */
    public class CountryLoader extends AsyncTask {

        /**
         * Created with the task so the dialog shown in onPreExecute is the same one dismissed in
         * populateSpinner.
         */
        LoadingDialog progressDialog = new LoadingDialog(getActivity());

        @Override
        protected Object doInBackground(Object[] params) {

            // The cast holds because execute receives a String[], which becomes the varargs array
            // itself.
            String[] strings = (String[]) params;
            return fetchCountries(strings);
        }

        @Override
        protected void onPreExecute() {

            progressDialog.setMessage("loading..");
            progressDialog.show();
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected void onPostExecute(Object object) {

            // fetchCountries returns null on success and "error" on failure, so null here is the
            // good case.
            String s = (String) object;
            populateSpinner(s);
        }

        /*
         * Retrieve countries from server
         */
        protected String fetchCountries(String... urls) {

            try {
                // The field is replaced before the request, so the spinner listener and
                // storeCountries see the list built by this fetch.
                countries = new ArrayList<Country>();
                String apiUrl = null;

                // Frame the request
                apiUrl = "method=getcountry&output=json";

                // Encode Request
                String requestString = ReversibleCodec.encode(apiUrl);
                // ApiPayload is static and shared with OfferLoader: the request key is set before
                // the request, and the key is switched to the response key after posting, before
                // the reply is decoded.
                ApiPayload.setKey(ApiConfig.getKey());
                ApiPayload.setRequest(requestString.trim());

                String finalUrl = ApiConfig.getUrl();

                String response = HttpClient.post(finalUrl,
                        ApiPayload.getRequest());

                ApiPayload.setKey(ApiConfig.getResponseKey());
                ApiPayload.setResponse(response.trim());

                // Decode Response
                String jsonText = ReversibleCodec.decode(ApiPayload.getKey());

                Log.d("JOSN",jsonText);
                if (jsonText != null) {

                    JSONObject json = new JSONObject(jsonText);

                    if (json != null) {

                        // getJSONObject and getJSONArray throw on a missing key rather than
                        // returning null, so a reply without champ, root or getcountry ends in the
                        // catch below and returns "error".
                        JSONObject root = json.getJSONObject("champ");
                        if (root != null) {

                            JSONObject result = root.getJSONObject("root");
                            if (result != null) {

                                JSONArray countriesArray = result
                                        .getJSONArray("getcountry");
                                if (countriesArray != null
                                        && countriesArray.length() > 0) {

                                    for (int i = 0; i < countriesArray.length(); i++) {

                                        JSONObject country = countriesArray
                                                .getJSONObject(i);

                                        // All four keys are required for each entry. A missing one
                                        // throws, which stops the loop and fails the whole load.
                                        String id = country.getString("Id");
                                        String code = country.getString("Prefix");
                                        String name = country.getString("countryname");
                                        String iso = country.getString("alias");

                                        // Countries are appended in server order, which becomes
                                        // the spinner order.
                                        countries.add(new Country(id, code, name, iso));
                                    }
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {

                // Network, decode and JSON failures are logged and reported as "error"; the spinner
                // is then left as it was and nothing is cached.
                e.printStackTrace();
                return "error";
            }

            // null tells populateSpinner the fetch succeeded, even when the array was empty and no
            // country was added.
            return null;
        }

        /*
         * Populate select spinner
         */
        protected void populateSpinner(String countriesXml) {

            try {
                // Dismiss progress
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // Only the "error" string reaches here non-null; the dialog is already dismissed
                // and the current spinner contents stay.
                if (countriesXml != null) {
                    AppUtils.showNetworkError(getActivity());
                    return;
                }

                ArrayList<String> countryList = new ArrayList<String>();

                if (countries != null && countries.size() > 0) {

                    // Populate spinner
                    for (int i = 0; i < countries.size(); i++)
                        countryList.add(countries.get(i).getName());

                    // Cache countries
                    storeCountries(countries);
                }

                // Populate spinner
                countryAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, countryList);
                countryAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                // An empty fetch still installs an empty adapter, which clears any earlier spinner
                // entries.
                countrySpinner.setAdapter(countryAdapter);

                if (countryList != null && countryList.size() > 0)
                    countrySpinner.setSelection(countryList.indexOf("INDIA"));

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /*
   * Load offers in background (AsyncTask)
   */
    public class OfferLoader extends AsyncTask {

        /**
         * Created with the task and dismissed in showOffers.
         */
        LoadingDialog progressDialog = new LoadingDialog(getActivity());
        // Offer type this search was started with
        String loadType = offerType;
        /**
         * Parsed offers accumulate here and are returned even when parsing stops part way, so
         * showOffers lists those read before a failure.
         */
        List<UserInfo> offers = new ArrayList<UserInfo>();
        /**
         * Set by either catch in fetchOffers and read by showOffers after binding the list.
         */
        boolean failed = false;

        protected OfferLoader() {
        }

        @Override
        protected Object doInBackground(Object[] params) {

            // execute gets a String[] of offer type then country id; the varargs array is that
            // same array, so the cast holds.
            String[] strings = (String[]) params;
            return fetchOffers(strings);
        }

        @Override
        protected void onPreExecute() {

            try {

                progressDialog.setMessage("Loading Offers...\nPlease wait");
                progressDialog.show();
                progressDialog.setCanceledOnTouchOutside(false);

            } catch (Exception e) {
                // If the progress dialog cannot be shown, the hosting activity is closed;
                // doInBackground still runs afterwards.
                getActivity().finish();
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Object object) {
            // The list from fetchOffers is never null, though it may be empty or hold only the
            // offers parsed before a failure.
            List<UserInfo> offers = (List<UserInfo>) object;
            showOffers(offers);
        }

        /*
         * Retrieve all the offers of selected country from server
         */
        protected List<UserInfo> fetchOffers(String... urls) {


            try {
                // With the defaults, offer type EM and country 98 give
                // method=offer_by_country&offer_type=EM&country_id=98&user_id=<session user
                // id>&output=xml.
                String apiUrl = null;

                // Frame the request
                apiUrl = "method=offer_by_country&offer_type=" + urls[0]
                        + "&country_id=" + urls[1]
                        + "&user_id=" + userSession.getUserId() + "&output=xml";

                // Encode Request
                String requestString = ReversibleCodec.encode(apiUrl);
                // Same static ApiPayload sequence as in CountryLoader: request key first, response
                // key after the post, then decode.
                ApiPayload.setKey(ApiConfig.getKey());
                ApiPayload.setRequest(requestString.trim());

                String finalUrl = ApiConfig.getUrl();

                String response = HttpClient.post(finalUrl,
                        ApiPayload.getRequest());
                ApiPayload.setKey(ApiConfig.getResponseKey());
                ApiPayload.setResponse(response.trim());

                // Decode Response
                responseXml = ReversibleCodec.decode(ApiPayload.getKey());

                // XmlPullParser for parsing
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                // If decoding yields null, trim throws here and the search is marked failed.
                xpp.setInput(new StringReader(responseXml.trim()));

                // Holds the text of the latest TEXT event, copied into a field at each end tag.
                // For example, <NAME>abc</NAME> sets lastName to "abc". Text is cleared at each
                // start tag, so an empty element such as <NAME/> gives an empty string.
                String alias = "";

                // Points at the offer whose getoffers element is open; field end tags write into
                // it until the matching getoffers end tag adds it to offers.
                UserInfo offer = null;
                int event = xpp.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {

                    // getName returns null for TEXT events, so name is only used in the START_TAG
                    // branch.
                    String name = xpp.getName();

                    switch (event) {

                        case XmlPullParser.START_TAG:
                            alias = "";
                            if (name.equalsIgnoreCase("getoffers")) {

                                offer = new UserInfo();
                            }
                            break;
                        case XmlPullParser.TEXT:
                            alias = xpp.getText();
                            break;
                        case XmlPullParser.END_TAG:
                            if (xpp.getName().equalsIgnoreCase("getoffers")) {

                                // Each tag goes into the UserInfo field chosen here, not one of
                                // the same name. The adapter shows IMAGE through getMobile, NAME
                                // through getMemberId, desc1 through getBankName and point through
                                // getDob, so renaming a mapping changes what the row shows.
                                offers.add(offer);

                            } else if (xpp.getName().equalsIgnoreCase("IMAGE")) {

                                // IMAGE holds the icon URL that getView loads with Picasso through
                                // getMobile.
                                offer.setMobile(alias);

                            } else if (xpp.getName().equalsIgnoreCase("OFR_ID")) {

                                offer.setEmail(alias);

                            } else if (xpp.getName().equalsIgnoreCase("PKG_NAME")) {

                                offer.setCountry(alias);

                            } else if (xpp.getName().equalsIgnoreCase("NAME")) {

                                // NAME is stored as memberId and shown as the row title.
                                offer.setMemberId(alias);

                            } else if (xpp.getName().equalsIgnoreCase("DESCS")) {

                                offer.setAddress(alias);

                            } else if (xpp.getName().equalsIgnoreCase("PRV_URL")) {

                                offer.setCity(alias);

                            } else if (xpp.getName().equalsIgnoreCase("OFR_URL")) {

                                offer.setState(alias);

                            } else if (xpp.getName().equalsIgnoreCase("result")) {

                                offer.setAccountNumber(alias);

                            } else if (xpp.getName().equalsIgnoreCase("AMOUNT")) {

                                offer.setFirstName(alias);

                            } else if (xpp.getName().equalsIgnoreCase("STATUS")) {

                                offer.setStatus(alias);

                            } else if (xpp.getName().equalsIgnoreCase("desc1")) {

                                // desc1 becomes the row description, read back through
                                // getBankName.
                                offer.setBankName(alias);

                            } else if (xpp.getName().equalsIgnoreCase("desc2")) {

                                offer.setIfscCode(alias);

                            } else if (xpp.getName().equalsIgnoreCase("desc3")) {

                                offer.setPanNumber(alias);

                            } else if (xpp.getName().equalsIgnoreCase("button")) {

                                offer.setGender(alias);

                            } else if (xpp.getName().equalsIgnoreCase("timer")) {

                                offer.setReferralCode(alias);

                            } else if (xpp.getName().equalsIgnoreCase("offertypes")) {

                                offer.setLastName(alias);

                            } else if (xpp.getName().equalsIgnoreCase("point")) {

                                // point is shown in the rate text through getDob.
                                offer.setDob(alias);
                            }

                            break;
                    }

                    // next() advances to the following event; the loop ends at END_DOCUMENT or
                    // when the parser throws.
                    event = xpp.next();
                }


            } catch (UnsupportedEncodingException e) {

                // Both catches mark the search failed and leave the offers parsed so far in the
                // list.
                failed = true;
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
            } catch (Exception e) {

                failed = true;
                e.printStackTrace();
            }

            return offers;
        }

        /*
         * Show all the offers of selected country
         */
        protected void showOffers(List<UserInfo> offers) {


            try {

                // Dismiss progress
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                // Resource id 0 is passed because getView inflates its own row layout.
                OfferAdapter adapter = new OfferAdapter(getActivity(), 0, offers);
                // Rows follow the type this search started with, even if the type spinner changed
                // while loading.
                adapter.rowType = loadType;
                countryList.setAdapter(adapter);
                // The error appears after the list is bound, so a failed search still shows any
                // offers parsed before the failure.
                if (failed)
                    AppUtils.showNetworkError(getActivity());

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /*
     * View holder
     */
    static class ViewHolder {

        /**
         * Built once per inflated row and kept as the row's tag, so a recycled row skips
         * findViewById.
         */
        TextView appName, aboutText, rateText;
        Button firstInstallButton;
        ImageView icon, earnButtonImage;
        LinearLayout rateLayout;
    }

    /*
     * List adapter for offers
     */
    public class OfferAdapter extends ArrayAdapter {

        LayoutInflater inflater;
        Context context;
        View rowView;
        /**
         * The same list passed to the superclass; getCount, getItem and getView read it directly.
         */
        List<UserInfo> offers;
        // Offer type the list was loaded with
        String rowType = offerType;

        /**
         * Returns the UserInfo at position i from offers, throwing for an index outside the list.
         */
        @Override
        public Object getItem(int i) {
            
            return getOffer(i);
        }

        public OfferAdapter(Context context, int resourceId, List<UserInfo> objects) {

            super(context, resourceId, objects);
            this.offers = objects;

            // Initialize inflater
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.offersearch_row, null);
        }

        @Override
        public int getCount() {
            return offers.size();
        }

        public UserInfo getOffer(int position) {
            return offers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so item ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Holds the views for each row
            ViewHolder holder;
            // A null convertView means no recycled row is available, so one is inflated and its
            // holder built; otherwise the holder comes back from the tag.
            if (convertView == null) {

                context = parent.getContext();
                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.offersearch_row, null);

                holder.rateLayout = (LinearLayout) convertView.findViewById(R.id.img_app_rate);
                holder.appName = (TextView) convertView.findViewById(R.id.offer_app_name);
                holder.rateText = (TextView) convertView.findViewById(R.id.offer_app_rate);
                holder.icon = (ImageView) convertView.findViewById(R.id.offerapp_icon);
                holder.aboutText = (TextView) convertView.findViewById(R.id.offer_about_app);
                holder.earnButtonImage = (ImageView) convertView.findViewById(R.id.earn_button_image);
                holder.firstInstallButton = (Button) convertView.findViewById(R.id.offerfirst_install);

                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            // Both branches run on every bind because recycled rows keep their previous
            // visibility. The check reads the type the list was loaded with, not the current
            // offerType.
            if (rowType.equalsIgnoreCase("SP"))
                holder.rateLayout.setVisibility(ImageView.INVISIBLE);
            else
                holder.rateLayout.setVisibility(ImageView.VISIBLE);

            // Tag the install button with the row position
            holder.firstInstallButton.setId(position);

            //Set data value for each view
            holder.appName.setText(offers.get(position).getMemberId());
            holder.aboutText.setText(offers.get(position).getBankName());
            holder.rateText.setText(offers.get(position).getDob());

            // Picasso cancels any earlier request for the same ImageView, so a recycled row does
            // not end up with its previous position's icon.
            Picasso.with(getActivity()).load(offers.get(position).getMobile()).into(holder.icon);

            return convertView;
        }
    }
 }
