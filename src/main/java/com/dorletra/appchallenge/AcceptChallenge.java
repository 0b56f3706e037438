/*
 * Shows a full-screen portrait intro with the keyboard kept hidden and a single accept button;
 * tapping it starts InstallSlideView and closes this screen so back does not return to it.
 */
package com.dorletra.appchallenge;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.cash.champ.R;
import com.dorletra.slideview.InstallSlideView;

/** The challenge intro a new Indian user lands on after sign-up; accepting opens the challenge host. */
public class AcceptChallenge extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.accept_challenge);
		Button acceptButton = (Button) findViewById(R.id.btn_accept_challenge);
		acceptButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AcceptChallenge.this, InstallSlideView.class));
				finish();
				// Called right after startActivity and finish so the slide animation replaces the
				// default transition.
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
	}
}
