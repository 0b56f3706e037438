/*
 * Inflates the invite options layout; its one button starts the Invite activity over the current
 * screen.
 */
package com.dorletra.slidemenu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cash.champ.R;
import com.dorletra.appchallenge.Invite;

/**
 * Invite options: leads to the invite messages to share.
 */
public class Invite_Options extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.invite_options, container, false);
        view.findViewById(R.id.btn_invite_options).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity supplies the context, so the fragment must be attached when the
                // button is tapped.
                startActivity(new Intent(getActivity(), Invite.class));
            }
        });
        return view;
    }
}
