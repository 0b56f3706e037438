/*
 * Shows a help screen of image buttons, each opening another activity, a fixed text dialog or a
 * web video link. onCreate passes the application's tracker and this class's name to
 * AppUtils.hasPermissions. onCreateView locks the host to portrait, keeps the soft keyboard
 * hidden, wires each click listener and then calls AdManager2.showRewardVideo with a new
 * CashPrefs. The listeners keep no state between clicks.
 */
package com.dorletra.slidemenu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.cash.champ.R;
import com.dorletra.ChampApplication;
import com.dorletra.UrlImages.Challenge_Image;
import com.dorletra.UrlImages.HelpLine_Image;
import com.dorletra.UrlImages.Low_Payouts;
import com.dorletra.UrlImages.NewClass;
import com.dorletra.UrlImages.Problem_Image;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.AdManager2;
import unnamed.CashPrefs;
import unnamed.NetworkChecker;

public class Help extends Fragment{

	int selectedTab = 0,stateFlag =1;
	ListView listView;
	ImageView challengeImage,tipsImage,lowPayoutsImage,problemImage,
			whatChampImage,earnImage,videoImage,whatsappImage;
	List<String> tipsList = new ArrayList< String>();
	List<String> levelsList = new ArrayList< String>();
	NetworkChecker networkChecker;

	/**
	 * Takes no arguments; all views are wired in onCreateView.
	 */
	public static Fragment newInstance() {
		Help fragment = new Help();
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the hosting application to be a ChampApplication, otherwise it throws
		// ClassCastException. The value returned by hasPermissions is discarded.
		ChampApplication application = (ChampApplication) getActivity().getApplication();
		AppUtils.hasPermissions(application.getTracker(), getClass().getName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			 Bundle savedInstanceState) {

		// The orientation and soft input mode are set on the host activity and its window, so they
		// reach beyond this fragment's own view.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		View rootView = inflater.inflate(R.layout.help, container, false);
		// Looks up the list through the platform id android.R.id.list, so the help layout must use
		// that id.
		listView = (ListView) rootView.findViewById(android.R.id.list);
		networkChecker = new NetworkChecker(getActivity().getApplicationContext());

		challengeImage = (ImageView) rootView.findViewById(R.id.img_help_challenge_pblm);
		challengeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts Challenge_Image on top of the host activity.
				Intent intent = new Intent(getActivity(), Challenge_Image.class);
				startActivity(intent);
			}
		});

		tipsImage = (ImageView) rootView.findViewById(R.id.img_help_all_tips);
		tipsImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tips image starts Problem_Image, not a tips screen with its own class.
				Intent intent = new Intent(getActivity(), Problem_Image.class);
				startActivity(intent);
			}
		});

		lowPayoutsImage = (ImageView) rootView.findViewById(R.id.img_help_low_payouts);
		lowPayoutsImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), Low_Payouts.class);
				startActivity(intent);
			}
		});

		problemImage = (ImageView) rootView.findViewById(R.id.facing_pblm);
		problemImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows a fixed list of troubleshooting steps; setCancelable(false) means only the
				// Ok button closes the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage("Tips For Solving Problems : \n\n" +
						"1. Chrome Browser is Compulsory to be chosen as Default Browser. "+
						"If Not then Go to Settings-> Apps-> Reset Apps Preferences.\n\n"+
						"2. Your Android Should be Greater than 4.2 Version.\n\n"+
						"3. Required 3G Internet Network.\n\n"+
						"4. Install Chrome Browser If Browser Not Supported Problem Comes.\n\n"+
						"5. Choose Chrome and Then 'Play Store'" +
						" in Complete Action Using Option.\n\n"+
						"6. Try to Delete Some Apps or Snaps from your Phone" +
						" if You facing Space problem.\n\n"+
						"7. While Completing Challenge if Dashboard Comes Without Seeing Great Screen" +
						" then Restart Your Phone and Then Try again"+
						".\n\n8. If Play Store Opens in Browser then Install Chrome and Try to Open it in Play Store App\n" +
						"\n9. If Any other Problem comes then First Restart Your Phone And then Re-open Dorletra.\n\n" +
						"If You still Face Problem then Call Us At : '+91-55500-00-000'")
						.setCancelable(false)
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

				AlertDialog alert = builder.create();
				alert.setTitle("Facing Problems?");
				alert.show();
			}
		});

		whatChampImage = (ImageView) rootView.findViewById(R.id.what_champ);
		whatChampImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows a fixed description of the referral scheme, which closes only through its
				// button.
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage("Dorletra is 100% Free Networking Application" +
						" Through which Anyone Can be a Millionaire By Just Referring Dorletra To their Friends."+
						"\n\nJust Refer Dorletra to Your Friends and Ask them to Complete the Challenge" +
						" (By installing & Opening 8-10 Apps in their Android phone), " +
						"You will Get its payment Within Few Minutes."+
						"\n\nThe Best Part of DorleTra is that you can Earn upto 7 Levels."+
						"\n\nEg:As You refers Your Friends and he completes the Challenege, " +
						"Not only you who gets its payment but also Your Above 6 Persons Who its Payment too. " +
						"Ex : If A Refers B,B refers C,C Refers D,D refers E,E refers F,F refers G,G Refers H " +
						"Then A Will Get benefit On Joining of H Too.")
						.setCancelable(false)
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

				AlertDialog alert = builder.create();
				alert.setTitle("What is DorleTra?");
				alert.show();
			}
		});

		videoImage = (ImageView) rootView.findViewById(R.id.img_video);
		videoImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An ACTION_VIEW intent for a web address lets Android choose an installed app or
				// browser; startActivity throws ActivityNotFoundException if none can handle it.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=JNGRKYtAKKM"));
				startActivity(intent);
			}
		});

		earnImage = (ImageView) rootView.findViewById(R.id.how_much_earn);
		earnImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), NewClass.class);
				// Calling overridePendingTransition right after startActivity applies the given
				// enter and exit animations to this switch.
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
			}
		});

		whatsappImage = (ImageView) rootView.findViewById(R.id.customer_whatsapp);
		whatsappImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the same HelpLine_Image screen as FeedBack's WhatsApp image, but with the
				// slide animations.
				Intent intent = new Intent(getActivity(), HelpLine_Image.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
			}
		});

		// Runs at the end of each view creation; a new CashPrefs is built for every call instead
		// of being kept in a field.
		AdManager2.showRewardVideo(getActivity(), new CashPrefs(getActivity()));

		return rootView;
	}

	
	/**
	 * Only calls through to the superclass and adds no behavior.
	 */
	@Override
	public void onPause() {
		super.onPause();		
	}
	
	/**
	 * Only calls through to the superclass and adds no behavior.
	 */
	@Override
	public void onResume() {
		super.onResume();			
	}


}
