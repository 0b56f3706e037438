/*
 * Reacts to a refreshed Firebase instance-ID token by sending it, with the stored user id, to the
 * app's server and subscribing to the "news" topic. The upload runs on a background AsyncTask. It
 * builds a query string, passes it through ReversibleCodec, posts it via HttpClient, and decodes
 * the reply using ApiPayload and the keys from ApiConfig.
 */
package com.dorletra.gcm;

import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import unnamed.ApiConfig;
import unnamed.ApiPayload;
import unnamed.CashPrefs;
import unnamed.HttpClient;
import unnamed.ReversibleCodec;
import unnamed.TopicManager;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

	@Override
	public void onTokenRefresh() {
		String refreshedToken = FirebaseInstanceId.getInstance().getToken();
		Log.d("MyFirebaseIIDService", "Refreshed token: " + refreshedToken);
		CashPrefs settings;
		settings = new CashPrefs(getBaseContext());
		// The user id is read from preferences at the moment of refresh, so a token refreshed
		// before login is sent with whatever id is stored then.
		sendRegistrationToServer(refreshedToken, settings.getUserId());
		TopicManager.getInstance().subscribe("news");

	}

	private void sendRegistrationToServer(String regId, String user) {
		try {

			// The token and user id travel as a two-element String array; registerDevice reads
			// index 0 as the token and index 1 as the unique id.
			new DeviceDetailTask().execute(new String[]{regId, user});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class DeviceDetailTask extends AsyncTask {

		String Gcm_registrationid = "";
		String response = "";

		@Override
		protected Object doInBackground(Object[] params) {
			return registerDevice((String[]) params);
		}

		protected String registerDevice(String... params) {
			try {

				String gcmRegistrationId = params[0];
				Gcm_registrationid = params[0];

				String uniqueID = params[1];
				// For token t and user u this gives
				// method=devicedetail&deviceid=t&uniqueid=u&output=xml; the values are inserted
				// without URL escaping.
				String message = "method=devicedetail&deviceid=" + gcmRegistrationId + "&uniqueid=" + uniqueID + "&output=xml";
				message = ReversibleCodec.encode(message);
				ApiPayload.setConfig(ApiConfig.getRequestKey());
				ApiPayload.setPayload(message.trim());

				String reg_response = HttpClient.post(ApiConfig.getPostUrl(), ApiPayload.getPayload());
				// The ApiPayload config is switched from the request key to the API key after the
				// post and before the reply is stored and decoded.
				ApiPayload.setConfig(ApiConfig.getApiKey());
				ApiPayload.setResponse(reg_response.trim());

				String Data = ReversibleCodec.decode(ApiPayload.getResponse());
				response = Data;

			} catch (Exception e) {
				// Any failure is only logged; response then keeps its previous value, "" on a
				// fresh task.
				e.printStackTrace();
			}
			return response;
		}
	}
}
