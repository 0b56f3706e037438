/*
 * Loads a list of ParentInfo entries from the server on a background task and shows them in a
 * vertical RecyclerView, with the signed-in user's own entry added at the end. The task builds an
 * encoded request from session values, posts it, decodes the reply and parses its XML into the
 * activity's parents field, which showParents then reads on the UI thread. The load starts only
 * when onCreate finds a network connection. A granted permission result with request code 81
 * writes every entry in parents into the device contacts.
 */
package com.dorletra.slidemenu;

import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Contacts;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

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
import unnamed.ParentInfo;
import unnamed.ParentListAdapter;
import unnamed.ReversibleCodec;
import unnamed.AppUtils;

public class ParentView extends AppCompatActivity {

    RecyclerView parentGrid;
    /**
     * Replaced by a new list at the start of each fetch, filled on the worker thread and read
     * later by showParents and the permission callback; it stays null until a load task has run.
     */
    List<ParentInfo> parents;
    private RecyclerView.LayoutManager layoutManager;
    ParentListAdapter parentAdapter;
    CashPrefs session;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parentview);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if(toolbar!=null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        session = new CashPrefs(this);
        parentGrid = (RecyclerView) findViewById(R.id.offer_parent_grid);
        parentGrid.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);
        parentGrid.setLayoutManager(layoutManager);

        if(AppUtils.isNetworkConnected(this)){
            // With the raw AsyncTask type, the String[] passed here becomes the varargs array
            // itself, which is why doInBackground can cast its params to String[]; the array is
            // empty and fetchParents never reads it.
            new ParentLoadTask().execute(new String[0]);
        }
        else{
            AppUtils.showNoConnectionDialog(this);
        }
    }

    public class ParentLoadTask extends AsyncTask{

        LoadingDialog loadingDialog;
        protected ParentLoadTask(){
            loadingDialog = new LoadingDialog(ParentView.this);
        }

        @Override
        protected void onPreExecute() {
            // A failure while showing the dialog is only printed, so the load still goes ahead
            // without it.
            try {
                loadingDialog.setMessage("Loading...\nPlease wait");
                loadingDialog.show();
                loadingDialog.setCancelable(false);
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }


        @Override
        protected Object doInBackground(Object[] params) {
            return fetchParents((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            // fetchParents returns null on success and a non-null value when loading failed. The
            // parsed list reaches the UI through the parents field, not through this argument.
            showParents((String)o);
        }

        /**
         * Runs on the worker thread and reports only success or failure: null when the whole reply
         * parsed, "error" when any step threw. Entries parsed before a failure stay in parents and
         * are still shown.
         */
        protected String fetchParents(String... params){

            ParentView.this.parents = new ArrayList<>();
            String userId = session.getUserId();
            try {
                String rev;
                // The query carries the method name, the user id and the IMEI, and is encoded with
                // ReversibleCodec before it is posted.
                rev = "method=getParentnew&uniqueid="+userId+"&imei="+session.getImei();
                rev = ReversibleCodec.encode(rev);
                // ApiPayload is used through static calls: the key is set before the request
                // payload, then switched to the IV value before the reply is passed in and
                // decoded, so this order has to be kept.
                ApiPayload.setKey(ApiConfig.getKey());
                ApiPayload.setPayload((rev).trim());
                Log.d("revq", ReversibleCodec.decode(rev));
                String response = HttpClient.post(ApiConfig.getUrl(), ApiPayload.getPayload());

                ApiPayload.setKey(ApiConfig.getIv());
                ApiPayload.setResponse((response).trim());
                response = ReversibleCodec.decode(ApiPayload.getResponse());
                System.out.println("NETWORK : " + response);

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);

                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(response));

                ParentInfo parent = null;
                int eventType = xpp.getEventType();

                // This holds the latest TEXT event and is cleared at each start tag, so an element
                // with no text gets an empty value.
                String text ="";
                // Walks the pull events once: a getParent start tag opens a new entry, text events
                // are remembered, and each closing child tag copies the remembered text into the
                // open entry.
                while(eventType!=XmlPullParser.END_DOCUMENT){
                    String name = xpp.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            text = "";
                            if (name.equalsIgnoreCase("getParent")) {
                                parent = new ParentInfo();
                            }
                            break;

                        case XmlPullParser.TEXT:
                            text = xpp.getText();
                            break;

                        case XmlPullParser.END_TAG:
                            // Closing getParent adds the finished entry. A child end tag met
                            // before any getParent start has no entry to fill and throws, which
                            // ends the fetch with "error".
                            if(name.equalsIgnoreCase("getParent")){
                                parents.add(parent);
                            }
                            else if (xpp.getName().equalsIgnoreCase("id")) {
                                parent.setRank(text);
                            }
                            else if (xpp.getName().equalsIgnoreCase("nam")) {
                                parent.setName(text);
                            }
                            else if (xpp.getName().equalsIgnoreCase("mobile")){
                                parent.setMobile(text);
                            }
                            else if (xpp.getName().equalsIgnoreCase("rank")){
                                parent.setId(text);
                            }
                            break;
                    }
                    eventType = xpp.next();
                }

            } catch (Exception e) {
                e.printStackTrace();
                return "error";
            }

            return null;
        }

        /**
         * Runs on the UI thread after the fetch. It dismisses the dialog if shown and shows a
         * toast on failure, but still appends the user's entry and binds whatever is in parents,
         * so a failed load shows at least that one row.
         */
        protected void showParents(String s){

            try {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (s != null) {
                    Toast.makeText(ParentView.this, "Unable to load the list. Please try again.", Toast.LENGTH_LONG).show();
                }
                // The user's own entry comes from session rather than the server and is the one
                // marked with visible set to "no".
                ParentInfo parentInfo = new ParentInfo();
                parentInfo.setId(session.getUserRank());
                parentInfo.setName(session.getUserName());
                parentInfo.setRank(session.getUserId());
                parentInfo.setMobile(session.getUserMobile());
                parentInfo.setVisible("no");

                parents.add(parentInfo);

                parentAdapter = new ParentListAdapter(parents, ParentView.this);
                parentGrid.setAdapter(parentAdapter);
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 81 with the first permission granted starts the contact export; any
        // other result just reaches the superclass.
        if (requestCode == 81) {if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { saveContacts(parents); } }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Adds each entry as a new contact through the legacy Contacts.People provider: first a person
     * row using the name as both name and label, then a mobile phone row under that person's
     * phones directory. Nothing checks for existing contacts, so a second run adds every entry
     * again.
     */
    public void saveContacts(List<ParentInfo> parentInfosList)
    {
        for (ParentInfo parentInfo : parentInfosList){
            ContentValues values = new ContentValues();
            values.put(Contacts.People.NUMBER, parentInfo.getMobile());
            values.put(Contacts.People.TYPE, 0);
            values.put(Contacts.People.LABEL, parentInfo.getName());
            values.put(Contacts.People.NAME, parentInfo.getName());
            // The URI of the new person row is needed to build the phones path for the second
            // insert.
            Uri dataUri = getContentResolver().insert(Contacts.People.CONTENT_URI, values);
            Uri updateUri = Uri.withAppendedPath(dataUri, Contacts.People.Phones.CONTENT_DIRECTORY);
            // Cleared so the phone row carries only its own type and number.
            values.clear();
            values.put(Contacts.People.Phones.TYPE, Contacts.People.TYPE_MOBILE);
            values.put(Contacts.People.NUMBER, parentInfo.getMobile());
            getContentResolver().insert(updateUri, values);
        }
    }
}
