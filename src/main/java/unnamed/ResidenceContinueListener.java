/*
 * Tells the fragment's listener that the user is moving past the residence question, passing its
 * index so the host can pick the next step.
 */
package unnamed;

import android.view.View;

import com.privinex.sdk.ui.profile.ResidenceFragment;

/**
 * Moves the profile flow on from this question.
 */
public class ResidenceContinueListener implements View.OnClickListener {
    private final ResidenceFragment fragment;

    public ResidenceContinueListener(ResidenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onNext(fragment.questionIndex);
    }
}
