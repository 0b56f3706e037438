/*
 * Tells the fragment's listener that the user is going back from the occupation question, passing
 * its index so the host can pick the earlier step.
 */
package unnamed;

import android.view.View;

import com.privinex.sdk.ui.profile.OccupationFragment;

/**
 * Takes the profile flow back from this question.
 */
public class OccupationPreviousListener implements View.OnClickListener {
    private final OccupationFragment fragment;

    public OccupationPreviousListener(OccupationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onPrevious(fragment.questionIndex);
    }
}
