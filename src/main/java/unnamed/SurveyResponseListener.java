package unnamed;

import com.privinex.sdk.ui.profile.SurveyListFragment;

/**
 * The callback of the survey request the survey list sends through the offer wall's client.
 */
public class SurveyResponseListener {
    public SurveyResponseListener(SurveyListFragment fragment) {
    }
}
