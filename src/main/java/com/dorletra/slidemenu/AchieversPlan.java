/*
 * Displays the achiever levels screen as a fragment. On creation it reports its class name to the
 * tracker. On view creation it locks portrait orientation, inflates achievers_plan, colours the
 * achievers layout green and looks up the level views. Taps on the main layout, any of the eight
 * level labels or the plan button all open the same Achievers_Image activity. It then asks
 * AdManager2 to show a reward video.
 */
package com.dorletra.slidemenu;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.ChampApplication;

import unnamed.AdManager2;
import unnamed.AppUtils;
import unnamed.CashPrefs;
import unnamed.NetworkChecker;

/**
 * AchieversPlan fragment shows the achiever levels and opens the achievers image screen.
 *
 */
public class AchieversPlan extends Fragment {
    /**
     * View references are filled in onCreateView and replaced each time the view is recreated.
     */
    Button viewPlanButton;
    ImageView championImage, royalAmbassadorImage, ambassadorImage, crownDiamondImage, diamondImage, platinumImage;
    TextView championText, royalAmbassadorText, ambassadorText, crownDiamondText, diamondText, platinumText, goldText, silverText;
    LinearLayout achieversLayout;
    /**
     * Created from the application context in onCreateView.
     */
    NetworkChecker dbHelper;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them after a
     * configuration change or process restart.
     */
    public AchieversPlan() {
    }

    /**
     * @return Returning the object of Fragment class.
     */
    public static Fragment newInstance() {
        return new AchieversPlan();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the hosting activity's application to be a ChampApplication; the
        // reported name is this fragment's class name.
        AppUtils.sendApiRequest(((ChampApplication) getActivity().getApplication()).getTracker(),
                getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        View v = inflater.inflate(R.layout.achievers_plan, container, false);
        dbHelper = new NetworkChecker(getActivity().getApplicationContext());
        viewPlanButton = (Button) v.findViewById(R.id.view_plan_button);

        //TextView Points
        championText = (TextView) v.findViewById(R.id.textChampion);
        diamondText = (TextView) v.findViewById(R.id.textdiamond);
        platinumText = (TextView) v.findViewById(R.id.textplatinum);
        goldText = (TextView) v.findViewById(R.id.textgold);
        silverText = (TextView) v.findViewById(R.id.textsilver);
        royalAmbassadorText = (TextView) v.findViewById(R.id.text_royal_ambassador);
        ambassadorText = (TextView) v.findViewById(R.id.text_ambassador);
        crownDiamondText = (TextView) v.findViewById(R.id.text_crown_diamond);

        LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.main_ll_achiver);
        achieversLayout = (LinearLayout) v.findViewById(R.id.achievers_layout);

        // Sets the achievers block background from a colour resource each time the view is built.
        achieversLayout.setBackgroundResource(R.color.Green);

        // The container and every listener below start the same Achievers_Image activity with no
        // extras, so every target behaves the same.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Achievers_Image.class);
                startActivity(intent);
            }
        });
        //TextView Listener
        championText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Achievers_Image.class);
                startActivity(intent);
            }
        });
        royalAmbassadorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Achievers_Image.class);
                startActivity(intent);
            }
        });
        ambassadorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Achievers_Image.class);
                startActivity(intent);
            }
        });
        crownDiamondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Achievers_Image.class);
                startActivity(intent);
            }
        });
        diamondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Achievers_Image.class);
                startActivity(intent);
            }
        });
        platinumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Achievers_Image.class);
                startActivity(intent);
            }
        });
        goldText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Achievers_Image.class);
                startActivity(intent);
            }
        });
        silverText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Achievers_Image.class);
                startActivity(intent);
            }
        });

        // The plan button is one more entry point to the same screen.
        viewPlanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Achievers_Image.class);
                startActivity(intent);
            }
        });

        //ImageView
        championImage = (ImageView) v.findViewById(R.id.img_champion);
        royalAmbassadorImage = (ImageView) v.findViewById(R.id.img_royal_ambassador);
        ambassadorImage = (ImageView) v.findViewById(R.id.img_ambassador);
        crownDiamondImage = (ImageView) v.findViewById(R.id.img_crowndiamond);
        diamondImage = (ImageView) v.findViewById(R.id.img_diamond);
        platinumImage = (ImageView) v.findViewById(R.id.img_platinum);
        // Runs on every view creation, so coming back to this fragment requests another reward
        // video.
        AdManager2.showRewardVideo(getActivity(),new CashPrefs(getActivity()));

        return v;
    }


}
