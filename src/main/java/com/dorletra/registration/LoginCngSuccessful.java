/*
 * Shows the login-password change confirmation in portrait, with no title and the keyboard hidden.
 */
package com.dorletra.registration;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.cash.champ.R;

public class LoginCngSuccessful extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.change_loginpwd_success);
	
	}

	@Override
	public void onBackPressed() {
		// Back leads to the login entry screen instead of the previous one, and this screen is
		// finished so it is not returned to.
		Intent intent=new Intent(this,LogInUser.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		
	}
}
