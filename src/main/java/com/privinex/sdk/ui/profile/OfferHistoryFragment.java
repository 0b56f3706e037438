/*
 * Shows the user's offer history in a list. Each time the view is created, it shows the progress
 * bar and asks the API client from ProfileStore to fetch the history. The request uses the stored
 * account id, history key and user id. OffersCallback handles the reply and reaches the list, the
 * progress bar and the log tag through the static getters.
 */
package com.privinex.sdk.ui.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import unnamed.LogTagUtil;
import unnamed.OffersCallback;
import unnamed.ProfileStore;
import unnamed.R;

public class OfferHistoryFragment extends Fragment {

	/**
	 * Tag built from the runtime class's simple name.
	 */
	private final String tag = LogTagUtil.makeTag(getClass().getSimpleName());
	private ListView list;
	private ProgressBar progressBar;

	public OfferHistoryFragment() {
		// Required empty public constructor
	}

	public static ListView getListView(OfferHistoryFragment fragment) {
		return fragment.list;
	}

	/**
	 * Takes no arguments, so the fragment needs no Bundle to work.
	 */
	public static OfferHistoryFragment newInstance() {
		OfferHistoryFragment fragment = new OfferHistoryFragment();
		return fragment;
	}

	public static ProgressBar getProgressBar(OfferHistoryFragment fragment) {
		return fragment.progressBar;
	}

	public static String getLogTag(OfferHistoryFragment fragment) {
		return fragment.tag;
	}

	/**
	 * Uses progressBar, so it must run only after onCreateView has assigned the views. Each call
	 * starts a new fetch.
	 */
	public void loadOffers() {
		progressBar.setVisibility(View.VISIBLE);
		ProfileStore.getApiClient().fetchOfferHistory(ProfileStore.accountId, ProfileStore.historyKey, ProfileStore.userId, new OffersCallback(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.adscend_fragment_offer_history, container, false);
		list = (ListView) view.findViewById(R.id.fragment_offer_history_list);
		progressBar = (ProgressBar) view.findViewById(R.id.fragment_offer_history_progressbar);
		Log.d(tag, "onCreateView");
		loadOffers();
		return view;
	}
}
