/*
 * Shows the introductory profile screen. onCreate copies the "index" argument into the inherited
 * questionIndex field, and onCreateView inflates the layout and gives its next button a
 * CreateProfileNextClick built around this fragment.
 */
package com.privinex.sdk.ui.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import unnamed.CreateProfileNextClick;
import unnamed.R;

public class CreateProfileFragment extends ProfileQuestionFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an arguments bundle, questionIndex keeps whatever value the base class gave it.
        if (getArguments() != null) {
            this.questionIndex = getArguments().getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.adscend_fragment_create_profile, container, false);
        ((Button) rootView.findViewById(R.id.adscend_fragment_create_profile_nextbtn)).setOnClickListener(new CreateProfileNextClick(this));
        return rootView;
    }
}
