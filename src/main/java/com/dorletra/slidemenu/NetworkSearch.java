/*
 * Inflates the network search screen and binds its country spinner, its search button and the
 * country earnings and joining labels to fields.
 */
package com.dorletra.slidemenu;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.cash.champ.R;

public class NetworkSearch extends Fragment
{

    /**
     * Bound in onCreateView and null until it runs.
     */
    Spinner countrySpinner;
    Button searchButton;
    TextView countryEarnings;
    TextView countryJoining;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.networksearch, container, false);

        countrySpinner = (Spinner) rootView.findViewById(R.id.ns_country_spnr);
        searchButton = (Button) rootView.findViewById(R.id.ns_search_btn);
        countryEarnings = (TextView) rootView.findViewById(R.id.ns_country_earnings);
        countryJoining = (TextView) rootView.findViewById(R.id.ns_country_joining);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

            }
        });

        return rootView;
    }
}
