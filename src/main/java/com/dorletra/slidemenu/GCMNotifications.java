/*
 * Lists the user's notifications fetched from the server. When the device is online, onCreateView
 * starts FetchNotificationsTask, which posts a notification request on a worker thread and decodes
 * the XML reply into MessageData entries. The task then hands the list to NotificationAdapter,
 * which binds each entry to a row of listView. If parsing fails partway, the entries read so far
 * are still shown, followed by an error dialog.
 */
package com.dorletra.slidemenu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cash.champ.R;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.ApiConfig;
import unnamed.ApiPayload;
import unnamed.CashPrefs;
import unnamed.HttpClient;
import unnamed.LoadingDialog;
import unnamed.MessageData;
import unnamed.NetworkChecker;
import unnamed.ReversibleCodec;

public class GCMNotifications extends Fragment {

	CashPrefs session;
	View rootView;
	ListView listView;
	String statusText = "";
	NetworkChecker networkChecker;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.gcm_notify, container, false);
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		session = new CashPrefs(getActivity());
		networkChecker = new NetworkChecker(getActivity());
		
		listView = (ListView) rootView.findViewById(R.id.notification_list);
		
		// When offline, only a dialog is shown and no adapter is set, so the list stays empty.
		if(networkChecker.isConnected()){
			FetchNotificationsTask fetchNotificationsTask = new FetchNotificationsTask();
			// A String[] is passed so the cast in doInBackground succeeds.
			fetchNotificationsTask.execute(new String[0]);
		}else{
			new AlertDialog.Builder(getActivity())
	        .setMessage("Nwrk")
	        .setPositiveButton("Ok",null)
	        .create()
	        .show();
		}
        

		return rootView;
	}

	// View Holder
	static class NotificationViewHolder {
		TextView headingView, descView, timeView;
		ImageView logoView;
	}

	public class NotificationAdapter extends ArrayAdapter {
		
		Context context;
		LayoutInflater inflater;
		View contentView;
		List<MessageData> notifications;

		/**
		 * Keeps the list it was given and indexes it directly in getCount, getItem and getView.
		 */
		public NotificationAdapter(Context context, int resourceId, List<MessageData> notifications) {
			super(context, resourceId, notifications);
			this.notifications = notifications;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			contentView = inflater.inflate(R.layout.gcm_notify_content, null);
		}

		@Override
		public int getCount() {
			return notifications.size();
		}
		
		@Override
		public Object getItem(int position) {
			return getNotification(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so row ids cannot tell entries apart.
			return 0;
		}
		
		public MessageData getNotification(int position) {
			return notifications.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			NotificationViewHolder holder = null;

			// A fresh row is inflated and its holder stored only when there is no view to reuse;
			// otherwise the cached holder is read back from the tag.
			if (convertView == null) {
				holder = new NotificationViewHolder();
				context = parent.getContext();

				convertView = inflater.inflate(R.layout.gcm_notify_content,
						parent, false);

				holder.headingView = (TextView) convertView
						.findViewById(R.id.notify_heading);
				holder.descView = (TextView) convertView.findViewById(R.id.notify_desc);
				holder.timeView = (TextView) convertView.findViewById(R.id.notify_time);
				holder.logoView = (ImageView) convertView
						.findViewById(R.id.notify_logo);

				convertView.setTag(holder);
			} else {
				holder = (NotificationViewHolder) convertView.getTag();
			}
			// The heading shows the body, the description shows the footer and the time view shows
			// the url field; fetchNotifications decides which XML elements fill each one.
			holder.headingView.setText(notifications.get(position).getBody());
			holder.descView.setText(notifications.get(position).getFooter());
			holder.timeView.setText(notifications.get(position).getUrl());

			return convertView;
		}
	}

	// Fetch Notifications Task
	public class FetchNotificationsTask extends AsyncTask {

		LoadingDialog progressDialog = new LoadingDialog(getActivity());
		List<MessageData> notifications = new ArrayList<MessageData>();
		/**
		 * Set when parsing throws; showNotifications then shows an error dialog after displaying
		 * whatever was read.
		 */
		boolean fetchFailed = false;

		protected FetchNotificationsTask() {
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchNotifications((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// The cast matches fetchNotifications, which returns the task's own list and never
			// null.
			showNotifications((List<MessageData>) result);
		}

		@Override
		protected void onPreExecute() {

			try {
				progressDialog.setMessage("Loading...\nPlease wait");
				progressDialog.show();
				progressDialog.setCancelable(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Follows the same request and response order as the other tasks: encode, store under the
		 * request tag, post, store the trimmed reply under the response tag, decode. It returns
		 * the task's own list field, so the result holds whatever entries were added before any
		 * failure.
		 */
		protected List<MessageData> fetchNotifications(String... params) {

			try {
				String cipherText = "method=notification" + "&uniqueid="
						+ session.getUserId();
				cipherText = ReversibleCodec.encode(cipherText);
				ApiPayload.setTag(ApiConfig.getRequestTag());
				ApiPayload.setRequest(cipherText.trim());
				String result = HttpClient.post(ApiConfig.getUrl(),
						ApiPayload.getRequest());
				ApiPayload.setTag(ApiConfig.getResponseTag());
				ApiPayload.setResponse(result.trim());
                String xml = ReversibleCodec.decode(ApiPayload.getResponse());
				XmlPullParserFactory pullParserFactory = XmlPullParserFactory
						.newInstance();
				pullParserFactory.setNamespaceAware(true);
				XmlPullParser parser = pullParserFactory.newPullParser();
				parser.setInput(new StringReader(xml.trim()));

				int eventType = parser.getEventType();
				MessageData messageData = null;
				// Holds the latest text event, cleared at each opening tag, which the next matching
				// closing tag copies into the current entry.
				String elementText = "";

				while (eventType != XmlPullParser.END_DOCUMENT) {
					// getName returns null for text events; only the tag cases below use the name.
					String elementName = parser.getName();
					switch (eventType) {
					case XmlPullParser.START_TAG:
						// Clearing the text at every opening tag stops text from an earlier
						// element being assigned to an empty one.
						elementText = "";
						// Opening an nf tag starts a fresh entry, which the child elements then
						// fill.
						if (elementName.equalsIgnoreCase("nf")) {
							messageData = new MessageData();
						} 
						break;
					case XmlPullParser.TEXT:
						elementText = parser.getText();
						break;
					// The mapping is id→title, title→body, notification→footer, dated→url.
					// Example:
					// <nf><id>7</id><title>Bonus</title><notification>Paid</notification><dated>Mon</dated></nf>
					// adds one row with heading Bonus, description Paid and time Mon.
					case XmlPullParser.END_TAG:
						if (elementName.equalsIgnoreCase("nf")) {
							// An entry joins the list only when its nf tag closes, so an entry cut
							// off by a failure is dropped.
							notifications.add(messageData);

						} else if (parser.getName().equalsIgnoreCase("id")) {
							messageData.setTitle(elementText);
						} else if (parser.getName().equalsIgnoreCase("title")) {
							messageData.setBody(elementText);
						} else if (parser.getName().equalsIgnoreCase("notification")) {
							messageData.setFooter(elementText);
						} else if (parser.getName().equalsIgnoreCase("dated")) {
							messageData.setUrl(elementText);
						}
						break;
					}

					eventType = parser.next();

				}

			} catch (Exception e) {
				e.printStackTrace();
				fetchFailed = true;
			}

			return notifications;
		}

		/**
		 * Runs on the UI thread. It dismisses the loading dialog and sets the adapter even when
		 * the list is empty, which gives an empty ListView.
		 */
		protected void showNotifications(List<MessageData> result) {
			try {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				// Resource id 0 is never used for rows, because getView inflates its own layout
				// and does not call the superclass.
				NotificationAdapter notificationAdapter = new NotificationAdapter(
						getActivity(), 0, result);
				listView.setAdapter(notificationAdapter);

				if (fetchFailed) {
					new AlertDialog.Builder(getActivity())
					.setMessage("Unable to load notifications")
					.setPositiveButton("Ok", null)
					.create()
					.show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
