/*
 * Reacts to a package broadcast by logging and, when the intent's data string contains a fixed
 * package name, showing a long toast. The AsyncTask does nothing in the background; it only moves
 * the check to onPostExecute on the main thread.
 */
package com.dorletra.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

/**
 * This class is used for detecting uninstallation of particular app.
 *
 */
public class UninstallReceiver extends BroadcastReceiver {

	@Override
	/** To receive app uninstallation broadcast. */
	public void onReceive(final Context context, final Intent intent) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(final Void... arg0) {
				return null;
			}

			@Override
			protected void onPostExecute(final Void result) {
				super.onPostExecute(result);
				Log.d("Test", "Uninstall");
				// getDataString holds the package URI, so contains matches the name anywhere in
				// it.
				if (intent.getDataString().contains("com.ens.dorletra")) {
					Toast.makeText(context, "Why are you doing such crap", Toast.LENGTH_LONG).show();
				}

			}

		}.execute();

	}
}
