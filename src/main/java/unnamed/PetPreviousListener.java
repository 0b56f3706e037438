/*
 * Tells the fragment's listener that the user is going back from the pet question, with its index
 * so the host can choose the step.
 */
package unnamed;

import android.view.View;

import com.privinex.sdk.ui.profile.PetFragment;

/**
 * Takes the profile flow back from this question.
 */
public class PetPreviousListener implements View.OnClickListener {
    private final PetFragment fragment;

    public PetPreviousListener(PetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onPrevious(fragment.questionIndex);
    }
}
