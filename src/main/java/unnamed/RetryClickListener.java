/*
 * Reruns whichever operation its fragment failed: each constructor sets only one of the two
 * fields, and onClick dispatches on which one is set.
 */
package unnamed;

import android.view.View;

import com.privinex.sdk.ui.profile.ProcessAnswersFragment;
import com.privinex.sdk.ui.profile.SurveyListFragment;

/**
 * Tries again what failed: the profile answers' submission, or the survey list's load.
 */
public class RetryClickListener implements View.OnClickListener {
    private ProcessAnswersFragment answersFragment;
    private SurveyListFragment surveysFragment;

    public RetryClickListener(ProcessAnswersFragment fragment) {
        this.answersFragment = fragment;
    }

    public RetryClickListener(SurveyListFragment fragment) {
        this.surveysFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The answers fragment is checked first; when the listener is built for the survey list
        // this field stays null, so the reload branch runs.
        if (answersFragment != null) {
            ProcessAnswersFragment.submitAnswers(answersFragment);
        } else {
            SurveyListFragment.reloadSurveys(surveysFragment);
        }
    }
}
