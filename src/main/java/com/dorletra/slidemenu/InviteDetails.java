/*
 * Inflates the invite details layout and opens Invite when its button is tapped.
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
 * Invite and earn: tells how inviting pays and opens the invite messages.
 */
public class InviteDetails extends Fragment {

    /**
     * Plain factory with no arguments, for callers that create fragments through a static method.
     */
    public static Fragment newInstance() {
        return new InviteDetails();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.invite_details, container, false);
        view.findViewById(R.id.btn_invite_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts Invite from the hosting activity; this fragment stays in place
                // underneath.
                startActivity(new Intent(getActivity(), Invite.class));
            }
        });
        return view;
    }
}
