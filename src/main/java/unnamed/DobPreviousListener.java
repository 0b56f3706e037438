/*
 * Passes a click on to the fragment listener's onPrevious with this question's index, so the
 * listener can step the flow back.
 */
package unnamed;

import android.view.View;

import com.privinex.sdk.ui.profile.DateOfBirthFragment;

/**
 * Takes the profile flow back from this question.
 */
public class DobPreviousListener implements View.OnClickListener {
    private final DateOfBirthFragment fragment;

    public DobPreviousListener(DateOfBirthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onPrevious(fragment.questionIndex);
    }
}
