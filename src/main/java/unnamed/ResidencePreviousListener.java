/*
 * Tells the fragment's listener that the user is going back from the residence question, passing
 * its index so the host can pick the earlier step.
 */
package unnamed;

import android.view.View;

import com.privinex.sdk.ui.profile.ResidenceFragment;

/**
 * Takes the profile flow back from this question.
 */
public class ResidencePreviousListener implements View.OnClickListener {
    private final ResidenceFragment fragment;

    public ResidencePreviousListener(ResidenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onPrevious(fragment.questionIndex);
    }
}
