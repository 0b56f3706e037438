package unnamed;

import android.os.AsyncTask;

import com.privinex.sdk.ui.profile.SurveyListFragment;

/**
 * Starts the survey list's load once its device is known. No advertising ID is read here, so the
 * device is empty and the request leaves it out.
 */
public class LoadSurveysTask extends AsyncTask<Void, Void, String> {
    private final SurveyListFragment fragment;

    public LoadSurveysTask(SurveyListFragment fragment, Object unused) {
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground(Void... params) {
        return "";
    }

    @Override
    protected void onPostExecute(String device) {
        SurveyListFragment.setDevice(fragment, device);
        SurveyListFragment.reloadSurveys(fragment);
    }
}
