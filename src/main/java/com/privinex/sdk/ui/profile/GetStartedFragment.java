/*
 * Shows the get-started screen. onCreate stores the "index" argument in the inherited
 * questionIndex, and onCreateView inflates the layout and sets a WallPrimaryClickListener, built
 * around this fragment, on its next button.
 */
package com.privinex.sdk.ui.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import unnamed.R;
import unnamed.WallPrimaryClickListener;

public class GetStartedFragment extends ProfileQuestionFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.questionIndex = getArguments().getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.adscend_fragment_getstarted_profile, container, false);
        ((Button) rootView.findViewById(R.id.adscend_fragment_getstarted_nextbtn)).setOnClickListener(new WallPrimaryClickListener(this));
        return rootView;
    }
}
