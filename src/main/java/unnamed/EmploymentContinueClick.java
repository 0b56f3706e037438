/*
 * Forwards a click to the fragment listener's onNext with this question's index, leaving the
 * listener to advance to the next step.
 */
package unnamed;

import android.view.View;

import com.privinex.sdk.ui.profile.EmploymentFragment;

/**
 * Moves the profile flow on from this question.
 */
public class EmploymentContinueClick implements View.OnClickListener {
    private final EmploymentFragment fragment;

    public EmploymentContinueClick(EmploymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onNext(fragment.questionIndex);
    }
}
