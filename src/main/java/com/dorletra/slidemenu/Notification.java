/*
 * Lists the signed-in user's notifications with their dates. onCreateView starts NotificationTask
 * when pageIndex is 0 and a connection is reported. The task posts an encoded "viewnotification"
 * request and parses the decoded XML on the background thread into its own copies of the message
 * and date lists. On the UI thread it then swaps those copies into the fragment and sends what 1
 * to messageHandler, which rebuilds the adapter. onResume sends the same message, so the list is
 * rebound from the current fields.
 */
package com.dorletra.slidemenu;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import com.cash.champ.R;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.NotificationListAdapter;
import unnamed.ApiPayload;
import unnamed.CashPrefs;
import unnamed.ApiConfig;
import unnamed.AppUtils;
import unnamed.HttpClient;
import unnamed.LoadingDialog;
import unnamed.ReversibleCodec;
import unnamed.NetworkChecker;

public class Notification extends Fragment
{
    ListView listView;

    CashPrefs session;
    NetworkChecker notificationApi;

    /**
     * Created in the constructor; what == 1 replaces the list adapter with one built from messages
     * and dates.
     */
    public Handler messageHandler;

    /**
     * The start-up load in onCreateView runs only while pageIndex is 0.
     */
    int pageIndex   = 0;
    /**
     * Starts at 1 and goes up by one for each parsed notification.
     */
    int count       = 1;

    /**
     * Parallel lists: index i of messages and dates is one notification, and onResult replaces
     * both references together.
     */
    List<String> messages;
    List<String> dates;

    public Notification()
    {
        messages            = new ArrayList<>();
        dates               = new ArrayList<>();

        messageHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                if(msg.what == 1)
                {
                    NotificationListAdapter adapter = createAdapter();
                    if(adapter != null) { listView.setAdapter(adapter); }
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        View rootView = inflater.inflate(R.layout.notification, container, false);
        listView = (ListView) rootView.findViewById(android.R.id.list);

        session     = new CashPrefs(getActivity());
        notificationApi = new NetworkChecker(getActivity().getApplicationContext());

        // Without a connection a dialog is shown instead of the load.
        if(pageIndex == 0)
        {
            if(notificationApi.isConnected())
            {
                new NotificationTask().execute(new String[0]);
            }
            else
            {
                AppUtils.showNoConnectionDialog(getActivity());
            }
        }

        return rootView;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Rebinds the adapter on each resume; before the task finishes, this shows whatever
        // messages and dates hold, which are empty lists on a first run.
        messageHandler.sendEmptyMessage(1);
    }

    public NotificationListAdapter createAdapter()
    {
        NotificationListAdapter adapter = null;

        if(messages != null)
        {
            // Returns null only when messages is null.
            adapter = new NotificationListAdapter(getActivity(), R.layout.noti_list_view, messages, dates);
        }

        return adapter;
    }

    public class NotificationTask extends AsyncTask
    {
        LoadingDialog progressDialog;

        String message;
        String notificationId;
        String date;

        /**
         * The copies are taken when the task is constructed on the UI thread, so the background
         * parse appends to lists the current adapter does not use; onResult swaps them in.
         */
        List<String> parsedMessages = new ArrayList<>(messages);
        List<String> parsedDates    = new ArrayList<>(dates);

        protected NotificationTask()
        {
            progressDialog = new LoadingDialog(getActivity());
        }

        @Override
        protected Object doInBackground(Object[] params)
        {
            return fetchNotifications((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            onResult((String) result);
        }

        @Override
        protected void onPreExecute()
        {
            try
            {
                // The dialog is not cancelable, so it stays up until onResult dismisses it.
                progressDialog.setMessage("Authenticating...\nPlease wait");
                progressDialog.show();
                progressDialog.setCancelable(false);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        protected String fetchNotifications(String... params)
        {
            String res = "";

            try
            {
                String url      = ApiConfig.getUrl();
                String request  = "";

                request = "method=viewnotification&uniqueid=" + session.getUserId();
                request = ReversibleCodec.encode(request);

                ApiPayload.setType(ApiConfig.getContentType());
                ApiPayload.setRequest(request.trim());

                res = HttpClient.post(url, ApiPayload.getRequest());

                ApiPayload.setType(ApiConfig.getAcceptType());
                ApiPayload.setResponse(res.trim());

                res = ApiPayload.getResponse();
                res = ReversibleCodec.decode(res);

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);

                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(res));

                int eventType = xpp.getEventType();

                while ( eventType != XmlPullParser.END_DOCUMENT)
                {
                    if(eventType == XmlPullParser.START_TAG)
                    {
                        // Tag names are matched case-insensitively; id is read, but only message
                        // and date go into the lists.
                        if(xpp.getName().equalsIgnoreCase("id"))
                        {
                            notificationId = xpp.nextText();
                        }

                        else if(xpp.getName().equalsIgnoreCase("notification"))
                        {
                            message = xpp.nextText();
                        }

                        else if(xpp.getName().equalsIgnoreCase("date"))
                        {
                            // The date closes a notification entry
                            date = xpp.nextText();

                            // A date tag that comes before any notification tag leaves message
                            // null; the NullPointerException is caught below and ends the parse,
                            // keeping the entries already added.
                            parsedMessages.add(message.trim());
                            parsedDates.add(date.trim());

                            count++;
                        }
                    }

                    eventType = xpp.next();
                }
            }
            catch(Exception e)
            {
                // Errors are only logged and no failure flag is set; onResult still runs and shows
                // what was parsed.
                e.printStackTrace();
            }
            return null;
        }

        protected void onResult(String result)
        {
            try
            {
                if (progressDialog.isShowing()) { progressDialog.dismiss(); }

                messages    = parsedMessages;
                dates       = parsedDates;

                // With no entries, one "No data found" row with an empty date is added, so the
                // list is not blank.
                if(messages.size() <= 0)
                {
                    messages.add("No data found");
                    dates.add("");
                }

                // Rebuilds the adapter from the lists just swapped in.
                messageHandler.sendEmptyMessage(1);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
