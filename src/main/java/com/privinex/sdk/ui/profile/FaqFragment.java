/*
 * Shows a FAQ list. onCreateView inflates a layout holding a ListView and gives it a
 * FaqListAdapter and a FaqItemClickListener, both built with this fragment.
 */
package com.privinex.sdk.ui.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import unnamed.FaqItemClickListener;
import unnamed.FaqListAdapter;
import unnamed.R;

public class FaqFragment extends Fragment {
    /**
     * No arguments bundle is set, so nothing is read from getArguments in this class.
     */
    public static FaqFragment newInstance() {
        return new FaqFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.adscend_fragment_faq, container, false);
        ListView listView = (ListView) rootView.findViewById(R.id.fragment_faq_list);
        listView.setAdapter(new FaqListAdapter(this));
        listView.setOnItemClickListener(new FaqItemClickListener(this));
        return rootView;
    }
}
