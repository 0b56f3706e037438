/*
 * Tells the fragment's listener that the user is moving past the occupation question, passing its
 * index so the host can pick the next step.
 */
package unnamed;

import android.view.View;

import com.privinex.sdk.ui.profile.OccupationFragment;

/**
 * Moves the profile flow on from this question.
 */
public class OccupationContinueListener implements View.OnClickListener {
    private final OccupationFragment fragment;

    public OccupationContinueListener(OccupationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onNext(fragment.questionIndex);
    }
}
