/*
 * Forwards a click to the fragment listener's onPrevious with this question's index, leaving the
 * listener to return to the earlier step.
 */
package unnamed;

import android.view.View;

import com.privinex.sdk.ui.profile.EmploymentFragment;

/**
 * Takes the profile flow back from this question.
 */
public class EmploymentPreviousClick implements View.OnClickListener {
    private final EmploymentFragment fragment;

    public EmploymentPreviousClick(EmploymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onPrevious(fragment.questionIndex);
    }
}
