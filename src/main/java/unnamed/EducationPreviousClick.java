/*
 * Hands a click to the fragment listener's onPrevious, naming this question by its index so the
 * listener picks the earlier step.
 */
package unnamed;

import android.view.View;

import com.privinex.sdk.ui.profile.HighestEducationFragment;

/**
 * Takes the profile flow back from this question.
 */
public class EducationPreviousClick implements View.OnClickListener {
    private final HighestEducationFragment fragment;

    public EducationPreviousClick(HighestEducationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onPrevious(fragment.questionIndex);
    }
}
