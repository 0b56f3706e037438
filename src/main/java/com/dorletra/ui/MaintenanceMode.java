/*
 * Shows a full-screen portrait maintenance layout with no title bar. Back closes it only when
 * pressed twice within two seconds.
 */
package com.dorletra.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.cash.champ.R;

public class MaintenanceMode extends Activity
{
	/**
	 * True for two seconds after a first Back press. A second press during that window closes the
	 * activity.
	 */
	boolean exitArmed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		this.setContentView(R.layout.maintenance);
	}

	@Override
	public void onBackPressed()
	{
		if (exitArmed)
		{
			finish();//explicitly call the finish method to close out application
		}
		else
		{
			exitArmed = true;
			Toast exitToast = Toast.makeText(this, "Press Back again to exit", Toast.LENGTH_LONG);
			exitToast.show();
			// The delayed reset disarms the exit after 2000 ms. For example, presses 2.5 seconds
			// apart each just show the toast again.
			new Handler().postDelayed(new Runnable(){

				@Override
				public void run()
				{
					exitArmed = false;
				}},2000);
		}
	}
}
