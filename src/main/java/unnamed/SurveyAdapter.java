package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.privinex.sdk.rest.model.Survey;
import com.privinex.sdk.ui.profile.SurveyListFragment;

import java.util.List;

/**
 * The survey list's grid adapter over the fragment's list of surveys.
 */
public class SurveyAdapter extends ArrayAdapter<Survey> {
    public SurveyAdapter(SurveyListFragment fragment, Context context, int resource, List<Survey> surveys) {
        super(context, resource, surveys);
    }
}
