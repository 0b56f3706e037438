/*
 * Tells the fragment's listener that the user is moving past the pet question, with its index so
 * the host can choose the next step.
 */
package unnamed;

import android.view.View;

import com.privinex.sdk.ui.profile.PetFragment;

/**
 * Moves the profile flow on from this question.
 */
public class PetContinueListener implements View.OnClickListener {
    private final PetFragment fragment;

    public PetContinueListener(PetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onNext(fragment.questionIndex);
    }
}
