package com.dorletra.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import unnamed.CashPrefs;

/**
 * This Brodcast Reciever class is used to listen installation of newly installed app.
 */
public class BroadCastReceiver extends BroadcastReceiver {

	@Override
	/** To receive app installation or uninstallation broadcast. */
	public void onReceive(final Context context, final Intent intent) {
		String installedPackage = intent.getDataString();
        Log.i("onRec",installedPackage);
		CashPrefs prefs = new CashPrefs(context);
		//Check if status is set to store any runnning app
		if(prefs.getAppTypeStatus() == 1 || prefs.getAppTypeStatus() == 2 ){
			if( prefs.getAppPackage().length() > 0 && installedPackage.contains(prefs.getAppPackage())){
				// show dailog
					if (Build.VERSION.SDK_INT >= 23) {
						if (Settings.canDrawOverlays(context)) {
							Intent i = new Intent(context.getApplicationContext(), ServiceDailog.class);
                            installedPackage = installedPackage.split(":")[1];
                            i.putExtra("pkg",installedPackage);
							context.startService(i);
						}
					}
					else {
						Intent i = new Intent(context.getApplicationContext(), ServiceDailog.class);
                        installedPackage = installedPackage.split(":")[1];
                        i.putExtra("pkg",installedPackage);
						context.startService(i);
					}

			}


		}
	}
}
