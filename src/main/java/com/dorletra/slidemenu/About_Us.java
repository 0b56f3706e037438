/*
 * Shows a static About screen as a support-library fragment. On creation it reports the fragment's
 * class name through AppUtils.sendApiRequest with the application's tracker. On view creation it
 * locks portrait orientation, keeps the soft keyboard hidden, inflates the about_us layout and
 * asks AdManager2 to show a reward video.
 */
package com.dorletra.slidemenu;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.cash.champ.R;
import com.dorletra.ChampApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdManager2;
import unnamed.AppUtils;
import unnamed.CashPrefs;

public class About_Us extends Fragment {
    int startIndex = 0;
    int defaultIndex = 1;
    List<String> entries = new ArrayList<String>();
    public static Fragment newInstance() {
        return new About_Us();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the hosting activity's application to be a ChampApplication.
        AppUtils.sendApiRequest(((ChampApplication)getActivity().getApplication()).getTracker(),getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        View v = inflater.inflate(R.layout.about_us, container, false);

        // Runs on every view creation, so returning to this screen requests the video again.
        AdManager2.showRewardVideo(getActivity(),new CashPrefs(getActivity()));
        return v;
    }
}
