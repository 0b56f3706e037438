/*
 * Shows server-provided FAQs in a list. On first view creation with a network connection,
 * FaqLoadTask posts an encoded getfaq request, decodes the reply and walks the XML with a pull
 * parser, pairing each question with the next answer. onPostExecute swaps the loaded lists into
 * the fragment and posts message 1 to refreshHandler, which rebuilds the list adapter. needsLoad
 * keeps later view recreations from loading again unless the previous load came back empty.
 */
package com.dorletra.slidemenu;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import com.cash.champ.R;
import com.dorletra.ChampApplication;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.AdManager2;
import unnamed.ApiConfig;
import unnamed.ApiPayload;
import unnamed.AppUtils;
import unnamed.CashPrefs;
import unnamed.ServerFaqListAdapter;
import unnamed.HttpClient;
import unnamed.LoadingDialog;
import unnamed.NetworkChecker;
import unnamed.ReversibleCodec;

/**
 * Also reports its class name to the tracker on creation and requests a reward video on each view
 * creation.
 */
public class FAQ extends Fragment {
    ListView faqList;
    NetworkChecker dbHelper;
    private CashPrefs prefs;
    /**
     * 0 means a load is still needed, 1 means a load was started or produced entries.
     */
    int needsLoad = 0;
    /**
     * Numbers questions from 1 and is incremented for each answer tag; it is never reset, so
     * numbering continues across loads of the same fragment.
     */
    int nextNumber = 1;
    List<String> questions = new ArrayList<String>();
    List<String> answers = new ArrayList<String>();

    public static Fragment newInstance() {
        return new FAQ();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.sendApiRequest(((ChampApplication) getActivity().getApplication()).getTracker(),
                getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        View v = inflater.inflate(R.layout.faq, container, false);
        faqList = (ListView) v.findViewById(android.R.id.list);
        prefs = new CashPrefs(getActivity());
        dbHelper = new NetworkChecker(getActivity().getApplicationContext());
        AdManager2.showRewardVideo(getActivity(),prefs);
        // Without a connection nothing is requested and needsLoad stays 0, so the next view
        // creation tries again.
        if (needsLoad == 0) {
            if (dbHelper.isConnected()) {
                needsLoad = 1;
                new FaqLoadTask().execute();
            } else {
                AppUtils.showNoConnectionDialog(getActivity());
            }
        }
        return v;
    }

    /**
     * Handler that refreshes the FAQ list.
     */
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 1 rebuilds the adapter; other codes are ignored.
            if (msg.what == 1) {
                ServerFaqListAdapter adapter = createAdapter();
                if (adapter != null)
                    faqList.setAdapter(adapter);
            }
        }
    };

    /**
     * To create adapter of faq.
     *
     * @return Returns the faq adapter object.
     */
    public ServerFaqListAdapter createAdapter() {
        // A null list yields null, and the handler then keeps whatever adapter the list already
        // has.
        if (questions != null) {
            return new ServerFaqListAdapter(getActivity(), R.layout.faq_list_view, questions, answers);
        } else {
            return null;
        }
    }


    public class FaqLoadTask extends AsyncTask<String, String, String> {

        LoadingDialog progressDialog;
        String question, answer;
        List<String> loadedQuestions = new ArrayList<String>();
        List<String> loadedAnswers = new ArrayList<String>();

        protected FaqLoadTask() {
            progressDialog = new LoadingDialog(getActivity());
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Encodes the query, wraps it with the request template, posts it to the service
                // URL, then unwraps the reply with the response template and decodes it into the
                // XML text parsed below.
                String src = ReversibleCodec
                        .encode("method=getfaq" + "&uniqueid=" + prefs.getUserId());
                ApiPayload.setTemplate(ApiConfig.getRequestTemplate());
                ApiPayload.setRequestData(src.trim());
                String strResult = HttpClient.post(ApiConfig.getServiceUrl(), ApiPayload.getRequestBody());
                ApiPayload.setTemplate(ApiConfig.getResponseTemplate());
                ApiPayload.setResponseData(strResult.trim());
                strResult = ReversibleCodec.decode(ApiPayload.getResponseData());

                //Creating xml parser object for parsing the xml result.
                XmlPullParserFactory factory;
                factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(new StringReader(strResult));

                //Getting Event type
                int event = parser.getEventType();
                // Till the end of document
                while (event != XmlPullParser.END_DOCUMENT) {
                    //Check for start tags.
                    if (event == XmlPullParser.START_TAG) {

                        // Tag names match without regard to case. Each "anser" tag pairs with the
                        // last question read, for example question " How? " then an answer with
                        // nextNumber 1 gives "Q.1. How?". An answer that comes before any question
                        // makes question.trim() throw, which ends the parse with the entries
                        // already gathered.
                        if (parser.getName().equalsIgnoreCase("question")) {
                            question = parser.nextText();
                        } else if (parser.getName().equalsIgnoreCase("anser")) {
                            answer = parser.nextText();
                            loadedQuestions.add("Q." + nextNumber + ". " + question.trim());
                            loadedAnswers.add(answer.trim());
                            nextNumber++;
                        }
                    }
                    event = parser.next();
                }
            } catch (Exception e) {
                // Network, decoding or parsing failures are only printed, and the lists keep
                // whatever was collected before the failure.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            try {
                // The dialog is shown before the request starts and cannot be cancelled by the
                // user.
                progressDialog.setMessage("Authenticating...\nPlease wait");
                progressDialog.show();
                progressDialog.setCancelable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Swapping references means the adapter is built from the new lists instead of
                // merging them with old ones.
                questions = loadedQuestions;
                answers = loadedAnswers;
                // An empty result leaves a single "No data found" row and resets needsLoad, so the
                // next view creation loads again.
                if (questions.size() <= 0) {
                    needsLoad = 0;
                    questions.add("No data found");
                    answers.add("");
                }
                // The list is refreshed through the handler instead of setting the adapter
                // directly here.
                refreshHandler.sendEmptyMessage(1);
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        }
    }

    /* Refreshes the FAQ list when the fragment resumes */
    public void onResume() {
        // Rebuilds the adapter on every resume; before a load finishes, the lists are empty and
        // the list shows no rows.
        super.onResume();
        refreshHandler.sendEmptyMessage(1);
    }

    public void onPause() {
        super.onPause();
    }
}
