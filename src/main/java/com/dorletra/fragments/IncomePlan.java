/*
 * Shows three tappable plan panels and opens a matching web page in another app when one is
 * tapped. onCreate reports the screen to the application's tracker, and onCreateView inflates the
 * layout and registers the fragment itself as the click listener for all three panels, so onClick
 * tells them apart by view id.
 */
package com.dorletra.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cash.champ.R;
import com.dorletra.ChampApplication;

import unnamed.AppUtils;

public class IncomePlan extends Fragment implements View.OnClickListener{
    /**
     * Set in onCreateView and null before it runs.
     */
    LinearLayout joiningPlan, earnMorePlan, shoppingPlan;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the hosting application to be a ChampApplication.
        AppUtils.trackScreen(((ChampApplication) getActivity().getApplication()).getTracker(), this.getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment manager.
        View view =  inflater.inflate(R.layout.income_plan, container, false);

        joiningPlan = (LinearLayout)view.findViewById(R.id.income_plan_joining_plan);
        earnMorePlan = (LinearLayout)view.findViewById(R.id.income_plan_earn_more_plan);
        shoppingPlan = (LinearLayout)view.findViewById(R.id.income_plan_shopping_plan);

        joiningPlan.setOnClickListener(this);
        earnMorePlan.setOnClickListener(this);
        shoppingPlan.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Stays null for any id not matched below, so no activity is started.
        Intent intent = null;
        if(v.getId() == R.id.income_plan_joining_plan){
             intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/img/dashboard/joinplan.html"));
        }else if(v.getId() == R.id.income_plan_earn_more_plan){
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/img/dashboard/emplan.html"));
        }else if(v.getId() == R.id.income_plan_shopping_plan){
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/img/dashboard/shopplan.html"));
        }

        if(intent != null){
            startActivity(intent);
        }
    }


}
