/*
 * Shows a menu of fifteen transaction-report entries and opens the matching screen when one is
 * tapped. onCreateView inflates the menu layout, creates the preferences object and makes the
 * fragment the click listener of every entry. onClick picks the target activity from the tapped
 * view's id. Most entries open TransactionActivity with a string "sort_type" extra. JoiningReport
 * also gets one, while four entries open their own activities with no extras. Only the bank entry
 * looks at stored settings, choosing its extra from the saved country code.
 */
package com.dorletra.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.activity.JoiningReport;
import com.dorletra.activity.Shop_EarnReport;
import com.dorletra.activity.TransactionActivity;
import com.dorletra.activity.incomejunction.IJ_tranaction_history;
import com.dorletra.champcoin.Activity.ChampcoinTransaction;
import com.dorletra.myshop.activity.MyShopTransaction;

import unnamed.CashPrefs;

/**
 * The fragment is the single click listener, so the ids registered in onCreateView and the case
 * labels in onClick must stay in step; an id with no case is silently ignored on tap.
 */
public class Transaction_Tabs_frag extends Fragment implements View.OnClickListener {

    /**
     * Created in onCreateView and read only by the bank case in onClick, which is safe to rely on
     * because clicks can only arrive after the view exists.
     */
    CashPrefs settings;

    public Transaction_Tabs_frag() {
        // Required empty public constructor
    }

    /**
     * Each call returns a new fragment with no arguments bundle; nothing is passed in, and all
     * state is built later in onCreateView.
     */
    public static Fragment newInstance() {
        Transaction_Tabs_frag myFrag = new Transaction_Tabs_frag();
        return myFrag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
// Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.trans_selection, container, false);

        settings = new CashPrefs(getActivity());


        // Views are looked up in the freshly inflated root; an id missing from trans_selection
        // gives null here and the matching setOnClickListener call below would throw.
        TextView tv_credit = (TextView) rootView.findViewById(R.id.tv_credit_trans);
        TextView tv_bonus = (TextView) rootView.findViewById(R.id.tv_bonus_trans);
        TextView tv_shopearn = (TextView) rootView.findViewById(R.id.tv_shopearn_trans);
        TextView tv_earnmore = (TextView) rootView.findViewById(R.id.tv_earnmore_trans);
        TextView tv_joining = (TextView) rootView.findViewById(R.id.tv_joining_trans);
        TextView tv_bank = (TextView) rootView.findViewById(R.id.tv_bank_trans);
        TextView tv_recharge = (TextView) rootView.findViewById(R.id.tv_recharge_trans);
        TextView tv_debit = (TextView) rootView.findViewById(R.id.tv_debit_trans);
        TextView tv_ij = (TextView) rootView.findViewById(R.id.tv_income_junction_trans);
        TextView tv_survey = (TextView) rootView.findViewById(R.id.tv_survey_trans);
        TextView tv_offerwallview = (TextView) rootView.findViewById(R.id.tv_offerwall_trans);
        TextView tv_couponswall = (TextView) rootView.findViewById(R.id.tv_couponswall_trans);
        TextView tv_videowall = (TextView) rootView.findViewById(R.id.tv_videowall_trans);
        TextView tv_myshop = (TextView) rootView.findViewById(R.id.tv_myshop_trans);
        TextView tv_champcoin = (TextView) rootView.findViewById(R.id.tv_champcoin_trans);


        tv_myshop.setOnClickListener(this);
        tv_credit.setOnClickListener(this);
        tv_bonus.setOnClickListener(this);
        tv_shopearn.setOnClickListener(this);
        tv_earnmore.setOnClickListener(this);
        tv_joining.setOnClickListener(this);
        tv_bank.setOnClickListener(this);
        tv_recharge.setOnClickListener(this);
        tv_debit.setOnClickListener(this);
        tv_ij.setOnClickListener(this);
        tv_offerwallview.setOnClickListener(this);
        tv_survey.setOnClickListener(this);
        tv_videowall.setOnClickListener(this);
        tv_couponswall.setOnClickListener(this);
        tv_champcoin.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {

        // All fifteen registered ids have a case; the cases differ only in target activity and the
        // sort_type value sent.
        switch (v.getId()) {

            case R.id.tv_credit_trans:

                // sort_type is sent as a String, not an int, and every TransactionActivity launch
                // in this switch sets it, with a different literal per entry.
                Intent intent = new Intent(getActivity(), TransactionActivity.class);
                intent.putExtra("sort_type", "2");
                startActivity(intent);

                break;

            case R.id.tv_bonus_trans:

                intent = new Intent(getActivity(), TransactionActivity.class);
                intent.putExtra("sort_type", "7");
                startActivity(intent);

                break;

            case R.id.tv_shopearn_trans:
                // Started through the host activity with no extras, unlike the sort_type launches,
                // which go through the fragment's own startActivity.
                getActivity().startActivity(new Intent(getActivity(), Shop_EarnReport.class));

                break;

            case R.id.tv_earnmore_trans:

                intent = new Intent(getActivity(), TransactionActivity.class);
                intent.putExtra("sort_type", "8");
                startActivity(intent);

                break;

            case R.id.tv_joining_trans:

                // JoiningReport is not TransactionActivity but still receives a sort_type extra,
                // here "6".
                intent = new Intent(getActivity(), JoiningReport.class);
                intent.putExtra("sort_type", "6");
                startActivity(intent);

                break;
            case R.id.tv_bank_trans:

                intent = new Intent(getActivity(), TransactionActivity.class);

                // The match ignores case, so a stored code of "98", "india" or "India" sends "3",
                // and any other value, for example "91", sends "9".
                if (settings.getCountryCode().equalsIgnoreCase("98") || settings.getCountryCode().equalsIgnoreCase("INDIA")) {
                    intent.putExtra("sort_type", "3");
                } else {
                    intent.putExtra("sort_type", "9");
                }

                startActivity(intent);

                break;
            case R.id.tv_recharge_trans:

                intent = new Intent(getActivity(), TransactionActivity.class);
                intent.putExtra("sort_type", "4");
                startActivity(intent);

                break;
            case R.id.tv_debit_trans:

                intent = new Intent(getActivity(), TransactionActivity.class);
                intent.putExtra("sort_type", "1");
                startActivity(intent);

                break;

            case R.id.tv_income_junction_trans:

                // Opens the income junction history with no extras, through the host activity.
                intent = new Intent(getActivity(), IJ_tranaction_history.class);
                getActivity().startActivity(intent);

                break;

            case R.id.tv_offerwall_trans:

                intent = new Intent(getActivity(), TransactionActivity.class);
                intent.putExtra("sort_type", "16");
                startActivity(intent);

                break;

            case R.id.tv_survey_trans:

                intent = new Intent(getActivity(), TransactionActivity.class);
                intent.putExtra("sort_type", "17");
                startActivity(intent);

                break;
            case R.id.tv_videowall_trans:

                intent = new Intent(getActivity(), TransactionActivity.class);
                intent.putExtra("sort_type", "18");
                startActivity(intent);

                break;


            case R.id.tv_couponswall_trans:

                intent = new Intent(getActivity(), TransactionActivity.class);
                intent.putExtra("sort_type", "19");
                startActivity(intent);

                break;

            case R.id.tv_myshop_trans:
                getActivity().startActivity(new Intent(getActivity(), MyShopTransaction.class));

                break;

            case R.id.tv_champcoin_trans:
                getActivity().startActivity(new Intent(getActivity(), ChampcoinTransaction.class));

                break;

        }
    }
}
