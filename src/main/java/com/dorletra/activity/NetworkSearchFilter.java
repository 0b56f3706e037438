/*
 * Filter form for a network search: three text fields and five spinners, all preset from the
 * incoming extras, with Apply writing them back as result extras. The country spinner starts with
 * only All Countries and is refilled once CountryLoadTask returns the server's list, which also
 * replaces countries. Until then countryValue holds the incoming country id so Apply can pass it
 * back unchanged. Spinner positions link labels to data: the country position minus one indexes
 * countries, and the sort position is sent as searchsortby_id.
 */
package com.dorletra.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.cash.champ.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiConfig;
import unnamed.ApiPayload;
import unnamed.AppUtils;
import unnamed.Country;
import unnamed.HttpClient;
import unnamed.ReversibleCodec;

/**
 * Filter screen for NewNetwork (request 123). It opens with the current filter from the "search*"
 * extras and returns the chosen filter under the same keys, plus "searchsortby_id", the code of
 * the chosen sort-by label. app_type and version_type come back as they were given.
 */
public class NetworkSearchFilter extends AppCompatActivity implements View.OnClickListener {

    /**
     * An incoming level not in this list selects Level 1, the first entry.
     */
    static final List<String> LEVELS = Arrays.asList("Level 1", "Level 2", "Level 3", "Level 4", "Level 5", "Level 6", "Level 7", "All Levels");
    static final List<String> ORDERS = Arrays.asList("New Up", "Old Up", "Toppers Up");
    /** The position of a label is its "searchsortby_id". */
    static final List<String> SORTS = Arrays.asList("All", "Challenge Active", "Challenge Pending", "Web User", "Income Junction");

    EditText nameEdit, referIdEdit, phoneEdit;
    Spinner levelSpinner, rankSpinner, orderBySpinner, sortBySpinner, countrySpinner;
    /**
     * All Rank sits at position 0, followed by AppUtils.RANKS in order.
     */
    List<String> ranks = new ArrayList<>();
    List<Country> countries = new ArrayList<>();
    /**
     * Country id received in the extras; used to preselect the loaded country and as the Apply
     * value while no list has loaded.
     */
    String countryValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.network_search_filter);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        nameEdit = (EditText) findViewById(R.id.nsf_name);
        referIdEdit = (EditText) findViewById(R.id.nsf_referid);
        phoneEdit = (EditText) findViewById(R.id.nsf_phone);
        levelSpinner = (Spinner) findViewById(R.id.nsf_level);
        rankSpinner = (Spinner) findViewById(R.id.nsf_rank);
        orderBySpinner = (Spinner) findViewById(R.id.nsf_orderby);
        sortBySpinner = (Spinner) findViewById(R.id.nsf_sortby);
        countrySpinner = (Spinner) findViewById(R.id.nsf_country);
        ((Button) findViewById(R.id.nsf_cancel)).setOnClickListener(this);
        ((Button) findViewById(R.id.nsf_apply)).setOnClickListener(this);

        ranks.add("All Rank");
        ranks.addAll(Arrays.asList(AppUtils.RANKS));
        Intent extras = getIntent();
        nameEdit.setText(extras.getStringExtra("searchname"));
        referIdEdit.setText(extras.getStringExtra("searchid"));
        phoneEdit.setText(extras.getStringExtra("searchphone"));
        fill(levelSpinner, LEVELS, extras.getStringExtra("searchlevel"));
        fill(rankSpinner, ranks, extras.getStringExtra("searchrank"));
        fill(orderBySpinner, ORDERS, extras.getStringExtra("searchorderby"));
        fill(sortBySpinner, SORTS, extras.getStringExtra("searchsortby"));
        countryValue = extras.getStringExtra("searchcountry");
        // Filled now with only All Countries so the spinner works before the load finishes.
        fill(countrySpinner, countryNames(), "");
        // Without a connection the list never loads, and Apply returns countryValue as received.
        if (AppUtils.isNetworkConnected(this)) {
            new CountryLoadTask().execute();
        }
    }

    /** Shows the choices and selects the given one (the first when it is not among them). */
    void fill(Spinner spinner, List<String> items, String selected) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, items);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // indexOf gives -1 for null or unknown labels, which is clamped to 0.
        spinner.setSelection(Math.max(0, items.indexOf(selected)));
    }

    List<String> countryNames() {
        List<String> names = new ArrayList<>();
        names.add("All Countries");
        for (Country country : countries) {
            names.add(country.getCountryName());
        }
        return names;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nsf_cancel:
                setResult(RESULT_CANCELED, new Intent());
                finish();
                break;
            case R.id.nsf_apply:
                Intent data = new Intent();
                int country = countrySpinner.getSelectedItemPosition();
                data.putExtra("searchname", nameEdit.getText().toString().trim());
                data.putExtra("searchid", referIdEdit.getText().toString().trim());
                data.putExtra("searchphone", phoneEdit.getText().toString().trim());
                data.putExtra("searchlevel", (String) levelSpinner.getSelectedItem());
                data.putExtra("searchrank", (String) rankSpinner.getSelectedItem());
                data.putExtra("searchorderby", (String) orderBySpinner.getSelectedItem());
                data.putExtra("searchsortby", (String) sortBySpinner.getSelectedItem());
                data.putExtra("searchsortby_id", String.valueOf(sortBySpinner.getSelectedItemPosition()));
                // Position 0 is All Countries. Example: with three countries loaded, position 2
                // sends countries.get(1).getId(). At position 0 an empty list returns the incoming
                // countryValue (or empty if it was null), while a loaded list returns empty.
                data.putExtra("searchcountry", country > 0 ? countries.get(country - 1).getId() : (countries.isEmpty() && countryValue != null ? countryValue : ""));
                // Passed through untouched, so the caller gets back the values it sent.
                data.putExtra("app_type", getIntent().getStringExtra("app_type"));
                data.putExtra("version_type", getIntent().getStringExtra("version_type"));
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    /** Loads the countries (getcountry, JSON) and shows them with the preset one selected. */
    class CountryLoadTask extends AsyncTask<Void, Void, List<Country>> {
        @Override
        protected List<Country> doInBackground(Void... params) {
            List<Country> loaded = new ArrayList<>();
            try {
                // ApiPayload is used through static calls, and its key changes between storing the
                // request and storing the response.
                ApiPayload.setKey(ApiConfig.getKey());
                ApiPayload.setRequest(ReversibleCodec.encode("method=getcountry&output=json").trim());
                String response = HttpClient.send(ApiConfig.getUrl(), ApiPayload.getRequest());
                ApiPayload.setKey(ApiConfig.getIv());
                ApiPayload.setResponse(response.trim());
                // Expects champ.root.getcountry to be an array; a missing field throws, keeping
                // the countries parsed before it.
                JSONArray list = new JSONObject(ReversibleCodec.decode(ApiPayload.getResponse()))
                        .getJSONObject("champ").getJSONObject("root").getJSONArray("getcountry");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject obj = list.getJSONObject(i);
                    loaded.add(new Country(obj.getString("Id"), obj.getString("Prefix"), obj.getString("countryname"), obj.getString("alias")));
                }
            } catch (Exception e) {
                // On any failure the partial, possibly empty, list is still returned.
                e.printStackTrace();
            }
            return loaded;
        }

        @Override
        protected void onPostExecute(List<Country> loaded) {
            // Replaces the list even when it is empty, so Apply then falls back to countryValue
            // again.
            countries = loaded;
            String selected = "";
            for (Country country : countries) {
                // If no id matches, selected stays empty and fill selects All Countries; with
                // duplicate ids the last match wins.
                if (country.getId().equals(countryValue)) {
                    selected = country.getCountryName();
                }
            }
            fill(countrySpinner, countryNames(), selected);
        }
    }
}
