/*
 * On click, calls onPrevious on the fragment's listener with this question's index so the flow can
 * return to the step before.
 */
package unnamed;

import android.view.View;

import com.privinex.sdk.ui.profile.EmailFragment;

/**
 * Takes the profile flow back from this question.
 */
public class EmailPreviousClick implements View.OnClickListener {
    private final EmailFragment fragment;

    public EmailPreviousClick(EmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onPrevious(fragment.questionIndex);
    }
}
