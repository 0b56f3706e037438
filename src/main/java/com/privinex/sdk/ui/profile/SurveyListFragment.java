/*
 * Shows surveys in a grid. onAttach requires the host to implement SurveyListInteractionListener.
 * onCreate turns optional JSON from the arguments into requestParams. onCreateView binds the
 * status views, sets up an empty survey list shown through SurveyAdapter and starts
 * LoadSurveysTask. The task and listener classes work through the static accessors. loadSurveys,
 * reached through reloadSurveys, merges the device value with requestParams, shows the progress
 * state and asks ProfileStore's client for surveys, with the reply going to
 * SurveyResponseListener.
 */
package com.privinex.sdk.ui.profile;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.privinex.sdk.rest.model.Survey;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import unnamed.LoadSurveysTask;
import unnamed.LogTagUtil;
import unnamed.LogoClickListener;
import unnamed.ProfileStore;
import unnamed.R;
import unnamed.RetryClickListener;
import unnamed.SurveyAdapter;
import unnamed.SurveyListInteractionListener;
import unnamed.SurveyResponseListener;

/**
 * Displays surveys based off the user's profile data.
 */
public class SurveyListFragment extends Fragment {
    private final String logTag = LogTagUtil.tag(this.getClass().getSimpleName());
    /**
     * The adapter is built over this same list object, and getSurveys returns that object.
     */
    private ArrayList<Survey> surveys;
    private SurveyAdapter surveyAdapter;
    private ProgressBar progressBar;
    private TextView notAvailableText, failedText;
    private ImageView whoopsImage;
    private Button retryButton;
    /**
     * Set from outside through setDevice. loadSurveys needs it to be non-null, and an empty string
     * means no device parameter.
     */
    private String device;
    private LoadSurveysTask loadSurveysTask;
    /**
     * Extra request parameters from the arguments, added to every survey request.
     */
    private Hashtable<String, String> requestParams = new Hashtable<>();
    /**
     * The host activity, assigned in onAttach and cleared in onDetach.
     */
    public SurveyListInteractionListener listener;

    public SurveyListFragment() {
    }

    // Accessors used by the listener and task classes.
    public static String setDevice(SurveyListFragment fragment, String device) {
        // Returns the value it was given, unchanged.
        fragment.device = device;
        return device;
    }

    public static void reloadSurveys(SurveyListFragment fragment) {
        // Gives listener and task classes access to the private loadSurveys.
        fragment.loadSurveys();
    }

    public static ArrayList getSurveys(SurveyListFragment fragment) {
        return fragment.surveys;
    }

    public static SurveyAdapter getSurveyAdapter(SurveyListFragment fragment) {
        return fragment.surveyAdapter;
    }

    public static TextView getNotAvailableText(SurveyListFragment fragment) {
        return fragment.notAvailableText;
    }

    public static ProgressBar getProgressBar(SurveyListFragment fragment) {
        return fragment.progressBar;
    }

    public static Button getRetryButton(SurveyListFragment fragment) {
        return fragment.retryButton;
    }

    public static TextView getFailedText(SurveyListFragment fragment) {
        return fragment.failedText;
    }

    public static ImageView getWhoopsImage(SurveyListFragment fragment) {
        return fragment.whoopsImage;
    }

    public static String getLogTag(SurveyListFragment fragment) {
        return fragment.logTag;
    }

    public static String getDevice(SurveyListFragment fragment) {
        return fragment.device;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails fast with a RuntimeException at
        // attach time.
        if (context instanceof SurveyListInteractionListener) {
            listener = (SurveyListInteractionListener)context;
        } else {
            throw new RuntimeException(context.toString() + " must implement SurveyListInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // Stops any survey load still running. This expects onCreateView to have assigned the
        // task.
        loadSurveysTask.cancel(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Optional JSON text; without it, requestParams stays empty.
            String optionalParams = getArguments().getString("request_optional_params");
            if (optionalParams != null) {
                requestParams = new Hashtable<>();
                // The text must be a JSON object. For example, {"age":30,"tags":["a"],"x":null}
                // gives age="30" and tags="[\"a\"]", and x is dropped.
                JsonObject json = new Gson().fromJson(optionalParams, JsonObject.class);
                for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                    JsonElement value = entry.getValue();
                    // JSON nulls are skipped because Hashtable rejects null values. Primitives are
                    // stored as their plain string, and arrays or objects as their JSON text.
                    if (!value.isJsonNull())
                        requestParams.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.adscend_fragment_survey_list, container, false);

        GridView gridview = (GridView)view.findViewById(R.id.adscend_fragment_survey_list_collectionview);
        notAvailableText = (TextView)view.findViewById(R.id.adscend_fragment_survey_list_not_available);
        progressBar = (ProgressBar)view.findViewById(R.id.adscend_fragment_survey_list_progressbar);
        retryButton = (Button)view.findViewById(R.id.adscend_fragment_survey_list_retrybtn);
        failedText = (TextView)view.findViewById(R.id.adscend_fragment_survey_list_failed);
        whoopsImage = (ImageView)view.findViewById(R.id.adscend_fragment_survey_list_whoops);

        ViewGroup logoRoot = (ViewGroup)view.findViewById(R.id.adscend_logo_root);
        logoRoot.setOnClickListener(new LogoClickListener(this));

        // A fresh list on each view creation, so a recreated view starts with no surveys.
        surveys = new ArrayList<>();
        surveyAdapter = new SurveyAdapter(this, getContext(), 0, surveys);
        gridview.setAdapter(surveyAdapter);

        // Starts a load as soon as the view exists.
        loadSurveysTask = new LoadSurveysTask(this, null);
        loadSurveysTask.execute();

        retryButton.setOnClickListener(new RetryClickListener(this));

        return view;
    }

    private void loadSurveys() {
        Hashtable<String, String> params = new Hashtable<>();
        // An empty device string leaves the key out.
        if (device.length() > 0)
            params.put("device", device);

        // Added after device, so a "device" key in requestParams overrides the device value.
        params.putAll(requestParams);

        // Shows loading and hides the retry and failure views before the request goes out.
        progressBar.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        failedText.setVisibility(View.GONE);
        whoopsImage.setVisibility(View.GONE);

        // The request carries the publisher, adwall and sub ids held in ProfileStore along with
        // the merged params. The reply is handled by SurveyResponseListener.
        ProfileStore.getClient().getSurveys(getContext(), ProfileStore.publisherId, ProfileStore.adwallId, ProfileStore.subId, params, new SurveyResponseListener(this));
    }
}
